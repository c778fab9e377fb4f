package com.arcsoft.closeli.audio;

import com.arcsoft.closeli.talk.AudioTalkCallback;

/**
 * A two-way talk session with a camera: it is started, reports the microphone level to its
 * listener while talking, and stops; its duration is kept.
 */
public class AudioLevel {
    private AudioTalkCallback listener;
    private long startTime;
    private long stopTime;
    private boolean talking;
    private long decibel;

    public void setListener(AudioTalkCallback listener) { this.listener = listener; }

    public synchronized void start() {
        talking = true;
        startTime = System.currentTimeMillis();
        stopTime = 0;
        if (listener != null) listener.onTalkStarted();
    }

    /** A new microphone level (0..100) while talking. */
    public synchronized void setLevel(int level) {
        if (!talking) return;
        decibel = level;
        if (listener != null) listener.onLevelChanged(level, 0);
    }

    public boolean isTalking() { return talking; }

    public long getDecibel() { return talking ? decibel : 0; }

    /** Milliseconds talked, up to now while talking. */
    public long getDuration() {
        if (startTime == 0) return 0;
        return (talking ? System.currentTimeMillis() : stopTime) - startTime;
    }

    public synchronized void stop() {
        if (!talking) return;
        talking = false;
        stopTime = System.currentTimeMillis();
        decibel = 0;
        if (listener != null) listener.onTalkStopped();
    }

    public void release() {
        stop();
        listener = null;
    }
}
