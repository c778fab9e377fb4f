/*
 * Forwards a tap to the controller's play-button handler with no checks of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$54 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$54(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.onPlayButtonClick();
    }
}
