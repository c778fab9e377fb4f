package com.arcsoft.closeli;

import android.view.View;

class ClickListener20 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Any click leaves manager mode, the same action as ToggleClickListener12.
        controller.exitManagerMode();
    }

    ClickListener20(MediaPlayerController controller) {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
