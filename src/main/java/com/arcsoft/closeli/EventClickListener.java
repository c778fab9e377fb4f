/*
 * Each click on the bound view calls controller.openEvents(); which view was clicked plays no
 * part.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's events. */
class EventClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    EventClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openEvents();
    }
}
