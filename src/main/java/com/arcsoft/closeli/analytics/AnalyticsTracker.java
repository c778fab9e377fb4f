/*
 * Logs three page events through EventLogger, each with the camera id as its only "device_id"
 * parameter; the shared instance keeps no state.
 */
package com.arcsoft.closeli.analytics;

import android.content.Context;

import com.arcsoft.closeli.tracking.EventLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the ChangXing (school) pages opened from a public camera, with the camera they were
 * opened from.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void trackSyllabus(String deviceId, Context context) {
        track("changxing_syllabus", deviceId);
    }

    public void trackCourseAnalysis(String deviceId, Context context) {
        track("changxing_course_analysis", deviceId);
    }

    public void trackStageAnalysis(String deviceId, Context context) {
        track("changxing_stage_analysis", deviceId);
    }

    private static void track(String event, String deviceId) {
        // A new map is built on each call, so no two events share parameters.
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null device id into the text "null" instead of throwing, so every
        // event carries the key.
        params.put("device_id", String.valueOf(deviceId));
        EventLogger.logEvent(event, params);
    }
}
