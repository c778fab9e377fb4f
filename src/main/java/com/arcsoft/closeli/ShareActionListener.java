package com.arcsoft.closeli;

import android.view.View;

/** Makes a file of the selected range to share. */
class ShareActionListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ShareActionListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.shareSelectedRange();
    }
}
