/*
 * Opens the device-name editor with the camera source id and current name, or shows the busy
 * toast. The busy state comes from the SettingItemView given to the constructor rather than a
 * fixed activity field, so one class can serve any item.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.widget.SettingItemView;

class DeviceNameItemClickListener implements View.OnClickListener {

    final CameraSettingActivity activity;
    /**
     * This item's selected state is the only busy check made before launching the editor.
     */
    final SettingItemView settingItem;

    DeviceNameItemClickListener(CameraSettingActivity activity, SettingItemView item) {
        this.activity = activity;
        this.settingItem = item;
    }

    @Override
    public void onClick(View v) {
        if (!settingItem.isSelected()) {
            Intent intent = new Intent(activity, CameraSettingDeviceNameEditActivity.class);
            intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
            intent.putExtra("com.arcsoft.closeli.devicename", activity.camera.getName());
            activity.startActivityForResult(intent, 0);
        } else {
            activity.showBusyToast();
        }
    }
}
