/*
 * Hands every click on its view to the shared player controller, asking it to turn landscape off.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Leaves full screen. */
class NormalScreenClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    NormalScreenClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored.
        controller.requestLandscape(false);
    }
}
