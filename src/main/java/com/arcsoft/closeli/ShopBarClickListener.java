/*
 * Passes a tap on its view to the controller's openDvrPlan, the same call ShopClickListener makes;
 * only the controller is kept.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens the cloud plan screens. */
class ShopBarClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ShopBarClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openDvrPlan();
    }
}
