/*
 * Opens the Hemu C20 local-storage status screen for the current camera, passing its source id.
 * There is no busy check, so it launches even while other items are selected.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class HemuLocalStorageClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    HemuLocalStorageClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, CameraSettingHemuC20LocalStorageStatusActivity.class);
        intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
        activity.startActivityForResult(intent, 0);
    }
}
