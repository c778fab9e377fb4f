/*
 * Requests a password by SMS for the typed phone number and handles the reply. onClick shows a
 * loading dialog and calls LoginManager.sendPassword with this object as the callback.
 * onLoginResult hides the dialog, then either shows the mapped error or locks Send for a 60-second
 * countdown and shows the "password sent" dialog.
 */
package com.arcsoft.closeli.ui.login;

import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;

/**
 * "Send" on the "get a new password" page: the cloud sends the password by SMS to the phone
 * number; "Send" then waits 60 s (countdown 3) and the "password sent" dialog shows.
 */
class LoginActivity$24 implements View.OnClickListener, LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ EditText accountField;

    LoginActivity$24(final LoginActivity this$0, final EditText accountField) {
        this.this$0 = this$0;
        this.accountField = accountField;
    }

    @Override
    public void onClick(final View view) {
        final String phone = this.accountField.getText().toString().trim();
        // A blank number gets a prompt and no request.
        if (phone.length() == 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(R.string.info_title), R.string.enter_account);
            return;
        }
        this.this$0.showLoading(R.string.please_wait, false);
        LoginManager.getInstance().sendPassword(phone, this);
    }

    @Override
    public void onLoginResult(final int resultCode, final AccountBean account) {
        this.this$0.dismissProgress();
        if (resultCode != 0) {
            // Codes with no message of their own fall back to request_failed.
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                    AccountLoginListener.messageFor(resultCode, R.string.request_failed));
            return;
        }
        // Unlike the forgot-password reply, the countdown starts on every success here. Message 3
        // carries the Send button, and while that message is queued the phone field's watcher
        // leaves Send disabled.
        this.this$0.forgetSendButton.setEnabled(false);
        this.this$0.forgetCountdown = 60;
        this.this$0.countdownHandler.obtainMessage(3, this.this$0.forgetSendButton).sendToTarget();
        this.this$0.showPasswordSentDialog();
    }
}
