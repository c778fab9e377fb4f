package com.arcsoft.closeli.geofence;

/** What a geofence request does. */
public enum GeofenceAction {
    ADD, REMOVE
}
