/*
 * Stand-in for the camera cloud SDK's location (LBS) setting of one phone for one camera
 * (com.arcsoft.esd.Ret_GetLBSStatusList), as the stand-in LeCam keeps it; not the SDK itself.
 */
package com.arcsoft.esd;

public class Ret_GetLBSStatusList {
    public String deviceId = "";
    /** The phone and its name ("MODEL(account)"). */
    public String clientDevId = "";
    public String clientDevName = "";
    /** "1" camera on/off, "2" cloud recording, "3" alerts. */
    public String LBSTypes = "";
    /** 1 at home, 0 away. */
    public int status;
    public boolean enable;
}
