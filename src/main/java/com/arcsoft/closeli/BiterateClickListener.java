/*
 * Forwards a tap to the controller it holds, which shows the bitrate choice mask.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Shows the HD/SD/Auto choice. */
class BiterateClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    BiterateClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.showHdBitrateMask();
    }
}
