/*
 * Routes a click to controller.openRecordedVideos(); the clicked view is not read, so it can be
 * attached to any bar view.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's recorded videos. */
class FavoritesBarClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    FavoritesBarClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openRecordedVideos();
    }
}
