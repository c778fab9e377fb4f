package com.arcsoft.closeli;

import android.view.View;

class ManagerCloseListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Any click leaves manager mode, the same action as ManagerCloseLandListener.
        controller.exitManagerMode();
    }

    ManagerCloseListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
