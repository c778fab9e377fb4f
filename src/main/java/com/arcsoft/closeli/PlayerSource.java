package com.arcsoft.closeli;

/**
 * A stream that a player plays (a camera's stream on the LAN); named in the DeviceEventListener
 * callbacks about it.
 */
public interface PlayerSource {
    /** The stream's address. */
    String getPath();
}
