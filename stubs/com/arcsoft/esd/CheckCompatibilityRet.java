/*
 * Stand-in for the camera cloud SDK's compatibility answer (com.arcsoft.esd); filled by the
 * stand-in LeCam from its data file; not the SDK itself.
 */
package com.arcsoft.esd;

public class CheckCompatibilityRet {
    /** 0 when the check was answered. */
    public int failFlag;
    /** 0: the client is below the lowest served version; 1: a newer client exists; 2: newest. */
    public int clientNewest;
    public CheckCameraInfo[] currentCameras = new CheckCameraInfo[0];
    public CheckCameraInfo[] newestCameras = new CheckCameraInfo[0];
}
