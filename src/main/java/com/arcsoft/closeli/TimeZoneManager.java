package com.arcsoft.closeli;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DevicePrefs;

/**
 * Keeps each camera's time zone on the phone, with the camera's other settings.
 */
public class TimeZoneManager {
    private final Context context;

    public TimeZoneManager(Context context) {
        this.context = context.getApplicationContext();
    }

    void saveTimeZone(CameraInfo info) {
        DevicePrefs.open(context, info.getSrcId()).put("TimeZone", info.getTimeZone()).commit();
    }

    /** Saves the camera's time zone and sets the camera's entry in the shared list to it too. */
    public void updateTimeZone(CameraInfo info) {
        saveTimeZone(info);
        CameraInfo listed = com.arcsoft.closeli.camera.CameraManager.getInstance().getCamera(info.getSrcId());
        if (listed != null && listed != info) {
            listed.setTimeZone(info.getTimeZone());
        }
    }
}
