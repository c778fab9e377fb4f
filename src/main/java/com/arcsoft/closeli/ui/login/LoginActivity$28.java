/*
 * Handles "Send the code again": onClick reads the phone number from the authorisation view's text
 * view, starts the resend countdown and asks LoginManager for a new SMS code, with this object as
 * the callback. onLoginResult only reports failures.
 */
package com.arcsoft.closeli.ui.login;

import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;

/**
 * "Send the code again" in the device-authorisation view: a new SMS code, then 60 s before the
 * next one (countdown 0).
 */
class LoginActivity$28 implements View.OnClickListener, LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$28(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(final View view) {
        // The number shown in the authorisation view is what gets sent, not a field the user can
        // edit.
        final String phone = ((TextView) this.this$0.findViewById(R.id.device_auth_tv_phone_number)).getText().toString();
        this.this$0.startResendCountdown();
        LoginManager.getInstance().sendCheckCode(phone, this);
    }

    @Override
    public void onLoginResult(final int resultCode, final AccountBean account) {
        // Success shows nothing, and a failure does not cancel countdown 0, which keeps running.
        if (resultCode != 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                    AccountLoginListener.messageFor(resultCode, R.string.request_failed));
        }
    }
}
