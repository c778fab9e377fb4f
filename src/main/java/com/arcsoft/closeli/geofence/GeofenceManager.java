package com.arcsoft.closeli.geofence;

import android.content.Context;

import com.arcsoft.closeli.utils.SharedPrefs;

/**
 * The geofences kept on this phone, one per camera (by source id), in the "Geofences" settings:
 * "address|camera|recording|alert".
 */
public class GeofenceManager {
    private final SharedPrefs prefs;

    public GeofenceManager(Context context) {
        prefs = SharedPrefs.open(context, "Geofences");
    }

    /** The camera's geofence, or null when it has none. */
    public Geofence getGeofence(String src) {
        String[] parts = prefs.getString(src, "").split("\\|", -1);
        if (parts.length != 4) {
            return null;
        }
        return new Geofence(parts[0], "1".equals(parts[1]), "1".equals(parts[2]), "1".equals(parts[3]));
    }

    public void updateGeofence(String src, Geofence geofence) {
        prefs.put(src, geofence.getAddress() + "|" + (geofence.isCameraEnabled() ? 1 : 0) + "|"
                + (geofence.isRecordingEnabled() ? 1 : 0) + "|" + (geofence.isAlertEnabled() ? 1 : 0)).commit();
    }
}
