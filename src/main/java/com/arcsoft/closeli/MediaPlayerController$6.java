/*
 * Tap handler that sends player command 88 with argument 2, then dismisses the progress popup.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$6 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$6(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.sendPlayerCommand(88, Integer.valueOf(2));
        controller.progressPopup.dismiss();
    }
}
