/*
 * Forwards a tap to the controller's record handler with no checks of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$58 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$58(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.onRecordClick();
    }
}
