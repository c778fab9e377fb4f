/*
 * Favorite button for the timeline manager. After logging and pausing, a selected button shows an
 * error built from the timeline's maximum selection length in minutes. An unselected button calls
 * downloadRange with action 2.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;

class TimelineFavoriteListener implements View.OnClickListener
{

    TimelineFavoriteListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View view)
    {
        if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
            Analytics.logEvent("Timeline manager favorite");
        else
            EventLogger.logEvent("Timeline_manager_favorite");
        controller.setPlaying(false);
        if(view.isSelected())
        {
            MediaPlayerController.showError(controller, controller.activity.getString(R.string.recorded_video_manager_reach_max_favorite,
                Long.valueOf(controller.timeline.getMaxSelectionDurationInMunite())));
            return;
        } else
        {
            MediaPlayerController.downloadRange(controller, 2);
            return;
        }
    }

    final MediaPlayerController controller;
}
