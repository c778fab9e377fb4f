/*
 * Enables the phone-number page's Sign in button after each edit of the phone-number field.
 */
package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.arcsoft.closeli.AppConfig;

/**
 * Phone-number field of the phone-number page: "Sign in" works once phone number and password
 * are there.
 */
class LoginActivity$19 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button loginButton;

    LoginActivity$19(final LoginActivity this$0, final Button loginButton) {
        this.this$0 = this$0;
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
        // The password comes from savedPassword, which the password field's watcher keeps, and
        // null means nothing has been typed yet. Sign in needs sign-in not to be disabled, a
        // non-blank number and a non-empty password; the password is not trimmed, so a single
        // space counts.
        final boolean hasPassword = this.this$0.savedPassword != null && this.this$0.savedPassword.length() > 0;
        this.loginButton.setEnabled(!AppConfig.loginDisabled && s.toString().trim().length() > 0 && hasPassword);
    }
}
