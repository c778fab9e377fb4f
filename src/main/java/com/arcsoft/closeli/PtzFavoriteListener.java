/*
 * On a click, toggles the presets list through the controller's toolbar; when the controller has
 * no toolbar, the click does nothing.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens or closes the PTZ presets list. */
class PtzFavoriteListener implements View.OnClickListener {
    final MediaPlayerController controller;
    final View panel;

    PtzFavoriteListener(MediaPlayerController controller, View panel) {
        this.controller = controller;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (controller.toolbar != null) controller.toolbar.toggleFavorites();
    }
}
