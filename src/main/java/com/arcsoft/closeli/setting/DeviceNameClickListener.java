package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

/**
 * Opens the device-name editor for the current camera, or shows the busy toast while deviceNameItem
 * is selected.
 */
class DeviceNameClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    DeviceNameClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.deviceNameItem.isSelected()) {
            Intent intent = new Intent(activity, CameraSettingDeviceNameEditActivity.class);
            intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
            intent.putExtra("com.arcsoft.closeli.devicename", activity.camera.getName());
            // Every launch in this package uses request code 0.
            activity.startActivityForResult(intent, 0);
        } else {
            activity.showBusyToast();
        }
    }
}
