package com.arcsoft.closeli.discovery;

/** Told on the UI thread whether the camera answered, and its time-zone id ("" on failure). */
public interface GetTimeZoneListener {
    void onResult(boolean success, String timeZone);
}
