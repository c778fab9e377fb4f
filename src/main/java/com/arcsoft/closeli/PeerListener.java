package com.arcsoft.closeli;

import com.arcsoft.closeli.devices.EventType;

/**
 * Told about the account's cameras as peers: one connected (came online) or disconnected, a
 * message from one, and app events such as a camera newly added to the account.
 */
public interface PeerListener {
    void onPeerConnected(String peerId);

    void onPeerDisconnected(String peerId);

    void onMessage(String peerId, int type, Object data);

    void onEvent(EventType type, Object data);
}
