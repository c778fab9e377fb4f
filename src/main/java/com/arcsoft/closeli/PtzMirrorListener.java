/*
 * Sends PTZ_MIRROR through the controller's sendPtzCommand on each click and keeps no state of its
 * own.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Mirrors the picture. */
class PtzMirrorListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzMirrorListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.sendPtzCommand(MediaPlayerController.PTZ_MIRROR);
    }
}
