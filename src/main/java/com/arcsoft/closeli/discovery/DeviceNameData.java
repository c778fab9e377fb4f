package com.arcsoft.closeli.discovery;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The name payload of a set-name request: UTF-8, zero-padded to 256 bytes (the rename dialog
 * allows up to 255).
 */
public class DeviceNameData {
    public static final int LENGTH = 256;
    private final String name;

    public DeviceNameData(String name) {
        this.name = name;
    }

    public byte[] toBytes() {
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(text, LENGTH);
    }
}
