/*
 * Sends PTZ_ZOOM_OUT through the controller's sendPtzCommand on each click and keeps no state of
 * its own.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Zooms the lens out. */
class PtzZoomOutListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzZoomOutListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.sendPtzCommand(MediaPlayerController.PTZ_ZOOM_OUT);
    }
}
