/*
 * Forwards a tap to the controller's snapshot handler with no checks of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$57 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$57(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.onSnapshotClick();
    }
}
