package com.arcsoft.closeli.talk;

/** The state of the talk session at one moment: the loudness picked up, in decibels. */
public class AudioTalkStatus {
    private final long decibel;

    public AudioTalkStatus(long decibel) { this.decibel = decibel; }

    public long getDecibel() { return decibel; }
}
