/*
 * A click calls controller.openFaceRecognition(); which view was clicked makes no difference to
 * what happens.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Opens face recognition. */
class FrClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    FrClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openFaceRecognition();
    }
}
