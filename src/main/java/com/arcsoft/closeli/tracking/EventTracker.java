package com.arcsoft.closeli.tracking;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Times operations: Step1 starts the clock of an event, Step2 sends the time taken.
 */
public class EventTracker {
    private static final Map<AnalyticsEvent, Long> started = new EnumMap<>(AnalyticsEvent.class);

    /** As track(event, step), with what the operation was about written to the log. */
    public static synchronized void track(AnalyticsEvent event, EventStep step, String info) {
        com.arcsoft.closeli.Logger.debug("EventTracker", event + " " + step + " " + info);
        track(event, step);
    }

    public static synchronized void track(AnalyticsEvent event, EventStep step) {
        long now = System.currentTimeMillis();
        if (step == EventStep.Step1) {
            started.put(event, now);
            return;
        }
        Long start = started.remove(event);
        if (start != null) {
            Map<String, String> params = new HashMap<>();
            params.put("ms", String.valueOf(now - start));
            Analytics.logEvent(event.name(), params);
        }
    }
}
