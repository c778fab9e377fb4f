package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.utils.SharedPrefs;

/**
 * The end of a phone-number sign-in: saves the account (and, with auto sign-in on, its
 * password) and opens the main screen; a phone that is not authorised yet is offered the SMS
 * authorisation; other refusals are told.
 */
class LoginActivity$31 implements LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$31(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onLoginResult(final int resultCode, final AccountBean account) {
        this.this$0.dismissProgress();
        if (resultCode == 0) {
            LoginActivity$32.saveSignIn(this.this$0, account);
            return;
        }
        if (resultCode == -10) {
            final String phone = SharedPrefs.open(this.this$0.getApplicationContext(), "GeneralInfo")
                    .getString("com.arcsoft.closeli.LoginWith", "");
            this.this$0.showDeviceNotAuthDialog(phone, this.this$0.savedPassword);
            return;
        }
        this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                AccountLoginListener.messageFor(resultCode, R.string.login_failed));
    }
}
