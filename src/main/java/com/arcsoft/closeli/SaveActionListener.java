/*
 * Forwards any tap on its view to the controller's saveSelectedRange, which does the work; no
 * other state is kept.
 */
package com.arcsoft.closeli;

import android.view.View;

/** Saves the selected range to the phone. */
class SaveActionListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SaveActionListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.saveSelectedRange();
    }
}
