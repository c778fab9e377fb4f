/*
 * Generic button handler any dialog can use: every click, whatever button index i arrives, closes
 * the very dialog that raised it.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; no controller state changes.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {

    DialogCancelListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    final MediaPlayerController controller;
}
