/*
 * Sets the talk-mode flag and scrolls the timeline to 15 seconds before the current position. At
 * 60000 ms it scrolls to 45000.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$60 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$60(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.audioTalkMode = true;
        long currentTime = controller.getCurrentPosition();
        controller.timeline.scrollTo(currentTime-15000, true);
    }
}
