package com.arcsoft.ipcameratablet;

/**
 * A camera found on the LAN as the tablet's add-camera search lists it: its id, name, address and
 * stream. The search's items are discovery.DeviceItem, which is one of these.
 */
public class CameraItem {
    public final String sourceId;
    public final String ipAddress;
    private String name;
    private final String path;

    public CameraItem(String sourceId, String name, String ipAddress, String path) {
        this.sourceId = sourceId;
        this.name = name;
        this.ipAddress = ipAddress;
        this.path = path;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getName() {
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
}
