/*
 * Treats any touch as user activity. When a flow-saver delay is set and auto-login is on, it moves
 * the pending 10013 pause message to a full delay from now.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.login.AutoLoginChecker;

class PublicCameraPlayerActivity$33 implements View.OnTouchListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$33(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (AppConfig.flowSaverDelay > 0 && AutoLoginChecker.isAutoLogin()) {
            Logger.info("PublicCameraPlayerActivity", "RestartFlowSaver");
            // Removing the pending message before sending a new one means only one pause is ever
            // scheduled.
            this.this$0.handler.removeMessages(10013);
            this.this$0.handler.sendEmptyMessageDelayed(10013, AppConfig.flowSaverDelay);
        }
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }
}
