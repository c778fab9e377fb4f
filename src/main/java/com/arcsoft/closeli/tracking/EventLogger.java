package com.arcsoft.closeli.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Events named in the form of the second analytics service (underscores), with a count.
 */
public class EventLogger {
    /** A screen of the second service's products comes to the front (a page session starts). */
    public static void onResume(android.app.Activity activity) {
        Analytics.onActivityStart(activity);
    }

    public static void onPause(android.app.Activity activity) {
        Analytics.onActivityStop(activity);
    }

    public static void logEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Analytics.logEvent(event, params);
    }

    public static void logEvent(String event, Map<String, String> params, int count) {
        Map<String, String> all = new HashMap<>(params);
        all.put("count", String.valueOf(count));
        Analytics.logEvent(event, all);
    }
}
