package com.arcsoft.closeli.discovery;

/** Told on the UI thread whether the camera took the setting, and the state that was asked for. */
public interface SetMotionDetectListener {
    void onResult(boolean success, boolean enabled);
}
