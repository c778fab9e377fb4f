package com.arcsoft.closeli;

import android.widget.CompoundButton;

class FullscreenToggleListener
    implements CompoundButton.OnCheckedChangeListener
{

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Fires on every checked change. Landscape is asked for while checked, portrait while not.
        controller.requestLandscape(flag);
    }

    FullscreenToggleListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
