package com.arcsoft.closeli.geofence;

/** How a geofence request names its geofences: by a list of ids. */
public enum GeofenceRequestMode {
    LIST
}
