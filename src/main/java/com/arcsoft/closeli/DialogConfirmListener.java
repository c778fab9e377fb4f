/*
 * Dialog button handler that asks the controller to switch cameras for any button index. It does
 * not dismiss the dialog itself.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    DialogConfirmListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        controller.requestCameraSwitch();
    }

    final MediaPlayerController controller;
}
