/*
 * Handles a talk-button click. It resets the flow-saver countdown, updates the orientation
 * listener when auto-rotate is on, and, unless talk is blocked, either calls askForTalk or starts
 * talking.
 */
package com.arcsoft.closeli;

import android.view.View;

class PublicCameraPlayerActivity$5 implements View.OnClickListener {
    final PublicCameraPlayerActivity this$0;
    final View val$view;

    PublicCameraPlayerActivity$5(PublicCameraPlayerActivity publicCameraPlayerActivity, View view) {
        this.this$0 = publicCameraPlayerActivity;
        this.val$view = view;
    }

    @Override
    public void onClick(View view) {
        if (AppConfig.flowSaverDelay > 0) {
            this.this$0.handler.removeMessages(10013);
            this.this$0.handler.sendEmptyMessageDelayed(10013, AppConfig.flowSaverDelay);
        }
        if (this.this$0.autoRotate) {
            this.this$0.orientationListener.setActive(true);
            // Orientation sensing stays enabled only for the product type compared here. Every
            // other product type disables it.
            if (AppConfig.productType != ProductType.ChinaMobile) {
                this.this$0.orientationListener.disable();
            } else {
                this.this$0.orientationListener.enable();
            }
        }
        if (!this.this$0.isTalkBlocked()) {
            if (this.this$0.autoRotate && this.this$0.isLandscape) {
                // 1 is SCREEN_ORIENTATION_PORTRAIT, so a landscape screen turns back to portrait
                // before talk begins.
                this.this$0.setRequestedOrientation(1);
            }
            if (!this.this$0.talkReady) {
                // When talk is not ready, askForTalk gets the view that was captured when this
                // listener was built.
                PublicCameraPlayerActivity.askForTalk(this.this$0, this.val$view);
            } else {
                if (this.this$0.talkTipText != null) {
                    // Any pending message 31, which the talk-tip runnables queue five seconds out,
                    // is dropped before the start text is shown.
                    this.this$0.handler.removeMessages(31);
                    this.this$0.talkTipText.setText(this.this$0.getResources().getString(R.string.audio_talk_start));
                    this.this$0.talkTipText.setVisibility(0);
                }
                // isTalking makes sure enableTalk runs once, even if the button is clicked again
                // during talk.
                if (!this.this$0.isTalking) {
                    this.this$0.isTalking = true;
                    this.this$0.enableTalk(true);
                }
            }
        }
    }
}
