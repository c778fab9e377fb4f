package com.arcsoft.closeli.discovery;

import java.io.Serializable;

/**
 * One Wi-Fi network that a camera sees, as its answer lists them (carried in the
 * GetWifiInfoCompleted broadcast).
 */
public class CameraWifiInfo implements Serializable {
    public String ssid;
    public String security;
    public int signal;
    public boolean connected;
}
