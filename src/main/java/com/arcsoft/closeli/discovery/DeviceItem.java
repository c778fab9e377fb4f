package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;

/**
 * A camera or NAS found on the LAN: its id, name, address and, once loaded, its picture.
 */
public class DeviceItem {
    public final String sourceId;
    private String name;
    private final String ipAddress;
    private final String path;
    final boolean nas;
    Bitmap image;

    public DeviceItem(String sourceId, String name, String ipAddress, String path, boolean nas) {
        this.sourceId = sourceId;
        this.name = name;
        this.ipAddress = ipAddress;
        this.path = path;
        this.nas = nas;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /** The camera's stream; null when it offers none on the LAN. */
    public String getPath() {
        return path;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
