package com.arcsoft.closeli.data;

import java.io.Serializable;

/**
 * One phone's location (LBS) setting for a camera: which phone, the kind of schedule it drives
 * ("1" camera on/off, "2" cloud recording, "3" alerts), at home or not, on or off.
 */
public class LBSStatusInfo implements Serializable {
    private String deviceId;
    private String clientDevId;
    private String clientDevName;
    private String lbsType;
    private int status;
    private boolean enabled;

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getClientDevId() { return clientDevId; }
    public void setClientDevId(String clientDevId) { this.clientDevId = clientDevId; }
    public String getClientDevName() { return clientDevName; }
    public void setClientDevName(String clientDevName) { this.clientDevName = clientDevName; }
    public String getLbsType() { return lbsType; }
    public void setLbsType(String lbsType) { this.lbsType = lbsType; }
    public void setStatus(int status) { this.status = status; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
