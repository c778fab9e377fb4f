/*
 * Runs the register page's button in one or two steps and handles the SMS-code check. onClick
 * first requires a non-empty account that LoginActivity$46.isAccountName accepts. If captcha
 * registration is on and the captcha area is visible, onClick sends the account and code to
 * checkCaptcha and stops. A successful check (onLoginResult) swaps in the password area, so the
 * next click goes on to the password rules and register. The button, fields and panel are captured
 * at construction.
 */
package com.arcsoft.closeli.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;

/**
 * The register page's button. With captcha registration it first checks the SMS code ("Next"),
 * then shows the password fields; then it checks the fields and creates the account, which
 * signupCallback takes from there.
 */
class LoginActivity$5 implements View.OnClickListener, LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button button;
    final /* synthetic */ EditText accountField;
    final /* synthetic */ View panel;
    final /* synthetic */ EditText passwordField;
    final /* synthetic */ EditText confirmField;

    LoginActivity$5(final LoginActivity this$0, final Button button, final EditText accountField, final View panel,
                    final EditText passwordField, final EditText confirmField) {
        this.this$0 = this$0;
        this.button = button;
        this.accountField = accountField;
        this.panel = panel;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    @Override
    public void onClick(final View view) {
        final String account = this.accountField.getText().toString().trim();
        final String title = this.this$0.getString(R.string.info_title);
        if (account.length() == 0) {
            this.this$0.showAlertWithResId(title, R.string.enter_account);
            return;
        }
        // Accepts an e-mail address or 5 to 20 digits with an optional leading "+". For example,
        // "12345" and "+123456" pass, while "1234" and "12-345" fail.
        if (!LoginActivity$46.isAccountName(account)) {
            this.this$0.showAlertWithResId(title, R.string.invalid_account);
            return;
        }
        // The captcha area's visibility decides which step this click is. onLoginResult hides that
        // area, so later clicks skip this block.
        if (AppConfig.captchaRegistration && this.panel.findViewById(R.id.ll_captcha_area).getVisibility() == View.VISIBLE) {
            final String captcha = ((EditText) this.panel.findViewById(R.id.et_captcha)).getText().toString().trim();
            this.this$0.showLoading(R.string.please_wait, false);
            LoginManager.getInstance().checkCaptcha(account, captcha, this);
            return;
        }
        final String password = this.passwordField.getText().toString();
        // The password is not trimmed, so spaces count toward the 6 to 32 characters. "abc12" (5
        // characters) is rejected and "abc123" is accepted.
        if (password.length() < 6 || password.length() > 32) {
            this.this$0.showAlertWithResId(title, R.string.invalid_password);
            return;
        }
        // The comparison is exact and case-sensitive.
        if (!password.equals(this.confirmField.getText().toString())) {
            this.this$0.showAlertWithResId(title, R.string.invalidconfirmpassword);
            return;
        }
        this.this$0.showLoading(R.string.please_wait, false);
        // The answer goes to signupCallback, not to this object. onLoginResult here only handles
        // the captcha check.
        LoginManager.getInstance().register(account, password, this.this$0.signupCheckBox.isChecked(), this.this$0.signupCallback);
    }

    /** The SMS code was checked: on success the password fields take the code's place. */
    @Override
    public void onLoginResult(final int resultCode, final AccountBean account) {
        this.this$0.dismissProgress();
        if (resultCode != 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                    AccountLoginListener.messageFor(resultCode, R.string.register_failed));
            return;
        }
        // Stops countdown 2 so that LoginActivity$30 case 2 does not later re-enable the hidden
        // get-code control.
        this.this$0.countdownHandler.removeMessages(2);
        this.panel.findViewById(R.id.ll_captcha_area).setVisibility(View.GONE);
        this.panel.findViewById(R.id.ll_password_area).setVisibility(View.VISIBLE);
        // The account field is locked so the account that registers is the one whose code was
        // checked.
        this.accountField.setEnabled(false);
        this.button.setText(R.string.register_btn);
        this.passwordField.requestFocus();
    }
}
