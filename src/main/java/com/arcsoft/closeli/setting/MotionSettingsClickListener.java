/*
 * Opens the motion-settings fragment, or shows the busy toast while the motion item is selected.
 * It reads sensitivities, levels and support flags from the cached settings, with fixed defaults
 * when they are missing. These are bundled with the motion-region list and source id for a
 * MotionSettingsFragment. Its result goes to MotionSettingsResultCallback, which dismisses the
 * fragment and clears both references set here.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

class MotionSettingsClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    MotionSettingsClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (activity.motionItem.isSelected()) {
            activity.showBusyToast();
            return;
        }

        // With no settings, motion sensitivity defaults to 100 and sound sensitivity to 50. These
        // are the same defaults the result callback uses when reading values back.
        final int iAlertsMotionSensitive = (activity.settings != null) ? activity.settings.iMotionSensitivity : 100;
        final int iAlertsSoundSensitive = (activity.settings != null) ? activity.settings.iSoundSensitivity : 50;

        // Each support value needs settings, cSupport and its own entry to be non-null. Otherwise
        // the flag is false and the key is null. Missing support information here means
        // unsupported, unlike the details screen where it means supported.
        final boolean bSupportMotionSensitivity = (activity.settings != null && activity.settings.cSupport != null && activity.settings.cSupport.motionSensitivity != null) ? activity.settings.cSupport.motionSensitivity.support : false;
        final String sSupportMotionSensitivityKey = (activity.settings != null && activity.settings.cSupport != null && activity.settings.cSupport.motionSensitivity != null) ? activity.settings.cSupport.motionSensitivity.supportKey : null;
        final boolean bSupportSoundSensitivty = (activity.settings != null && activity.settings.cSupport != null && activity.settings.cSupport.soundSensitivity != null) ? activity.settings.cSupport.soundSensitivity.support : false;

        final boolean support_MotionRegions = (activity.settings != null && activity.settings.cSupport != null && activity.settings.cSupport.m_motionRegions != null) ? activity.settings.cSupport.m_motionRegions.support : false;
        final String supportKey_MotionRegion = (activity.settings != null && activity.settings.cSupport != null && activity.settings.cSupport.m_motionRegions != null) ? activity.settings.cSupport.m_motionRegions.supportKey : null;

        Bundle params = new Bundle();
        // The callback later clears activity.motionRegions and refills it from the list the
        // fragment returns.
        params.putParcelableArrayList("com.arcsoft.closeli.MotionRegionList", activity.motionRegions);
        params.putString("com.arcsoft.closeli.src", activity.camera.getSrcId());
        params.putInt("com.arcsoft.closeli.AlertsMotionSensitive", iAlertsMotionSensitive);
        // Both sensitivity levels default to 0 when settings are missing.
        params.putInt("com.arcsoft.closeli.AlertsMotionSensitivityLevel", (activity.settings != null) ? activity.settings.iMotionSensLevel : 0);
        params.putInt("com.arcsoft.closeli.AlertsSoundSensitive", iAlertsSoundSensitive);
        params.putInt("com.arcsoft.closeli.AlertsSoundSensitivityLevel", (activity.settings != null) ? activity.settings.iSoundSensLevel : 0);
        params.putBoolean("com.arcsoft.closeli.SupportMotionSensitivity", bSupportMotionSensitivity);
        params.putString("com.arcsoft.closeli.SupportMotionSensitivityKey", sSupportMotionSensitivityKey);
        params.putBoolean("com.arcsoft.closeli.SupportSoundSensitivity", bSupportSoundSensitivty);
        params.putBoolean("com.arcsoft.closeli.SupportMotionRegions", support_MotionRegions);
        params.putString("com.arcsoft.closeli.SupportKeyMotionRegion", supportKey_MotionRegion);

        // The callback holds this listener, not the activity, and reaches the activity through it.
        activity.motionFragment = new MotionSettingsFragment(new MotionSettingsResultCallback(this), activity);
        activity.motionFragment.setArguments(params);
        activity.motionFragment.show();
        activity.activeFragment = activity.motionFragment;
    }
}
