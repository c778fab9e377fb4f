/*
 * Dialog button handler: any click, whatever button index arrives, dismisses the dialog that
 * raised it.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class ContactWarningCancelListener
    implements DialogInterface.OnClickListener
{

    /**
     * The index i is not checked, so every button wired to this listener behaves the same.
     */
    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // Only dismisses the dialog; no controller state changes.
        dialog.dismiss();
    }

    ContactWarningCancelListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
