/*
 * Delete button for the timeline manager. It logs the event through the analytics logger chosen by
 * product, pauses playback, then shows the delete confirmation.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;

class TimelineDeleteListener implements View.OnClickListener
{

    TimelineDeleteListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
            Analytics.logEvent("Timeline manager delete");
        else
            EventLogger.logEvent("Timeline_manager_delete");
        // Playback is set to not playing before the confirmation appears.
        controller.setPlaying(false);
        controller.showDeleteConfirm();
    }

    final MediaPlayerController controller;
}
