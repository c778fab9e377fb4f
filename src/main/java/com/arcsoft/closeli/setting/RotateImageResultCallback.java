/*
 * Applies a rotate-image result. It dismisses the active fragment and reads the angle with a
 * default of -1. It stores the angle when it is 0 or more, so 0 is kept as a real angle. It then
 * applies the rotation settings and refreshes. settings must already be loaded.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class RotateImageResultCallback implements ResultCallback {
    final CameraSettingActivity activity;

    RotateImageResultCallback(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle data) {
        if (activity.activeFragment != null) {
            activity.activeFragment.dismiss();
            activity.activeFragment = null;
        }

        int iRotateImageAngle = data.getInt("com.arcsoft.closeli.RotateImageAngle", -1);
        if (iRotateImageAngle >= 0) activity.settings.iCameraImageRotate = iRotateImageAngle;
        CameraSettingActivity.applyRotateSettings(activity, activity.settings);
        activity.refreshSettings();
    }
}
