/*
 * Sends PTZ_FLIP through the controller's sendPtzCommand on each click and keeps no state of its
 * own.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Turns the picture upside down. */
class PtzFlipListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzFlipListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.sendPtzCommand(MediaPlayerController.PTZ_FLIP);
    }
}
