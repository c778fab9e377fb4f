/*
 * Logs the tap on the timeline date and opens the controller's date picker.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$52 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$52(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        Logger.debug("MediaPlayerController","timeline date click!!!!!!!!!");
        controller.showDatePicker();
    }
}
