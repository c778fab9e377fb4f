/*
 * Returns the player to live view. The sink, if set, is told with the device id. The playback
 * container hides, playback seeks to the current time and the timeline scrolls to now.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$53 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$53(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if(controller.callbackSink != null) {
            controller.callbackSink.onBackToLive(controller.cameraInfo.getDeviceId());
        }
        controller.playerContainer.setVisibility(View.GONE);
        
        controller.seekToTime(System.currentTimeMillis());
        controller.timeline.scrollToNow();

        // The live bottom bar is hidden only when the global flag asks for it.
        if(AppConfig.hideLiveBottomBar)
            controller.liveBottomBar.setVisibility(View.GONE);
    }
}
