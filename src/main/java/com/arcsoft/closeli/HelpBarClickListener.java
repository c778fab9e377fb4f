/*
 * A click on the help bar calls controller.openSupport(); the view argument is ignored.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens support. */
class HelpBarClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    HelpBarClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openSupport();
    }
}
