package com.arcsoft.closeli.data;

/** Told when something shown of a camera changed (name, state, settings). */
public interface CameraChangeListener {
    void onCameraChanged(CameraInfo camera);
}
