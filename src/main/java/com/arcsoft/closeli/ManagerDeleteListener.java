package com.arcsoft.closeli;

import android.view.View;

class ManagerDeleteListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Every click goes to the controller's delete handler of manager mode.
        controller.onManagerDeleteClick();
    }

    final MediaPlayerController controller;

    ManagerDeleteListener(MediaPlayerController controller) {
        this.controller = controller;
    }
}
