package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.data.WifiItem;

/**
 * What a camera needs to join a Wi-Fi network: the network, its password and security, and the
 * account the camera works for.
 */
public class ConnectParams {
    final String ssid;
    final String wifiPassword;
    final String username;
    final String password;
    final int securityType;

    public ConnectParams(WifiItem network, String wifiPassword, String username, String password, int securityType) {
        this.ssid = network.getSsid();
        this.wifiPassword = wifiPassword;
        this.username = username;
        this.password = password;
        this.securityType = securityType;
    }
}
