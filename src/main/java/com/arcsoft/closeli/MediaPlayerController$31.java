package com.arcsoft.closeli;

import android.view.View;

/**
 * A tap on the video shows the controls, or hides them when they show.
 */
class MediaPlayerController$31 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$31(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.toggleControls();
    }
}
