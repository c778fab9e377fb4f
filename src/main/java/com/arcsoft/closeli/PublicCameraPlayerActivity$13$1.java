/*
 * Runs on the activity's handler to turn one capture result into the capture tip text, and then
 * shows that tip.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.capture.CaptureResult;

class PublicCameraPlayerActivity$13$1 implements Runnable {
    final PublicCameraPlayerActivity$13 this$1;
    final CaptureResult val$info;

    PublicCameraPlayerActivity$13$1(PublicCameraPlayerActivity$13 publicCameraPlayerActivity$13, CaptureResult captureResult) {
        this.this$1 = publicCameraPlayerActivity$13;
        this.val$info = captureResult;
    }

    @Override
    public void run() {
        // A null result is handled like an unknown status and gets the msg_18 text.
        if (this.val$info != null) {
            if (this.val$info.status == 0) {
                // Status 0 passes the saved file path as the only argument to the capture_saved
                // format string.
                this.this$1.this$0.captureTipText.setText(String.format(this.this$1.this$0.getString(R.string.capture_saved), new Object[]{this.val$info.filePath}));
            } else if (2 == this.val$info.status) {
                this.this$1.this$0.captureTipText.setText(this.this$1.this$0.getString(R.string.no_sdcard_img));
            } else {
                this.this$1.this$0.captureTipText.setText(this.this$1.this$0.getString(R.string.msg_18));
            }
        } else {
            this.this$1.this$0.captureTipText.setText(this.this$1.this$0.getString(R.string.msg_18));
        }
        // The tip is shown for every outcome, and only after its text has been set.
        this.this$1.this$0.showCaptureTip();
    }
}
