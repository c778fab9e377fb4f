package com.arcsoft.closeli;

import android.view.View;

class ClickListener24 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Every click goes to the controller's action button handler.
        controller.onActionButtonClicked();
    }

    final MediaPlayerController controller;

    ClickListener24(MediaPlayerController controller) {
        this.controller = controller;
    }
}
