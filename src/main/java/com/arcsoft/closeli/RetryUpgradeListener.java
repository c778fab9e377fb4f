/*
 * On a tap, dismisses the dialog it was built with, then calls the controller's
 * confirmCameraRestart with false.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.app.AlertDialog;

/** Asks the camera again for its firmware update. */
class RetryUpgradeListener implements View.OnClickListener {
    final MediaPlayerController controller;
    final AlertDialog dialog;

    RetryUpgradeListener(MediaPlayerController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        controller.confirmCameraRestart(false);
    }
}
