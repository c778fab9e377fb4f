package com.arcsoft.closeli.devices;

/** App events that PeerListeners are told about. */
public enum EventType {
    /** A camera was added to the account; the data is its bare id (did). */
    AddNewCamera
}
