/*
 * Stand-in for the camera cloud SDK's camera entry (com.arcsoft.esd.DeviceInfo), as the stand-in
 * LeCam fills it from a camera of its data file; not the SDK itself.
 */
package com.arcsoft.esd;

public class DeviceInfo {
    /** The camera's id towards the cloud ("xxxxS_" and the bare id). */
    public String sDeviceID = "";
    /** The bare id. */
    public String sDid = "";
    public String sName = "";
    /** The camera's name, as the add-camera screens read it. */
    public String sDeviceName = "";
    /** The camera's features, and its cloud-recording (DVR) plan: id, name. */
    public String sComment = "";
    public int iServiceID;
    /** The plan's start and end dates, and 1 when it renews itself. */
    public String sStartTime = "";
    public String sEndTime = "";
    public int iAutoPayment;
    public String sServiceName = "";
    public boolean bOnline;
    /** 1 when the camera is on, 4 when it is turned off. */
    public int iStatus;
    /** A picture file of the camera's last preview, or "". */
    public String sThumbnail = "";
    public String sTimeZone = "";
    public String sGroupId = "";
    /** The cloud-recording plan the camera was given, -1 for none. */
    public int iDvrServiceId = -1;
    /**
     * 1 when the camera is shared with the account by its owner (the entry's "sharedBy"), 2 when
     * the account follows it (its "followed"), else 0.
     */
    public int iFollowType;
    /** The owner shares the camera with others (the entry's "shared"). */
    public boolean bShared;
}
