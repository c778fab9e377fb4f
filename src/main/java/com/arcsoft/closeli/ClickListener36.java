package com.arcsoft.closeli;

import android.view.View;

class ClickListener36 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Every click goes to the controller's toolbar action handler.
        controller.onToolbarActionClicked();
    }

    ClickListener36(MediaPlayerController controller) {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
