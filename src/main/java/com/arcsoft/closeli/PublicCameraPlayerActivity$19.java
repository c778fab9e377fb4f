/*
 * Handles a click by recording the stage-analysis analytics event for the current camera's device
 * id and then opening an activity that is resolved by name.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.analytics.AnalyticsTracker;

class PublicCameraPlayerActivity$19 implements View.OnClickListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$19(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.getInstance().trackStageAnalysis(this.this$0.cameraInfo.getDeviceId(), this.this$0.getApplicationContext());
            // If this lookup fails, no activity starts and only a debug log line is written. The
            // analytics event above has already been sent.
            this.this$0.startActivity(new Intent(this.this$0, Class.forName("com.closeli.changxing.StageAnalysisActivity")));
        } catch (ClassNotFoundException e) {
            Logger.debug("PublicCameraPlayerActivity", "not found com.closeli.changxing.StageAnalysisActivity");
        }
    }
}
