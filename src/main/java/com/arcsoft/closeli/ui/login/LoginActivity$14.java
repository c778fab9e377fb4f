/*
 * Sends a forgot-password request for the typed account and handles the reply. onClick shows a
 * loading dialog and calls LoginManager.forgetPassword with this object as the callback.
 * onLoginResult hides the dialog, shows the mapped error on failure, and on success shows a dialog
 * naming the account the reset went to.
 */
package com.arcsoft.closeli.ui.login;

import android.view.View;
import android.widget.Button;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;

/**
 * "Send" on the forgot-password page: the cloud sends the account a way to set a new password.
 * Where the answer goes by SMS (captcha registration), "Send" then waits 60 s (countdown 3).
 */
class LoginActivity$14 implements View.OnClickListener, LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button sendButton;
    private String account;

    LoginActivity$14(final LoginActivity this$0, final Button sendButton) {
        this.this$0 = this$0;
        this.sendButton = sendButton;
    }

    @Override
    public void onClick(final View view) {
        this.account = this.this$0.forgetAccountField.getText().toString().trim();
        // A blank account gets a prompt, with no request and no loading dialog.
        if (this.account.length() == 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(R.string.info_title), R.string.enter_account);
            return;
        }
        this.this$0.showLoading(R.string.please_wait, false);
        LoginManager.getInstance().forgetPassword(this.account, this);
    }

    @Override
    public void onLoginResult(final int resultCode, final AccountBean bean) {
        this.this$0.dismissProgress();
        if (resultCode != 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                    AccountLoginListener.messageFor(resultCode, R.string.request_failed));
            return;
        }
        // Send is disabled and a 60-second countdown starts only with captchaRegistration. Message
        // 3 carries the button as its object, and while that message is queued the account field's
        // watcher does not enable Send.
        if (AppConfig.captchaRegistration) {
            this.sendButton.setEnabled(false);
            this.this$0.forgetCountdown = 60;
            this.this$0.countdownHandler.obtainMessage(3, this.sendButton).sendToTarget();
        }
        this.this$0.showTitledAlertDialog(this.this$0.getString(R.string.reset_password_sent, this.account), true, null,
                this.this$0.getString(R.string.info_title));
    }
}
