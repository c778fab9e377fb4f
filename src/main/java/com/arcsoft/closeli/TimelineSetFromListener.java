/*
 * After logging the event with the analytics logger chosen by product, it sets the start of the
 * timeline selection to the timeline's current center time, hides the selector and replays the
 * selected range.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;

class TimelineSetFromListener implements View.OnClickListener
{

    TimelineSetFromListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
            Analytics.logEvent("Timeline manager set from");
        else
            EventLogger.logEvent("Timeline_manager_set_from");
        // The start is updated before the replay, so replaySelectedRange reads the new bound.
        controller.timeline.setSelectedStartTime(controller.timeline.getCenterTime());
        controller.setSelectorVisible(false);
        controller.replaySelectedRange();
    }

    final MediaPlayerController controller;
}
