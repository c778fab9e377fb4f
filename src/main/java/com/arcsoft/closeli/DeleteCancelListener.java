/*
 * Dialog button handler for the delete question: any click dismisses the dialog, and the handler
 * itself removes nothing and changes no controller state.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/** Closes the delete question. */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    DeleteCancelListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
