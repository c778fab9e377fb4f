/*
 * Receives capture results and posts each one to the activity's handler as a runnable, so the tip
 * is updated on the handler's thread and not on the caller's.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.capture.CaptureListener;
import com.arcsoft.closeli.capture.CaptureResult;

class PublicCameraPlayerActivity$13 implements CaptureListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$13(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onCaptureResult(CaptureResult captureResult) {
        // A result that arrives while the activity is finishing is dropped, so no tip update is
        // posted.
        if (!this.this$0.isFinishing()) {
            this.this$0.handler.post(new PublicCameraPlayerActivity$13$1(this, captureResult));
        }
    }
}
