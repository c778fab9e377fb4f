/*
 * Forwards a tap to the controller's retry handler without checking any state first.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$41 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$41(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.onRetryClick();
    }
}
