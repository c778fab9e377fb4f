/*
 * Opens the PTZ panel on a click by calling the controller's enterLiveMode.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens the PTZ panel. */
class PtzClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    PtzClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.enterLiveMode();
    }
}
