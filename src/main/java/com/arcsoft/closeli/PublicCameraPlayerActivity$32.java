/*
 * Handles a refresh click by sending message 10014, which makes the handler switch the flow saver
 * off and request preview again.
 */
package com.arcsoft.closeli;

import android.view.View;

class PublicCameraPlayerActivity$32 implements View.OnClickListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$32(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        Logger.info("PublicCameraPlayerActivity", "StopFlowSaver from refresh");
        this.this$0.handler.sendEmptyMessage(10014);
    }
}
