package com.arcsoft.closeli.data;

import android.content.Context;

import com.arcsoft.closeli.IPCamApplication;

/**
 * Drops the cameras cached on this phone (the camera list database), before a camera leaves the
 * account, so that the next start does not show it from the cache.
 */
public class CameraDataCleaner {
    public static void clean() {
        Context context = IPCamApplication.getAppContext();
        if (context != null) {
            context.deleteDatabase("cameras.db");
        }
    }
}
