package com.arcsoft.closeli;

import android.view.View;

/** Hides the video-quality message after its time is up. */
class TopQualityHider implements Runnable {
    final MediaPlayerController controller;
    final View message;

    TopQualityHider(MediaPlayerController controller, View message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        message.setVisibility(View.GONE);
    }
}
