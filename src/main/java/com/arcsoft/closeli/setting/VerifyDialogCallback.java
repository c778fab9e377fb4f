/*
 * The callback a VerifyDialogFragment reports to. It closes that dialog and clears the activity's
 * references to it, then marks ownership as verified on the settings row or shows an error,
 * depending on the boolean in the result.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

import com.arcsoft.closeli.R;

/**
 * Closes the ownership dialog and shows whether the cloud accepted the proof.
 */
class VerifyDialogCallback implements ResultCallback {
    final VerifyDialogClickListener outer;

    VerifyDialogCallback(VerifyDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Bundle data) {
        CameraSettingActivity activity = outer.activity;
        // Because of this check, a result that arrives after the dialog is gone still shows its
        // message.
        if (activity.verifyDialog != null) {
            activity.verifyDialog.dismiss();
            activity.verifyDialog = null;
            activity.activeFragment = null;
        }
        // getBoolean defaults to false, so a result without the key counts as a failure.
        if (data.getBoolean("com.arcsoft.closeli.VerifyResult")) {
            activity.ownershipSetting.setSubtitleText(activity.getString(R.string.setting_ownership_verified));
            CameraSettingActivity.showMessage(activity, R.string.setting_ownership_verified);
        } else {
            CameraSettingActivity.showErrorMessage(activity, R.string.setting_ownership_failed);
        }
    }
}
