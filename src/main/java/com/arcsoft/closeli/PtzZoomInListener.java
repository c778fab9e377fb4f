/*
 * Sends PTZ_ZOOM_IN through the controller's sendPtzCommand on each click and keeps no state of
 * its own.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Zooms the lens in. */
class PtzZoomInListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzZoomInListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.sendPtzCommand(MediaPlayerController.PTZ_ZOOM_IN);
    }
}
