/*
 * OK-button handler for the player's error message: a click dismisses the dialog and nothing else,
 * whichever button index arrives.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/** Closes the error message. */
class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    ErrorDialogOkListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
