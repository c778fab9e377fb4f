package com.arcsoft.closeli.discovery;

/** Told on the UI thread whether the camera took the new setting. */
public interface SetDeviceNameListener {
    void onResult(boolean success);
}
