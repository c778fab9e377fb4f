/*
 * Click handler that only dismisses the AlertDialog given at construction.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

/**
 * Each instance is bound to the one dialog passed in when it is built.
 */
class DismissDialogListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final MediaPlayerController controller;
    final AlertDialog dialog;

    DismissDialogListener(MediaPlayerController controller, AlertDialog alertdialog)
    {
        this.controller = controller;
        dialog = alertdialog;
    }
}
