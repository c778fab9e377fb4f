/*
 * Forwards a tap on its view to the controller, which shows the message about the quality toggle.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Shows what the quality toggle means. */
class VideoQualityClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    VideoQualityClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.showVideoQualityMessage();
    }
}
