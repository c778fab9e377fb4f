package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

/**
 * The plan switch: turned off, it asks billing whether the camera's plan is paid
 * (PurchaseStatusTask); turned on, the camera needs a plan again.
 */
class PurchaseStatusClickListener implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;

    PurchaseStatusClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.camera.setPurchaseRequired(true);
        } else {
            activity.showProgress();
            new PurchaseStatusTask(this).execute((Object[]) new Void[0]);
        }
    }
}
