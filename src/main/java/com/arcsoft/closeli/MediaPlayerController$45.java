package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$45 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$45(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        // A tap in landscape asks for portrait; in any other orientation it asks for landscape.
        if (controller.isLandscape)
        {
            controller.requestLandscape(false);
        }
        else
        {
            controller.requestLandscape(true);
        }
    }
}
