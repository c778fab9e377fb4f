/*
 * Forwards a tap to the controller's today handler with no checks of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$65 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$65(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.onTodayClick();
    }
}
