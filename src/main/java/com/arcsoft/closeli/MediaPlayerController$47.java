/*
 * Logs the refresh tap and posts message 10014 to the flow handler. The work runs when that
 * handler processes the message.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$47 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$47(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        Logger.debug("MediaPlayerController", "StopFlowSaver from refresh");
        controller.flowHandler.sendEmptyMessage(10014);
    }
}
