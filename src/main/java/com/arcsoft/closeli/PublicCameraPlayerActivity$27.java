/*
 * Runs the activity's message-driven actions on the handler's thread: opening and closing the
 * camera, showing and hiding the capture tip, starting and stopping talk, leaving after a
 * cancelled share, and pausing and resuming playback for the flow saver. Other classes post these
 * codes. For example, the touch, click and mute listeners reschedule 10013 after the flow-saver
 * delay, the player error listener sends 35, and refresh sends 10014.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.utils.DeviceUtils2;

class PublicCameraPlayerActivity$27 extends Handler {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$27(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is ignored once the activity is finishing, so a delayed message cannot
        // reopen the camera or change a closing screen.
        if (!this.this$0.isFinishing()) {
            // Codes 1 and 0 are handled before the switch and match none of its cases, so the
            // switch does nothing for them.
            if (msg.what == 1) {
                this.this$0.openCamera(null, this.this$0.cameraSource);
            } else if (msg.what == 0) {
                this.this$0.closeCamera();
            }
            switch (msg.what) {
                case 19:
                    this.this$0.showCaptureTip();
                    break;
                case 20:
                    this.this$0.hideCaptureTip();
                    break;
                case 21:
                    this.this$0.startTalk();
                    break;
                case 22:
                    this.this$0.stopTalk();
                    break;
                case 35:
                    DeviceUtils2.showToast(this.this$0.getApplicationContext(), R.string.setting_camera_share_cancelled);
                    // The activity finishes right after the share-cancelled toast, so it does not
                    // stay on a camera it can no longer view.
                    this.this$0.finish();
                    break;
                case 10013:
                    // start flow saver: stop playback after the idle delay
                    Logger.info("PublicCameraPlayerActivity", "StartFlowSaver");
                    // With no player, nothing is paused and only a log line is written.
                    if (this.this$0.player != null) {
                        this.this$0.player.setFlowSaver(true);
                        this.this$0.player.applyFlowSaver();
                        // Playback stays stopped until message 10014 turns the flow saver off and
                        // calls showPreview.
                        this.this$0.player.stop();
                        break;
                    } else {
                        Logger.info("PublicCameraPlayerActivity", "StartFlowSaver not playing");
                        break;
                    }
                case 10014:
                    // stop flow saver and resume playback
                    Logger.info("PublicCameraPlayerActivity", "StopFlowSaver");
                    this.this$0.player.setFlowSaver(false);
                    this.this$0.player.applyFlowSaver();
                    // Preview is requested again with the same cameraInfo, after the flow saver
                    // has been switched off on the player.
                    PublicCameraPlayerActivity.showPreview(this.this$0, this.this$0.cameraInfo);
                    break;
            }
        }
    }
}
