/*
 * Handles "Send activation e-mail" and its answer. onClick reads the account stored under
 * "com.arcsoft.closeli.LoginWith" in GeneralInfo, keeps it, shows a wait dialog and asks
 * LoginManager to resend the activation, with this object as the callback. onLoginResult closes
 * the wait dialog and shows either a confirmation naming the account or an alert.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.utils.SharedPrefs;

/**
 * "Send activation e-mail" in the activation reminder: the cloud mails the account that signed in
 * its activation link again.
 */
class LoginActivity$40 implements DialogInterface.OnClickListener, LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;
    /**
     * Kept from onClick to the callback so the confirmation names the account the request was sent
     * for. Each click replaces it.
     */
    private String account;

    LoginActivity$40(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // The empty-string default is what gets sent when no account is stored.
        this.account = SharedPrefs.open(this.this$0.getApplicationContext(), "GeneralInfo")
                .getString("com.arcsoft.closeli.LoginWith", "");
        this.this$0.showLoading(R.string.please_wait, false);
        LoginManager.getInstance().sendActivation(this.account, this);
    }

    @Override
    public void onLoginResult(final int resultCode, final AccountBean bean) {
        this.this$0.dismissProgress();
        // The AccountBean passed here is not used.
        if (resultCode == 0) {
            this.this$0.showAlertMessage(this.this$0.getString(R.string.info_title),
                    this.this$0.getString(R.string.activation_sent, this.account));
        } else {
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                    AccountLoginListener.messageFor(resultCode, R.string.request_failed));
        }
    }
}
