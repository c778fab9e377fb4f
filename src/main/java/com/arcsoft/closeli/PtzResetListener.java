package com.arcsoft.closeli;

import android.view.View;

/** Turns the camera back to its home position. */
class PtzResetListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzResetListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.sendPtzCommand(MediaPlayerController.PTZ_RESET);
    }
}
