/*
 * Forwards a tap to the controller it holds, switching it into manager mode.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Starts selecting a clip of the timeline. */
class ClipClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ClipClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.enterManagerMode();
    }
}
