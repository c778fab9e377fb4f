/*
 * Sends PTZ_PATROL through the controller's sendPtzCommand on each click and keeps no state of its
 * own.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Starts the camera's patrol. */
class PtzPatrolListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzPatrolListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.sendPtzCommand(MediaPlayerController.PTZ_PATROL);
    }
}
