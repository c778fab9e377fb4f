/*
 * Keeps the activity's views and cameraInfo in step with the camera peer's connection. Camera
 * messages with command 1816 switch between preview and the off tip. Connecting marks the camera
 * online and resumes a running preview. Disconnecting, while a player is running and auto-login is
 * on, shows the disconnect tip, marks the camera offline and tears the player down. onMessage does
 * nothing with its input.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.login.AutoLoginChecker;

class PublicCameraPlayerActivity$28 implements PeerListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$28(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onEvent(EventType type, Object arg) {
        // Other event types, and arguments that are not an XmppCameraMessage, are ignored.
        if (type == EventType.CameraMessage && (arg instanceof XmppCameraMessage)) {
            XmppCameraMessage cameraMsg = (XmppCameraMessage) arg;
            if (cameraMsg != null && 1816 == cameraMsg.getCommand()) {
                // On message type 1816 the view follows the camera's on/off state. On, it calls
                // showPreview and shows video. Off, it stops preview and shows the off tip.
                if (this.this$0.cameraInfo.isOn()) {
                    PublicCameraPlayerActivity.showPreview(this.this$0, this.this$0.cameraInfo);
                    // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the off message hides
                    // and the video area appears.
                    this.this$0.messageText.setVisibility(8);
                    this.this$0.videoLayout.setVisibility(0);
                    return;
                }
                this.this$0.stopPreview();
                // The progress view and the video area are hidden before the off text is shown in
                // their place.
                this.this$0.progressView.setVisibility(8);
                this.this$0.videoLayout.setVisibility(8);
                this.this$0.messageText.setText(this.this$0.getResources().getString(R.string.camera_list_tips_off));
                this.this$0.messageText.setVisibility(0);
            }
        }
    }

    @Override
    public void onPeerConnected(String deviceId) {
        // messageText is checked for null before use, so the online state below is still updated
        // if that view is absent.
        if (this.this$0.messageText != null) {
            this.this$0.messageText.setVisibility(8);
            Logger.debug("PublicCameraPlayerActivity", "onPeerConnected() messageText set gone");
        }
        Logger.debug("PublicCameraPlayerActivity", "onPeerConnected()");
        // The online flag is set before the player check, so it is true even when no preview is
        // restarted.
        this.this$0.cameraInfo.setOnline(true);
        // After reconnecting, showPreview runs only when a player exists and is not stopped, so a
        // stopped player is not restarted.
        if (this.this$0.player != null && !this.this$0.player.isStopped()) {
            PublicCameraPlayerActivity.showPreview(this.this$0, this.this$0.cameraInfo);
        }
    }

    @Override
    public void onMessage(String deviceId, int errCode, Object errArg) {
    }

    @Override
    public void onPeerDisconnected(String deviceId) {
        // All three conditions must hold. If any one fails, the disconnect leaves the views,
        // cameraInfo and the player unchanged.
        if (this.this$0.player != null && !this.this$0.player.isStopped() && AutoLoginChecker.isAutoLogin()) {
            this.this$0.progressView.setVisibility(8);
            if (this.this$0.messageText != null) {
                this.this$0.messageText.setText(this.this$0.getResources().getString(R.string.camera_list_tips_disconnect));
                this.this$0.messageText.setVisibility(0);
            }
            Logger.debug("PublicCameraPlayerActivity", "onPeerDisconnected(");
            this.this$0.cameraInfo.setOnline(false);
            // The player is disconnected, then stopped, then released, in that order, after the
            // offline flag is set.
            this.this$0.player.disconnect();
            this.this$0.player.stop();
            this.this$0.player.release();
        }
    }
}
