package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/**
 * Closes the dialog: the "device not authorised" dialog's Cancel: the phone stays unauthorised.
 */
class LoginActivity$36 implements DialogInterface.OnClickListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$36(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
