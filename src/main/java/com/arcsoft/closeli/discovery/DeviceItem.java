package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;

import com.arcsoft.ipcameratablet.CameraItem;

/**
 * A camera or NAS found on the LAN: its id, name, address and, once loaded, its picture. The
 * tablet's search lists the same items as CameraItem.
 */
public class DeviceItem extends CameraItem {
    final boolean nas;
    Bitmap image;

    public DeviceItem(String sourceId, String name, String ipAddress, String path, boolean nas) {
        super(sourceId, name, ipAddress, path);
        this.nas = nas;
    }

    public String getTitle() {
        return getName();
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
