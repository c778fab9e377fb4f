package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/**
 * OK of the "password sent" dialog: back to the sign-in page to use it.
 */
class LoginActivity$38 implements DialogInterface.OnClickListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$38(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.this$0.showLoginPage();
    }
}
