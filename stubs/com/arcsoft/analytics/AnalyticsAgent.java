/*
 * Stand-in for the outside analytics services (Flurry or Umeng, by product) that receive the app's
 * usage events. It is not the service: sessions and events are written to the Android log.
 */
package com.arcsoft.analytics;

import android.util.Log;

import java.util.Map;

public class AnalyticsAgent {
    private static int openScreens;

    public static synchronized void onStartSession(String provider, String screen) {
        openScreens++;
        Log.d("AnalyticsAgent", provider + " start " + screen + " (" + openScreens + " open)");
    }

    public static synchronized void onEndSession(String provider, String screen) {
        openScreens = Math.max(0, openScreens - 1);
        Log.d("AnalyticsAgent", provider + " end " + screen + " (" + openScreens + " open)");
    }

    public static void logEvent(String provider, String event, Map<String, String> params) {
        Log.d("AnalyticsAgent", provider + " event " + event + (params == null || params.isEmpty() ? "" : " " + params));
    }
}
