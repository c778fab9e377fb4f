package com.arcsoft.ipcameratablet;

/**
 * A newer app version that the server offers for one camera of the tablet page: type 2 is forced,
 * 1 optional.
 */
class ClientUpdateInfo {
    final MainTabletPage owner;
    String srcId;
    int updateType;
    String version;
    String url;
    int urlType;
    String checksum;

    ClientUpdateInfo(MainTabletPage owner) {
        this.owner = owner;
    }
}
