/*
 * Enables the forgot-password Send button from the account field's text after each edit.
 */
package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.arcsoft.closeli.AppConfig;

/**
 * Forgot-password account field: "Send" works once an account is typed and no wait is running.
 */
class LoginActivity$13 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button sendButton;

    LoginActivity$13(final LoginActivity this$0, final Button sendButton) {
        this.this$0 = this$0;
        this.sendButton = sendButton;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // While a message 3 is queued, the countdown controls the button, so typing does not
        // enable it early. Otherwise Send needs sign-in not to be disabled and a non-blank
        // account.
        if (!this.this$0.countdownHandler.hasMessages(3)) {
            this.sendButton.setEnabled(!AppConfig.loginDisabled && s.toString().trim().length() > 0);
        }
    }
}
