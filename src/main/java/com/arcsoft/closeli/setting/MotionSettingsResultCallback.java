/*
 * Applies the motion-settings fragment's result. It dismisses the fragment and clears both
 * references. When settings are loaded, it stores the returned sensitivities and positive levels
 * and replaces the motion-region list. It then updates the motion UI, and the screen is refreshed
 * in every case.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

import java.util.ArrayList;

class MotionSettingsResultCallback implements ResultCallback {
    final MotionSettingsClickListener outer;

    MotionSettingsResultCallback(MotionSettingsClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Bundle data) {
        if (outer.activity.motionFragment != null) {
            outer.activity.motionFragment.dismiss();
            outer.activity.motionFragment = null;
            outer.activity.activeFragment = null;
        }
        if (outer.activity.settings != null) {
            // Missing keys fall back to 100 and 50, the same defaults the click listener sends.
            outer.activity.settings.iMotionSensitivity = data.getInt("com.arcsoft.closeli.AlertsMotionSensitive", 100);
            outer.activity.settings.iSoundSensitivity = data.getInt("com.arcsoft.closeli.AlertsSoundSensitive", 50);

            int motionLevel = data.getInt("com.arcsoft.closeli.AlertsMotionSensitivityLevel", -1);
            int soundLevel = data.getInt("com.arcsoft.closeli.AlertsSoundSensitivityLevel", -1);
            // A level is stored only when it is positive. A missing key (-1) or a returned 0 keeps
            // the current level; for example, motionLevel 0 leaves iMotionSensLevel unchanged.
            if (motionLevel > 0) {
                outer.activity.settings.iMotionSensLevel = motionLevel;
            }
            if (soundLevel > 0) {
                outer.activity.settings.iSoundSensLevel = soundLevel;
            }

            ArrayList regions = data.getParcelableArrayList("com.arcsoft.closeli.MotionRegionList");

            // The list is cleared even when the result carries no regions, which leaves it empty.
            outer.activity.motionRegions.clear();
            if (regions != null) outer.activity.motionRegions.addAll(regions);
            outer.activity.updateMotionUi();
        }
        // The refresh runs even when settings are null and nothing was applied.
        outer.activity.refreshSettings();
    }
}
