package com.arcsoft.closeli.data;

import android.content.Context;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.discovery.CameraWifiInfo;

/**
 * A row of the Wi-Fi list of the add-camera screen: a network a camera sees, or "Other" (a network
 * typed in by name).
 */
public class WifiItem {
    public String ssid;
    public boolean connected;
    private final int securityType;
    private final int signal;
    private final String label;

    public WifiItem(Context context, CameraWifiInfo info) {
        this.ssid = info.ssid;
        this.connected = info.connected;
        this.signal = info.signal;
        this.securityType = info.security == null || info.security.length() == 0
                || info.security.equalsIgnoreCase("NONE") ? 0 : 1;
        this.label = info.ssid;
    }

    private WifiItem(String ssid, String label) {
        this.ssid = ssid;
        this.label = label;
        this.signal = 0;
        this.securityType = 1;
    }

    public static WifiItem createOther(Context context, String ssid) {
        return new WifiItem(ssid, context.getString(R.string.other_network));
    }

    public String getSsid() {
        return ssid;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** 0 an open network, 1 one with a password. */
    public int getSecurityType() {
        return securityType;
    }

    public int getSignal() {
        return signal;
    }

    /** What the list shows: the network's name, or "Other". */
    public String getLabel() {
        return label;
    }
}
