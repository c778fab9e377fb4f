/*
 * Forwards a tap to the controller's next-day handler with no checks of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$64 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$64(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.onNextDayClick();
    }
}
