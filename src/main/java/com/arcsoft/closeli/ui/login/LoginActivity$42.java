package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/**
 * Closes the dialog: OK of the "account deleted" notice.
 */
class LoginActivity$42 implements DialogInterface.OnClickListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$42(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
