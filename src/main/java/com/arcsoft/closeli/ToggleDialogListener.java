/*
 * Dialog button handler that sets the turn-on switch to the opposite of the enable value it was
 * built with. For example, enable true leaves the switch unchecked.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class ToggleDialogListener
    implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        controller.turnOnSwitch.setChecked(!enable, false);
    }

    final MediaPlayerController controller;
    final boolean enable;

    ToggleDialogListener(MediaPlayerController controller, boolean enable)
    {
        this.controller = controller;
        this.enable = enable;
    }
}
