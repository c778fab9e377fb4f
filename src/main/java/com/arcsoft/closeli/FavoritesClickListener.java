package com.arcsoft.closeli;

import android.view.View;

/** Opens the camera's recorded videos. */
class FavoritesClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    FavoritesClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openRecordedVideos();
    }
}
