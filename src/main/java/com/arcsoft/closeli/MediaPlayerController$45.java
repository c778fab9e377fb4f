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
        // A tap in landscape disables audio; in any other orientation it enables it.
        if (controller.isLandscape)
        {
            controller.setAudioEnabled(false);
        }
        else
        {
            controller.setAudioEnabled(true);
        }
    }
}
