package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.R;

/**
 * The power switch was turned while its row was busy: the change is refused, the switch goes back.
 */
class CameraTurnOnOffDelayed implements Runnable {
    final CameraTurnOnOffListener owner;
    final boolean checked;

    CameraTurnOnOffDelayed(CameraTurnOnOffListener owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void run() {
        CameraSettingActivity activity = owner.activity;
        activity.powerSetting.setChecked(!checked, false);
        activity.powerSetting.setTitleText(activity.getString(!checked ? R.string.setting_camera_on : R.string.setting_camera_off));
        activity.showBusyToast();
    }
}
