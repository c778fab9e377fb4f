package com.arcsoft.closeli.discovery;

/** Told on the UI thread whether the camera answered, and whether motion detection is on. */
public interface GetMotionDetectListener {
    void onResult(boolean success, boolean enabled);
}
