/*
 * Forwards a tap to the controller's previous-day handler with no checks of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$62 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$62(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.onPrevDayClick();
    }
}
