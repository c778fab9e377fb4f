package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.arcsoft.closeli.AppConfig;

/**
 * Password field of the phone-number page: keeps what is typed as the password to sign in with,
 * and lets "Sign in" work once phone number and password are there.
 */
class LoginActivity$18 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ EditText passwordField;
    final /* synthetic */ Button loginButton;

    LoginActivity$18(final LoginActivity this$0, final EditText passwordField, final Button loginButton) {
        this.this$0 = this$0;
        this.passwordField = passwordField;
        this.loginButton = loginButton;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        this.this$0.savedPassword = this.passwordField.getText().toString();
        final boolean hasPhone = this.this$0.usernameField != null
                && this.this$0.usernameField.getText().toString().trim().length() > 0;
        this.loginButton.setEnabled(!AppConfig.loginDisabled && hasPhone && this.this$0.savedPassword.length() > 0);
    }
}
