/*
 * Handles clicks on the logo the same way as PtzBackListener: each click calls the controller's
 * exitLiveMode.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Closes the PTZ panel. */
class PtzBackLogoListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzBackLogoListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.exitLiveMode();
    }
}
