package com.arcsoft.closeli.talk;

/** Events of a two-way talk session. */
public interface AudioTalkCallback {
    void onTalkStarted();
    void onTalkStopped();
    void onTalkInterrupted();
    void onLevelChanged(int level, int type);
    void onMessage(String message);
}
