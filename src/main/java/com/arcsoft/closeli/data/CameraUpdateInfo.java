package com.arcsoft.closeli.data;

/**
 * The versions a camera runs (firmware, embedded app) and, when an update is offered, what it
 * updates: 1 firmware and app, 2 the app only.
 */
public class CameraUpdateInfo {
    private final String firmwareVersion;
    private final String appVersion;
    private final int updateType;

    public CameraUpdateInfo(String firmwareVersion, String appVersion, int updateType) {
        this.firmwareVersion = firmwareVersion;
        this.appVersion = appVersion;
        this.updateType = updateType;
    }

    public String getFirmwareVersion() { return firmwareVersion; }
    public String getAppVersion() { return appVersion; }
    public int getUpdateType() { return updateType; }
}
