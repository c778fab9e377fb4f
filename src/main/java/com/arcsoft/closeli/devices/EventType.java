package com.arcsoft.closeli.devices;

/** App events that PeerListeners are told about. */
public enum EventType {
    /** A camera was added to the account; the data is its bare id (did). */
    AddNewCamera,
    /** A message from a camera; the data is the XmppCameraMessage (1816: its status changed). */
    CameraMessage,
    /** A camera was taken off the account; the data is its source id. */
    DeleteCamera,
    /** The account's password was changed elsewhere: the session ends. */
    ChangePassword,
    /** A camera's cloud plan ran out, or was upgraded; the data is its source id. */
    DvrExpired,
    DvrUpgrade
}
