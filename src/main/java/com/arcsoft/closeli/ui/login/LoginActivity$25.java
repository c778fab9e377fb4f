package com.arcsoft.closeli.ui.login;

import android.view.View;

/**
 * The title of the device-authorisation view goes back to the sign-in page.
 */
class LoginActivity$25 implements View.OnClickListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$25(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        this.this$0.hideDeviceAuth();
    }
}
