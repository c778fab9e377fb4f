package com.arcsoft.closeli.tracking;

/**
 * Timed operations whose steps EventTracker records.
 */
public enum AnalyticsEvent {
    GetCameraList, AddNewCamera
}
