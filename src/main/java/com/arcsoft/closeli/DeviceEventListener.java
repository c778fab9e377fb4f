package com.arcsoft.closeli;

/**
 * What a video source reports about its stream: a CameraDevice (the player's; DeviceBase here so
 * that the LAN preview needs no player) or a camera's stream on the LAN (PlayerSource, the LAN
 * settings' preview). A listener takes what it needs.
 */
public interface DeviceEventListener {
    default void onPrepared(DeviceBase device) {}
    default void onVideoSizeChanged(DeviceBase device) {}
    default void onRendering(DeviceBase device, boolean rendering) {}
    default void onBufferingChanged(DeviceBase device, boolean buffering) {}
    default void onError(DeviceBase device, int status, int what) {}
    default void onCompletion(DeviceBase device) {}
    default void onMagicZoom(int state) {}

    // ---- a stream on the LAN ----
    default void onOpened(PlayerSource source) {}
    default void onPrepared(PlayerSource source) {}
    default void onCompleted(PlayerSource source) {}
    default void onBuffering(PlayerSource source, int percent) {}
    /** status 0: the stream stopped (code says why). */
    default void onStatusChanged(PlayerSource source, int status, int code) {}
    default void onAudioInfo(PlayerSource source, boolean enabled) {}
    default void onVideoInfo(PlayerSource source, boolean isH264) {}
    default void onEvent(int event) {}
}
