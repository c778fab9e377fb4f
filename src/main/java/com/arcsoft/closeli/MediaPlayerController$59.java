/*
 * When manager mode is enabled, enters it, turning off orientation tracking first on phones.
 * Otherwise it plays cloud video at the timeline's center time, using the multi-video path when
 * the timeline serves live view.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils2;

class MediaPlayerController$59 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$59(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if (AppConfig.enableManagerMode)
        {
            if (DeviceUtils2.isPhoneDevice(controller.activity))
            {
                // Orientation tracking is made inactive and disabled before entry, on phones only.
                controller.orientationListener.setActive(false);
                controller.orientationListener.disable();
                if (controller.isLandscape)
                {
                    // In landscape, entry waits 200 ms on the controller's handler instead of
                    // running at once.
                    controller.handler.postDelayed(new MediaPlayerController$59$1(this), 200);
                }
                else
                {
                    controller.enterManagerMode();
                }
            }
            else
            {
                controller.enterManagerMode();
            }
        }
        else
        {
            if (controller.isTimelineForLive)
            {
                controller.playMultiCloudVideo(controller.timeline.getCenterTime());
            }
            else
            {
                controller.playCloudVideo(controller.timeline.getCenterTime());
            }
        }
    }
}
