package com.arcsoft.closeli.utils;

import java.util.TimeZone;

/** The time zone, its name and the 12/24-hour choice that times on the player are shown in. */
public class DateTimeUtils {
    private static TimeZone timeZone = TimeZone.getDefault();
    private static String displayName = "";
    private static boolean is24Hour = true;

    public static synchronized void setup(TimeZone zone, String name, boolean twentyFourHour) {
        timeZone = zone == null ? TimeZone.getDefault() : zone;
        displayName = name == null ? "" : name;
        is24Hour = twentyFourHour;
    }

    public static synchronized TimeZone getTimeZone() {
        return timeZone;
    }
}
