/*
 * Opens CameraSettingClipImagesActivity for the current camera with request code 0, passing only
 * the source id. There is no busy check, unlike the other item listeners here.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class ClipImagesClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    ClipImagesClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CameraSettingClipImagesActivity.class);
        intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
        activity.startActivityForResult(intent, 0);
    }
}
