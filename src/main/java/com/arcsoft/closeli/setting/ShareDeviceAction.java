package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

/**
 * The share switch: turned on, it shares the camera through the cloud (ShareDeviceTask).
 */
class ShareDeviceAction implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    ShareDeviceAction(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.showProgress();
            new ShareDeviceTask(this).execute((Object[]) new Void[0]);
        }
    }
}
