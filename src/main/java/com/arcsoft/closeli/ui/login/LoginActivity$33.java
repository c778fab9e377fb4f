package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.R;

/**
 * The end of a registration: the new account signs in at once; a refusal is told.
 */
class LoginActivity$33 implements SignupCallback {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$33(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSignupResult(final int result, final String account, final String password) {
        this.this$0.dismissProgress();
        if (result != 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(result)),
                    AccountLoginListener.messageFor(result, R.string.register_failed));
            return;
        }
        this.this$0.usernameField.setText(account);
        this.this$0.loginWithCredentials(account, password, "");
    }
}
