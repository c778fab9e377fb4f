/*
 * Click handler that opens NewIssueActivity with the camera's source id as an extra, then
 * dismisses the AlertDialog it holds.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.support.NewIssueActivity;

class NewIssueDialogListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(controller.activity, NewIssueActivity.class);
        intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getSrcId());
        controller.activity.startActivity(intent);
        // The dialog is dismissed only after startActivity, so it stays up until the launch call
        // returns.
        dialog.dismiss();
    }

    final MediaPlayerController controller;
    final AlertDialog dialog;

    NewIssueDialogListener(MediaPlayerController controller, AlertDialog alertdialog)
    {
        this.controller = controller;
        dialog = alertdialog;
    }
}
