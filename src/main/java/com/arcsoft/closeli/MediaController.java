package com.arcsoft.closeli;

/**
 * A newer app version that the server offers for one camera: type 2 is forced, 1 optional.
 */
public class MediaController {
    final MainController owner;
    public String cameraId;
    public int updateType;
    String version;
    String url;
    int urlType;
    String checksum;

    MediaController(MainController owner) {
        this.owner = owner;
    }
}
