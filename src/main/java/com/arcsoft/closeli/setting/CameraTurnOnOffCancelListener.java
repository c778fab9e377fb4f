package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.R;

/**
 * Cancel of the schedule warning that CameraTurnOnOffListener shows: nothing is sent and the power
 * switch goes back to the state it had.
 */
class CameraTurnOnOffCancelListener implements DialogInterface.OnClickListener {
    final CameraTurnOnOffListener owner;
    final boolean checked;

    CameraTurnOnOffCancelListener(CameraTurnOnOffListener owner, boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CameraSettingActivity activity = owner.activity;
        activity.powerSetting.setChecked(!checked, false);
        activity.powerSetting.setTitleText(activity.getString(!checked ? R.string.setting_camera_on : R.string.setting_camera_off));
    }
}
