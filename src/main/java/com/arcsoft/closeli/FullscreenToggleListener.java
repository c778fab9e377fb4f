package com.arcsoft.closeli;

import android.widget.CompoundButton;

class FullscreenToggleListener
    implements CompoundButton.OnCheckedChangeListener
{

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Fires on every checked change. Audio enabled always mirrors the new checked state.
        controller.setAudioEnabled(flag);
    }

    FullscreenToggleListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
