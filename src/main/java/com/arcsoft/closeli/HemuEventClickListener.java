/*
 * Does what EventClickListener does: each click calls controller.openEvents(), ignoring which view
 * fired it.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's events. */
class HemuEventClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    HemuEventClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openEvents();
    }
}
