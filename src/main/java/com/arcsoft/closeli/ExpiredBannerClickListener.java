package com.arcsoft.closeli;

import android.view.View;

/** Opens the cloud plan screens from the expired banner. */
class ExpiredBannerClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    ExpiredBannerClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openDvrPlan();
    }
}
