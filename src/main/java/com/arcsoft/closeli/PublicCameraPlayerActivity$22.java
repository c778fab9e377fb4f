/*
 * Forwards each event from the player's state callback straight to the activity's
 * handlePlayerCallback, with no arguments and no filtering.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.player.PlayerStateCallback;

class PublicCameraPlayerActivity$22 implements PlayerStateCallback {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$22(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onPlayerEvent() {
        this.this$0.handlePlayerCallback();
    }
}
