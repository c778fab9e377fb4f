/*
 * Passes a tap on its view straight to the controller's openEvents, which does the work; only the
 * controller is kept.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's events. */
class SuiteEventClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SuiteEventClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openEvents();
    }
}
