package com.arcsoft.closeli.utils;

/** Calls its listener when it is clicked the given number of times within the given milliseconds. */
public class MultiClickDetector {
    private final int count;
    private final long window;
    private final MultiClickListener listener;
    private final long[] times;
    private int next;

    public MultiClickDetector(int count, long windowMs, MultiClickListener listener) {
        this.count = count;
        this.window = windowMs;
        this.listener = listener;
        this.times = new long[count];
    }

    public void click() {
        long now = System.currentTimeMillis();
        times[next % count] = now;
        next++;
        if (next >= count && now - times[next % count] <= window) {
            next = 0;
            java.util.Arrays.fill(times, 0);
            listener.onMultiClick();
        }
    }
}
