/*
 * Click handler that calls signOut on the controller's camera info, then dismisses the AlertDialog
 * passed at construction.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

class SignOutDialogListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Sign-out runs before the dismissal, so if it throws, the dialog stays open.
        controller.cameraInfo.signOut();
        dialog.dismiss();
    }

    final MediaPlayerController controller;
    final AlertDialog dialog;

    SignOutDialogListener(MediaPlayerController controller, AlertDialog alertdialog)
    {
        this.controller = controller;
        dialog = alertdialog;
    }
}
