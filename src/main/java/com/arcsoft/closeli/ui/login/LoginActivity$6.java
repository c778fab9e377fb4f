/*
 * Decides, after every edit of a register-page field, which control is enabled. At the SMS-code
 * step (captcha registration on, captchaLayout present, the password field's parent not visible),
 * only captchaLayout is switched, by whether an account is typed. Otherwise the button is switched
 * by the account, password and confirmation fields together with AppConfig.loginDisabled. The
 * edited Editable is ignored and all fields are read again, so one watcher serves every field.
 */
package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.arcsoft.closeli.AppConfig;

/**
 * Register page fields: the button works once account, password and confirmation are typed. At
 * the SMS-code step it is the "get code" button that needs the account (and no countdown running).
 */
class LoginActivity$6 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ EditText accountField;
    final /* synthetic */ Button button;
    final /* synthetic */ EditText passwordField;
    final /* synthetic */ EditText confirmField;

    LoginActivity$6(final LoginActivity this$0, final EditText accountField, final Button button,
                    final EditText passwordField, final EditText confirmField) {
        this.this$0 = this$0;
        this.accountField = accountField;
        this.button = button;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Trimmed, so an account of only spaces counts as empty: "  " gives length 0.
        final boolean hasAccount = this.accountField.getText().toString().trim().length() > 0;
        if (AppConfig.captchaRegistration && this.this$0.captchaLayout != null
                && ((View) this.passwordField.getParent()).getVisibility() != View.VISIBLE) {
            // While countdownHandler holds a pending message 2, captchaLayout keeps whatever
            // enabled state it has.
            if (!this.this$0.countdownHandler.hasMessages(2)) {
                this.this$0.captchaLayout.setEnabled(hasAccount);
            }
            // Returning here leaves the button unchanged at this step.
            return;
        }
        // The password and confirmation are not trimmed, so a single space is enough for either
        // one.
        this.button.setEnabled(!AppConfig.loginDisabled && hasAccount && this.passwordField.length() > 0
                && this.confirmField.length() > 0);
    }
}
