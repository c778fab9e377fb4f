/*
 * Only dismisses the dialog it is attached to, so the activation reminder's Cancel closes the
 * reminder and does nothing else.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/**
 * Closes the dialog: the activation reminder's Cancel.
 */
class LoginActivity$39 implements DialogInterface.OnClickListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$39(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
