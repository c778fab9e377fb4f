package com.arcsoft.closeli.j;

/** Told when a closed player has been shut down. */
public interface PlayerCallback {
    void onClosed();
}
