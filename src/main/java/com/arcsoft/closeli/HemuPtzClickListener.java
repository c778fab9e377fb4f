/*
 * A click calls controller.showFisheyeModes() to bring up the display-mode choice; the clicked
 * view is not read.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Shows the fisheye display modes. */
class HemuPtzClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    HemuPtzClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.showFisheyeModes();
    }
}
