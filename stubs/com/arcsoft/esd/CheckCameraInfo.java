/*
 * Stand-in for the camera cloud SDK's firmware check of one camera (com.arcsoft.esd); filled by
 * the stand-in LeCam; not the SDK itself.
 */
package com.arcsoft.esd;

public class CheckCameraInfo {
    public String sDeviceID = "";
    /** 0: the camera's firmware is below the lowest one the cloud still serves; 1: it is served. */
    public int iType;
    /** The versions the camera runs: its firmware and its embedded app. */
    public String sFirmwareVersion = "";
    public String sAppVersion = "";
}
