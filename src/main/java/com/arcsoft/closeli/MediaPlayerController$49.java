/*
 * Reselects the controller's current record on each tap by passing it to updateSelectedRecord as
 * it stands, even when null.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$49 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$49(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        controller.updateSelectedRecord(controller.currentRecord);
    }
}
