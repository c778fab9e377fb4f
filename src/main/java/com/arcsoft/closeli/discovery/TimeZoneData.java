package com.arcsoft.closeli.discovery;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The time-zone payload: the zone as text ("Europe/Berlin CET-1CEST", id first), UTF-8,
 * zero-padded to 64 bytes.
 */
public class TimeZoneData {
    public static final int LENGTH = 64;
    public String timeZone = "";

    public TimeZoneData() {
    }

    public TimeZoneData(String timeZone) {
        this.timeZone = timeZone;
    }

    public void parse(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        timeZone = new String(data, 0, end, StandardCharsets.UTF_8);
    }

    public byte[] toBytes() {
        return Arrays.copyOf(timeZone.getBytes(StandardCharsets.UTF_8), LENGTH);
    }
}
