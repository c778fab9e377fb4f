/*
 * Shows the timeline zoom bar as an overlay when it is hidden. It logs the tap, cancels pending
 * message 3 and positions the overlay from the zoom button's on-screen location through the window
 * manager. It then sets the bar's progress from the timeline's current scale.
 */
package com.arcsoft.closeli;

import android.view.Gravity;
import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;

class MediaPlayerController$63 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$63(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        // A tap while the overlay is visible does nothing, so repeated taps don't move it.
        if (controller.bottomOverlay.getVisibility() != View.VISIBLE)
        {
            if (AppConfig.productType.getAnalyticsName().equals("Flurry"))
            {
                Analytics.logEvent("tap on timeline zoomin");
            }
            else
            {
                EventLogger.logEvent("tap_on_timeline_zoomin");
            }
            
            // drop any pending message 3 before showing the zoom bar
            controller.handler.removeMessages(3);
            
            // place the zoom bar relative to the on-screen position of timelineZoomButton
            int[] location = new int[2];
            controller.timelineZoomButton.getLocationOnScreen(location);
            
            // With left-bottom gravity, x counts from the left edge and y from the bottom edge.
            controller.layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            if(controller.isTimelineForLive){
                // For the live timeline, x is a fixed 10 dp. At density 2 that is 20 px.
                controller.layoutParams.x = (int)(10 * controller.displayMetrics.density);
                // Landscape uses screenSize[1] and portrait uses screenSize[0], each
                // minus the button's y.
                controller.layoutParams.y = controller.isLandscape?controller.screenSize[1] - location[1]:controller.screenSize[0] - location[1];
            } else {
                // Otherwise the overlay starts a quarter of the button's width in and spans three
                // quarters of it. A 200 px button gives x 50 and width 150.
                controller.layoutParams.x = controller.timelineZoomButton.getWidth() / 4;
                controller.layoutParams.y = controller.screenSize[1] - location[1];
                controller.layoutParams.width = controller.timelineZoomButton.getWidth() * 3 / 4;
            }
            // The new layout is applied before the overlay becomes visible.
            controller.windowManager.updateViewLayout(controller.bottomOverlay, controller.layoutParams);
            
            controller.bottomOverlay.setVisibility(View.VISIBLE);
            Logger.debug("MediaPlayerController","timeline zoom value : "+(int)((controller.timeline.getScaleFactor() - controller.timeline.getMinScaleFactor()) * controller.volumeBar.getMax() / (controller.timeline.getMaxScaleFactor() - controller.timeline.getMinScaleFactor())));
            // Progress = (scale − min scale) × max ÷ (max scale − min scale). Scale 2, max 100 and
            // factors 1 to 5 give 25.
            controller.volumeBar.setProgress((int)((controller.timeline.getScaleFactor() - controller.timeline.getMinScaleFactor()) * controller.volumeBar.getMax() / (controller.timeline.getMaxScaleFactor() - controller.timeline.getMinScaleFactor())));
        }
    }
}
