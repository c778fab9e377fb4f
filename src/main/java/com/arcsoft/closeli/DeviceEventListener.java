package com.arcsoft.closeli;

/** What a CameraDevice reports about its stream. */
public interface DeviceEventListener {
    void onPrepared(CameraDevice device);
    void onVideoSizeChanged(CameraDevice device);
    void onRendering(CameraDevice device, boolean rendering);
    void onBufferingChanged(CameraDevice device, boolean buffering);
    void onError(CameraDevice device, int status, int what);
    void onCompletion(CameraDevice device);
    void onMagicZoom(int state);
}
