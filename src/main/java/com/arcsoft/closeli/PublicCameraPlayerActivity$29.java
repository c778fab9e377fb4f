/*
 * Ignores every player callback except errors, and turns one error type into message 35 on the
 * activity's handler.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.player.PlayerListener;

class PublicCameraPlayerActivity$29 implements PlayerListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$29(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onMessage(String event) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onError(int errorType, int errorCode) {
        // error type 11: the share was cancelled
        if (errorType == 11) {
            // Message 35 makes the handler show the share-cancelled toast and finish the activity.
            // Other error types, and every error code, are not acted on here.
            this.this$0.handler.sendEmptyMessage(35);
        }
    }
}
