/*
 * Dialog button handler: any button wired to it, whatever its which index, only dismisses the
 * dialog, leaving the shown day as it was.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/** Closes the day picker. */
class DayCancelListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    DayCancelListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
