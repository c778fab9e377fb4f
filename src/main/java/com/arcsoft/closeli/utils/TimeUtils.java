package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times shown by the player: the camera's clock, day labels, durations and day bounds, in the
 * time zone DateTimeUtils.setup chose (the camera's).
 */
public class TimeUtils {
    private static TimeZone zone() {
        return DateTimeUtils.getTimeZone();
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        f.setTimeZone(zone());
        return f.format(new Date(time));
    }

    /** Midnight that starts the day of the time. */
    public static Long getDayStart(long time) {
        Calendar c = Calendar.getInstance(zone());
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The last millisecond of the day of the time. */
    public static Long getDayEnd(long time) {
        return getDayStart(time) + 86400000L - 1;
    }

    /** A camera time as the cloud queries take it: whole seconds. */
    public static long convertCameraTime(long time) {
        return time - time % 1000;
    }

    public static String formatLongTime(Context context, long time) {
        return format(DateFormat.is24HourFormat(context) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd hh:mm:ss a", time);
    }

    public static String formatShortTime(Context context, long time) {
        return format(DateFormat.is24HourFormat(context) ? "HH:mm:ss" : "hh:mm:ss a", time);
    }

    public static String formatDate(Context context, long time) {
        return format("MMM d", time);
    }

    public static String formatTime(Context context, long time) {
        return format(DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a", time);
    }

    /** "Today", or the date for other days. */
    public static String formatDay(Context context, long time) {
        if (getDayStart(time).equals(getDayStart(System.currentTimeMillis()))) {
            return context.getString(com.arcsoft.closeli.R.string.today);
        }
        return format("EEE, MMM d", time);
    }

    /** Elapsed time as m:ss (or h:mm:ss), with tenths when asked. */
    public static String formatDuration(long millis, boolean tenths) {
        long s = millis / 1000;
        String text = s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
        return tenths ? text + "." + (millis % 1000) / 100 : text;
    }
}
