package com.arcsoft.closeli;

/**
 * Told by a DeviceConnector the player it made (null when it could not), and which connector
 * made it.
 */
public interface VideoPlayerCallback {
    void onPlayerCreated(DeviceBase device, Object operator);
}
