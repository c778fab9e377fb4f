package com.arcsoft.closeli.geofence;

/**
 * The home area of a camera's owner (its address) and which schedules follow it: camera off,
 * recording off, alerts off while the phone is at home.
 */
public class Geofence {
    private String address;
    private boolean cameraEnabled;
    private boolean recordingEnabled;
    private boolean alertEnabled;

    public Geofence(String address, boolean cameraEnabled, boolean recordingEnabled, boolean alertEnabled) {
        this.address = address;
        this.cameraEnabled = cameraEnabled;
        this.recordingEnabled = recordingEnabled;
        this.alertEnabled = alertEnabled;
    }

    public String getAddress() { return address; }
    public boolean isCameraEnabled() { return cameraEnabled; }
    public void setCameraEnabled(boolean enabled) { cameraEnabled = enabled; }
    public boolean isRecordingEnabled() { return recordingEnabled; }
    public void setRecordingEnabled(boolean enabled) { recordingEnabled = enabled; }
    public boolean isAlertEnabled() { return alertEnabled; }
    public void setAlertEnabled(boolean enabled) { alertEnabled = enabled; }
}
