/*
 * Opens the clip-image settings screen for a result. It passes the camera source id, the current
 * image status and timing level, and the activity's list of available clip levels.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class ClipImagesSettingClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    ClipImagesSettingClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CameraSettingClipImagesSettingActivity.class);
        intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
        // settings is read without a null check, so it must be loaded before this row can be
        // clicked.
        intent.putExtra("com.arcsoft.closeli.Setting_clip_image_status", activity.settings.bImage);
        intent.putExtra("com.arcsoft.closeli.Setting_clip_image_current_level", activity.settings.sImageTimingLevel);
        intent.putExtra("com.arcsoft.closeli.Setting_clip_image_levles", activity.clipLevels);
        activity.startActivityForResult(intent, 0);
    }
}
