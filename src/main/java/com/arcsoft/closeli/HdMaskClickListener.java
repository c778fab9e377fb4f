package com.arcsoft.closeli;

import android.view.View;

/** Closes the HD/SD/Auto choice: the current quality shows again. */
class HdMaskClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    HdMaskClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.showBitrateLabel();
    }
}
