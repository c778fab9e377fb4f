/*
 * Click handler that starts FavoritesActivity for the player's camera, passing iscloud and
 * fromplayer as true and src as the camera's source id.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

/** Opens the favourites library (the clips kept in the cloud) of the player's camera. */
class FavoritesClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    FavoritesClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(controller.activity, FavoritesActivity.class);
        intent.putExtra("com.arcsoft.closeli.iscloud", true);
        intent.putExtra("com.arcsoft.closeli.fromplayer", true);
        // Read at click time, so it follows whatever cameraInfo the controller holds at that
        // moment.
        intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getSrcId());
        controller.activity.startActivity(intent);
    }
}
