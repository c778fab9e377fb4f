package com.arcsoft.closeli;

/**
 * How the phone reaches a camera being set up: 0 through the cloud, 2 on the camera's own Wi-Fi
 * network (the camera is the access point).
 */
public enum ConnectMode {
    Cloud(0), Direct(2);

    private final int value;

    ConnectMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
