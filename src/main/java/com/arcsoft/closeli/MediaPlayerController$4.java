/*
 * Tap handler that sends player command 88 with argument 1, then dismisses the progress popup.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$4 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$4(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.sendPlayerCommand(88, Integer.valueOf(1));
        controller.progressPopup.dismiss();
    }
}
