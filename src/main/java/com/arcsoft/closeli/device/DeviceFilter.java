package com.arcsoft.closeli.device;

/**
 * Cameras whose recordings are kept on the camera (LAN, ids starting "xxxxL_"), not in the cloud.
 */
public class DeviceFilter {
    public static boolean matches(String deviceId) {
        return deviceId != null && deviceId.startsWith("xxxxL_");
    }
}
