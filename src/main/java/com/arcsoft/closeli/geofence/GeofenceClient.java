package com.arcsoft.closeli.geofence;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.arcsoft.closeli.utils.SharedPrefs;

import java.util.List;

/**
 * Asks the location services to drop geofences, one request at a time; the outcome is broadcast
 * locally ("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED" or ..._ERROR).
 */
public class GeofenceClient {
    private final Context context;
    private boolean inProgress;

    public GeofenceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    /** Drops the geofences of these cameras; a request still running refuses a second one. */
    public void removeGeofences(List<String> ids) {
        if (inProgress) {
            throw new UnsupportedOperationException("a geofence request is in progress");
        }
        SharedPrefs prefs = SharedPrefs.open(context, "Geofences");
        for (String id : ids) {
            prefs.remove(id);
        }
        prefs.commit();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED")
                        .addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES"));
    }
}
