/*
 * Handles a click by recording the course-analysis analytics event for the current camera and then
 * opening an activity that is found by its class name.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.analytics.AnalyticsTracker;

class PublicCameraPlayerActivity$18 implements View.OnClickListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$18(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            AnalyticsTracker.getInstance().trackCourseAnalysis(this.this$0.cameraInfo.getDeviceId(), this.this$0.getApplicationContext());
            // Because the class is looked up at run time, a missing class does not crash the app.
            // The catch below logs it, and the tracking call has already run.
            this.this$0.startActivity(new Intent(this.this$0, Class.forName("com.closeli.changxing.CourseAnalysisActivity")));
        } catch (ClassNotFoundException e) {
            Logger.debug("PublicCameraPlayerActivity", "not found com.closeli.changxing.CourseAnalysisActivity");
        }
    }
}
