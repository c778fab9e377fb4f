package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/**
 * Closes the dialog: OK of the sign-in screen's messages.
 */
class LoginActivity$41 implements DialogInterface.OnClickListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$41(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
