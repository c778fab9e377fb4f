/*
 * Handles the register page's "get code" tap and the cloud's reply to it. onClick reads the phone
 * number, disables the captcha layout and asks LoginManager for a code, with this object as the
 * callback. onLoginResult either re-enables the layout and shows the mapped error, or disables the
 * button, sets a 60-second countdown on the activity and starts it with message 2.
 */
package com.arcsoft.closeli.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;

/**
 * "Get code" on the register page: the cloud sends a code by SMS to the phone number; the link
 * then waits 60 s (countdown message 2) and "Next" waits for the code.
 */
class LoginActivity$10 implements View.OnClickListener, LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button button;
    final /* synthetic */ EditText accountField;
    private String phone;

    LoginActivity$10(final LoginActivity this$0, final Button button, final EditText accountField) {
        this.this$0 = this$0;
        this.button = button;
        this.accountField = accountField;
    }

    @Override
    public void onClick(final View view) {
        this.phone = this.accountField.getText().toString().trim();
        // An empty number gets a prompt and no request.
        if (this.phone.length() == 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(R.string.info_title), R.string.enter_account);
            return;
        }
        // The layout is disabled during the request so a second tap cannot send another one; here
        // only a failure re-enables it.
        this.this$0.captchaLayout.setEnabled(false);
        LoginManager.getInstance().requestCaptcha(this.phone, this);
    }

    @Override
    public void onLoginResult(final int resultCode, final AccountBean account) {
        if (resultCode != 0) {
            this.this$0.captchaLayout.setEnabled(true);
            // The title and message come from the sign-in mapping, with register_failed for codes
            // that have no message of their own.
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                    AccountLoginListener.messageFor(resultCode, R.string.register_failed));
            return;
        }
        this.button.setEnabled(false);
        this.this$0.registerCountdown = 60;
        this.this$0.countdownHandler.sendEmptyMessage(2);
        Toast.makeText(this.this$0, this.this$0.getString(R.string.captcha_sent, this.phone), Toast.LENGTH_LONG).show();
    }
}
