/*
 * Dialog button handler that starts EmergencyContactActivity from the controller's activity, with
 * no extras. Every button index leads to the same launch, and the dialog is not dismissed here.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.setting.EmergencyContactActivity;

class OpenEmergencyContactListener
    implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        controller.activity.startActivity(new Intent(controller.activity, EmergencyContactActivity.class));
    }

    OpenEmergencyContactListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
