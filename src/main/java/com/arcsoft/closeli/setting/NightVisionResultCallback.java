/*
 * Applies a night-vision result. It dismisses the active fragment and reads four values that each
 * default to -1. It stores only the values that are 0 or more, then pushes the settings through
 * applyNightVisionSettings and refreshes.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class NightVisionResultCallback implements ResultCallback {
    final CameraSettingActivity activity;

    NightVisionResultCallback(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Bundle data) {
        if (activity.activeFragment != null) {
            activity.activeFragment.dismiss();
            activity.activeFragment = null;
        }

        int iNightVision = data.getInt("com.arcsoft.closeli.NightVisionStatus", -1);
        int iNightVisionSensitivityOpen = data.getInt("com.arcsoft.closeli.NightVisionSensitivityOpen", -1);
        int iNightVisionSensitivityClose = data.getInt("com.arcsoft.closeli.NightVisionSensitivityClose", -1);
        int SensitivityLevel = data.getInt("com.arcsoft.closeli.SensitivityLevel", -1);

        // Here 0 is a valid value and only -1 means absent. settings is used without a null check,
        // so it must be loaded before this callback runs.
        if (iNightVision >= 0) activity.settings.iNightVision = iNightVision;
        if (iNightVisionSensitivityOpen >= 0) activity.settings.iNightVisionSensitivity_Open = iNightVisionSensitivityOpen;
        if (iNightVisionSensitivityClose >= 0) activity.settings.iNightVisionSensitivity_Close = iNightVisionSensitivityClose;
        if (SensitivityLevel >= 0)
            activity.settings.iNightVisionSensitivity_Level = SensitivityLevel;
        CameraSettingActivity.applyNightVisionSettings(activity, activity.settings);
        activity.refreshSettings();
    }
}
