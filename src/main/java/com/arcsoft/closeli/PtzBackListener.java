/*
 * Leaves the PTZ panel on a click by calling the controller's exitLiveMode.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Closes the PTZ panel. */
class PtzBackListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzBackListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.exitLiveMode();
    }
}
