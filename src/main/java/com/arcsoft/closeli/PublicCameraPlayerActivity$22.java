package com.arcsoft.closeli;

import com.arcsoft.closeli.player.PlayerCallback2;

class PublicCameraPlayerActivity$22 implements PlayerCallback2 {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$22(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onPlayerEvent() {
        // Player events carry no data here, so all handling is left to handlePlayerCallback.
        this.this$0.handlePlayerCallback();
    }
}
