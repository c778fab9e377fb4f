package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The player bar's root: hands each touch to its listeners first, so the screen under the bar
 * can follow taps and swipes on the bar.
 */
public class LayoutForTouch extends RelativeLayout {
    private final List<PlayerBarTouchListener> listeners = new ArrayList<>();

    public LayoutForTouch(Context context) {
        super(context);
    }

    public LayoutForTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTouchListener(PlayerBarTouchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTouchListener(PlayerBarTouchListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean consumed = false;
        for (PlayerBarTouchListener listener : new ArrayList<>(listeners)) {
            consumed |= listener.onPlayerBarTouch(event);
        }
        return consumed || super.dispatchTouchEvent(event);
    }
}
