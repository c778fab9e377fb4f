package com.arcsoft.closeli;

/**
 * A video source the player shows: its play state, volume and a picture of what it shows.
 */
public abstract class DeviceBase {
    /** 0 error, 3 prepared, 5 rendering, 8 stopped. */
    public abstract int getState();

    public abstract boolean isPlaying();

    /** 0 when muted, 1 at full volume. */
    public abstract float getVolume();

    public abstract void setVolume(float volume);

    /** Connecting or buffering: not ready for commands. */
    public abstract boolean isBusy();

    /** Writes the picture on screen to a file; false when it could not. */
    public abstract boolean capture(String path);

    // ---- a stream on the LAN (DeviceSettingActivity's preview, made by DeviceConnector) ----
    public void setDisplay(android.view.SurfaceHolder holder) {}

    public void prepare() {}

    public void open(String path) {}

    public void start() {}

    public void release() {}

    public void setDisplayRect(int left, int top, int width, int height) {}
}
