/*
 * Reports a close tap to the controller's callback sink. When no sink is set, the tap is ignored.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$44 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$44(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if(controller.callbackSink != null) {
            controller.callbackSink.onCloseClick();
        }
    }
}
