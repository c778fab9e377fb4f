/*
 * Handles a click on the mute icon. It flips the mute switch based on the stored LivePreviewMute
 * value and picks the matching icon.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.utils.SharedPrefs;

class PublicCameraPlayerActivity$9 implements View.OnClickListener {
    final PublicCameraPlayerActivity this$0;
    final SharedPrefs val$audioManager;
    final ImageView val$muteIcon;

    PublicCameraPlayerActivity$9(PublicCameraPlayerActivity publicCameraPlayerActivity, SharedPrefs sharedPrefs, ImageView imageView) {
        this.this$0 = publicCameraPlayerActivity;
        this.val$audioManager = sharedPrefs;
        this.val$muteIcon = imageView;
    }

    @Override
    public void onClick(View v) {
        boolean isMute = this.val$audioManager.getBoolean("LivePreviewMute", false);
        // The switch is set to the opposite of the stored flag. For example, a stored false makes
        // it checked, which means muted.
        this.this$0.muteSwitch.setChecked(!isMute);
        // The icon is chosen from the switch state after the change, so it shows the new state.
        if (this.this$0.muteSwitch.isChecked()) {
            this.val$muteIcon.setImageResource(R.drawable.hemu_mute_style);
        } else {
            this.val$muteIcon.setImageResource(R.drawable.hemu_volume_style);
        }
    }
}
