/*
 * Passes a tap on its view to the controller's openRecordedVideos; nothing else happens here, and
 * only the controller is kept.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's recorded videos. */
class SuiteFavoritesClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SuiteFavoritesClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openRecordedVideos();
    }
}
