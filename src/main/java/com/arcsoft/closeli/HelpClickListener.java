/*
 * Same action as HelpBarClickListener: each click calls controller.openSupport(), regardless of
 * the view.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens support. */
class HelpClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    HelpClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openSupport();
    }
}
