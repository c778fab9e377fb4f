/*
 * Dialog button handler that dismisses the dialog for whichever button index arrives, keeping the
 * controller it was built with in a field.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class SignOutCancelListener implements DialogInterface.OnClickListener {

    SignOutCancelListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only dismisses the dialog; no controller state changes.
        dialogInterface.dismiss();
    }

    final MediaPlayerController controller;
}
