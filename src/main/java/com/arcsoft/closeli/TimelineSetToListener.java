/*
 * Counterpart of TimelineSetFromListener for the end of the selection. After logging, the
 * timeline's center time becomes the selected end time, the selector is hidden and the range is
 * replayed.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;

class TimelineSetToListener implements View.OnClickListener
{

    TimelineSetToListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
            Analytics.logEvent("Timeline manager set to");
        else
            EventLogger.logEvent("Timeline_manager_set_to");
        // The end is updated before replaySelectedRange reads the selection.
        controller.timeline.setSelectedEndTime(controller.timeline.getCenterTime());
        controller.setSelectorVisible(false);
        controller.replaySelectedRange();
    }

    final MediaPlayerController controller;
}
