package com.arcsoft.closeli.player;

/** Told when the live player's state changed (prepared, rendering, stopped, flow saver); the host reads it again. */
public interface PlayerStateCallback {
    void onPlayerEvent();
}
