package com.arcsoft.ipcameratablet;

/**
 * An alert in the tablet page's inbox: type 0 for motion, 1 for sound, from the camera deviceId.
 */
class PendingNotification {
    final MainTabletPage owner;
    int type;
    String title;
    String deviceId;

    PendingNotification(MainTabletPage owner) {
        this.owner = owner;
    }
}
