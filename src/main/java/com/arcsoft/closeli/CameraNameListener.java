package com.arcsoft.closeli;

/**
 * Told when the recorded videos switch to another camera: its id and name.
 */
public interface CameraNameListener {
    void onCameraChanged(String id, String name);
}
