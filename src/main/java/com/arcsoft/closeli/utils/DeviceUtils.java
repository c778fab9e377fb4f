package com.arcsoft.closeli.utils;

import android.content.Context;

/**
 * Device facts used by the start and the player; the general ones are DeviceUtils2's.
 */
public class DeviceUtils {
    public static boolean isPhone(Context context) {
        return DeviceUtils2.isPhone(context);
    }

    public static int getSdkVersion() {
        return DeviceUtils2.getSdkVersion();
    }

    // ---- the player's ----

    /** The screen follows the phone's rotation only when the system's auto-rotate is on. */
    public static boolean isRotationEnabled(android.app.Activity activity) {
        return android.provider.Settings.System.getInt(activity.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
    }

    /** PTZ types above 0 are pan/tilt models. */
    public static boolean isPtzModel(int ptzType) {
        return ptzType > 0;
    }

    /** Models whose name says PTZ ("...PTZ..."). */
    public static boolean isPtzModel(String model) {
        return model != null && model.toUpperCase(java.util.Locale.US).contains("PTZ");
    }

    public static boolean supportsPtz(String deviceId) {
        com.arcsoft.closeli.data.CameraInfo camera = com.arcsoft.closeli.camera.CameraManager.getInstance().findHemuCamera(deviceId);
        return camera != null && camera.getPtzType() > 0;
    }

    /** Capability bits: 1 pan/tilt, 2 optical zoom, 4 flip/mirror. */
    public static boolean supportsPanTilt(int capabilities) { return (capabilities & 1) != 0; }
    public static boolean supportsZoom(int capabilities) { return (capabilities & 2) != 0; }
    public static boolean supportsFlip(int capabilities) { return (capabilities & 4) != 0; }

    /** Cameras sold with a shop offer; none here. */
    public static boolean isShopDevice(String deviceId) { return false; }

    /** Commands sent without a waiting message: magic zoom (68), fisheye (88) and PTZ moves (75). */
    public static boolean isSilentCommand(int command) {
        return command == 68 || command == 88 || command == 75;
    }

    /** Commands that always go straight to the camera, never through the service: restart/quality (30). */
    public static boolean isDirectCommand(int command) {
        return command == 30;
    }

    public static boolean isValid(String uid) {
        return uid != null && uid.length() > 0;
    }
}
