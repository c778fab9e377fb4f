package com.arcsoft.closeli.utils;

import android.content.Context;

/**
 * Settings kept on the phone for one camera, in a preference file of its own.
 */
public class DevicePrefs {
    public static SharedPrefs open(Context context, String srcId) {
        return SharedPrefs.open(context, "Device_" + srcId);
    }

    /** Drops everything kept for the camera (it left the account). */
    public static void remove(Context context, String srcId) {
        context.getSharedPreferences("Device_" + srcId, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
