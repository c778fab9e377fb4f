/*
 * Handles the click on a dialog that has a checkbox. It may save a flag in the GeneralInfo
 * preferences, then starts the preview for the current camera and closes the dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.arcsoft.closeli.utils.SharedPrefs;

class PublicCameraPlayerActivity$12 implements DialogInterface.OnClickListener {
    final PublicCameraPlayerActivity this$0;
    final CheckBox val$checkBox;

    PublicCameraPlayerActivity$12(PublicCameraPlayerActivity publicCameraPlayerActivity, CheckBox checkBox) {
        this.this$0 = publicCameraPlayerActivity;
        this.val$checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.val$checkBox.isChecked()) {
            // Only a ticked box writes true to this key. An unticked box writes nothing, so any
            // value stored earlier stays as it was.
            SharedPrefs.open(this.this$0.getApplicationContext(), "GeneralInfo").put("com.arcsoft.closeli.warnninguse3gnetwork", true).commit();
        }
        // showPreview runs whether or not the box is ticked.
        PublicCameraPlayerActivity.showPreview(this.this$0, this.this$0.cameraInfo);
        // The dialog is dismissed last, after the preview has been requested.
        dialog.dismiss();
    }
}
