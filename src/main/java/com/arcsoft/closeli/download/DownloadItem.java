package com.arcsoft.closeli.download;

/**
 * One download of a recorded video to the phone: its state (STATE_*), how its progress is told
 * (progressState: 0 not started, 1 by bytes, 2 by the stored percentage) and the counts.
 */
public class DownloadItem {
    public static final int STATE_FAILED = 1;
    public static final int STATE_RUNNING = 4;

    public volatile int state;
    public volatile int progressState;
    /** -1 when the size is not known. */
    public volatile long totalBytes = -1;
    public volatile long downloadedBytes;
    /** Bytes per second. */
    public volatile long speed;
    public volatile int progress;
}
