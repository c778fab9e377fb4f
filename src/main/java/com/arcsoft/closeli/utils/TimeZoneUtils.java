package com.arcsoft.closeli.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Names of time zones for display ("Central European Standard Time (GMT+01:00)"), kept in a table
 * that update() rebuilds for the phone's language.
 */
public class TimeZoneUtils {
    private static final Map<String, String> names = new HashMap<>();
    private static Locale tableLocale;

    /** Rebuilds the table when the phone's language changed since it was built. */
    public static synchronized void update(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (locale.equals(tableLocale)) {
            return;
        }
        names.clear();
        for (String id : TimeZone.getAvailableIDs()) {
            TimeZone zone = TimeZone.getTimeZone(id);
            int minutes = zone.getRawOffset() / 60000;
            names.put(id, String.format(Locale.US, "%s (GMT%s%02d:%02d)", zone.getDisplayName(false, TimeZone.LONG, locale),
                    minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
        }
        tableLocale = locale;
    }

    /** The zone's name for display, or "" when the id is not a known zone. */
    public static synchronized String getDisplayName(Context context, String id) {
        update(context);
        String name = id == null ? null : names.get(id);
        return name == null ? "" : name;
    }

    /** The Java time zone id of a camera's time zone ("Europe/London", or "GMT+01:00"); the phone's own when empty or unknown. */
    public static String getTimeZoneId(String cameraTimeZone) {
        if (cameraTimeZone == null || cameraTimeZone.trim().isEmpty()) {
            return java.util.TimeZone.getDefault().getID();
        }
        java.util.TimeZone zone = java.util.TimeZone.getTimeZone(cameraTimeZone.trim());
        return "GMT".equals(zone.getID()) && !cameraTimeZone.trim().startsWith("GMT")
                ? java.util.TimeZone.getDefault().getID() : zone.getID();
    }
}
