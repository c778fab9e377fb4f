package com.arcsoft.closeli;

import android.view.View;

class PtzFavoritesToggleListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Every click goes to the controller's PTZ favorites handler.
        controller.onPtzFavoritesClick();
    }

    PtzFavoritesToggleListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
