/*
 * Handles "Authorise" in the "device not authorised" dialog. It dismisses the dialog, opens the
 * device-authorisation view for the phone number and password captured at construction, and then
 * asks LoginManager to send an SMS code, with this object as the callback. onLoginResult reports
 * only failures.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;

/**
 * "Authorise" in the "device not authorised" dialog: the cloud sends an SMS code to the phone
 * number and the device-authorisation view opens.
 */
class LoginActivity$37 implements DialogInterface.OnClickListener, LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ String phoneNumber;
    final /* synthetic */ String password;

    LoginActivity$37(final LoginActivity this$0, final String phoneNumber, final String password) {
        this.this$0 = this$0;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // The view opens before the cloud answers, so a failed send shows its alert over the open
        // view, which stays open.
        this.this$0.showDeviceAuth(this.phoneNumber, this.password);
        LoginManager.getInstance().sendCheckCode(this.phoneNumber, this);
    }

    @Override
    public void onLoginResult(final int resultCode, final AccountBean account) {
        // On success nothing more happens here; the view is already showing.
        if (resultCode != 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                    AccountLoginListener.messageFor(resultCode, R.string.request_failed));
        }
    }
}
