/*
 * Listens to the mute switch. Each change restarts the flow-saver countdown, sets the device
 * volume to 0 when muted or 1 when unmuted, and stores the choice under LivePreviewMute.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.SharedPrefs;

class PublicCameraPlayerActivity$3 implements CompoundButton.OnCheckedChangeListener {
    final PublicCameraPlayerActivity this$0;
    final SharedPrefs val$audioManager;

    PublicCameraPlayerActivity$3(PublicCameraPlayerActivity publicCameraPlayerActivity, SharedPrefs sharedPrefs) {
        this.this$0 = publicCameraPlayerActivity;
        this.val$audioManager = sharedPrefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The device can be null. The volume calls check for it, but the preference is written in
        // both cases.
        DeviceBase deviceBase = this.this$0.player.device;
        // restart the flow saver countdown
        if (AppConfig.flowSaverDelay > 0) {
            // Removing the pending 10013 first keeps a single countdown. Without it, each toggle
            // would queue another pause.
            this.this$0.handler.removeMessages(10013);
            this.this$0.handler.sendEmptyMessageDelayed(10013, AppConfig.flowSaverDelay);
        }
        if (isChecked) {
            if (deviceBase != null) {
                deviceBase.setVolume(0.0f);
            }
            this.val$audioManager.put("LivePreviewMute", true).commit();
            // Returning here skips the unmute branch below.
            return;
        }
        // When unmuting, the preference is written before the volume is raised, which is the
        // reverse of the mute branch.
        this.val$audioManager.put("LivePreviewMute", false).commit();
        if (deviceBase != null) {
            deviceBase.setVolume(1.0f);
        }
    }
}
