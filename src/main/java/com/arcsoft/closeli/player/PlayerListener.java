package com.arcsoft.closeli.player;

/**
 * What the live player reports of its connection to the camera. Error types: 1 the stream failed,
 * 11 the camera is no longer shared with the account.
 */
public interface PlayerListener {
    void onMessage(String event);

    void onConnected();

    void onDisconnected();

    void onStopped();

    void onError(int errorType, int errorCode);
}
