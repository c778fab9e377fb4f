/*
 * Handles a click by recording an analytics event for the current camera's device id and then
 * opening an activity that is looked up by class name at run time.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.analytics.AnalyticsTracker;

class PublicCameraPlayerActivity$17 implements View.OnClickListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$17(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.getInstance().trackSyllabus(this.this$0.cameraInfo.getDeviceId(), this.this$0.getApplicationContext());
            // If Class.forName cannot find the class, the exception is caught and only logged, so
            // the click does nothing more. The analytics event has already been recorded by then.
            this.this$0.startActivity(new Intent(this.this$0, Class.forName("com.closeli.changxing.SyllabusActivity")));
        } catch (ClassNotFoundException e) {
            Logger.debug("PublicCameraPlayerActivity", "not found com.closeli.changxing.SyllabusActivity");
        }
    }
}
