package com.arcsoft.closeli;

import android.view.View;

/** Shows the HD/SD/Auto choice. */
class HdMaskClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    HdMaskClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.showBitrateChoice();
    }
}
