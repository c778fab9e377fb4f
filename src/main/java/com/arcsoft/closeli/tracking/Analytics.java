/*
 * Forwards screen sessions and usage events to AnalyticsAgent. Each call is tagged with the
 * analytics name of the configured product type. A screen session is keyed by the activity's
 * simple class name.
 */
package com.arcsoft.closeli.tracking;

import android.app.Activity;

import com.arcsoft.analytics.AnalyticsAgent;
import com.arcsoft.closeli.AppConfig;

import java.util.Map;

/**
 * Usage events and screen sessions, sent to the analytics service of the running product.
 */
public class Analytics {
    public static void onActivityStart(Activity activity) {
        AnalyticsAgent.onStartSession(provider(), activity.getClass().getSimpleName());
    }

    public static void onActivityStop(Activity activity) {
        AnalyticsAgent.onEndSession(provider(), activity.getClass().getSimpleName());
    }

    /**
     * An alias of onActivityStart, so a session opened here is ended by unregister or
     * onActivityStop with the same activity class.
     */
    public static void register(Activity activity) {
        onActivityStart(activity);
    }

    public static void unregister(Activity activity) {
        onActivityStop(activity);
    }

    public static void logEvent(String event) {
        // Passes a null parameter map, so only the event's name is sent.
        AnalyticsAgent.logEvent(provider(), event, null);
    }

    public static void logEvent(String event, Map<String, String> params) {
        AnalyticsAgent.logEvent(provider(), event, params);
    }

    /**
     * Read on every call, so a change to AppConfig.productType applies from the next event on.
     */
    private static String provider() {
        return AppConfig.productType.getAnalyticsName();
    }
}
