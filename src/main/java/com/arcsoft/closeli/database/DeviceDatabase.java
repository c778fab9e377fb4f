package com.arcsoft.closeli.database;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.SharedPrefs;

/**
 * The phone's copy of each camera's settings that the player changes (live quality), kept under
 * the camera's id so the next start shows them.
 */
public class DeviceDatabase {
    private static final DeviceDatabase instance = new DeviceDatabase();

    public static DeviceDatabase getInstance() {
        return instance;
    }

    public void update(CameraInfo cameraInfo) {
        SharedPrefs.open(IPCamApplication.getAppContext(), "DeviceDatabase")
                .put(cameraInfo.getDeviceId() + ".VideoQuality", cameraInfo.getVideoQuality()).commit();
    }

    /** The saved quality of the camera, or null. */
    public String getVideoQuality(String deviceId) {
        return SharedPrefs.open(IPCamApplication.getAppContext(), "DeviceDatabase")
                .getString(deviceId + ".VideoQuality", null);
    }
}
