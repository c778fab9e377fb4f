/*
 * Serves both the open-log and close-log rows. The view id picks the last argument to
 * sendLogCommand, 1 for open and 0 for close, with the same 61696 and 0xFFFFFFFF values. Any other
 * view id does nothing.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.R;

class LogSwitchClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    LogSwitchClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera_setting_rl_open_log) {
            CameraSettingActivity.sendLogCommand(activity, 61696, 0xFFFFFFFF, 1);
        } else if (v.getId() == R.id.camera_setting_rl_close_log) {
            CameraSettingActivity.sendLogCommand(activity, 61696, 0xFFFFFFFF, 0);
        }
    }
}
