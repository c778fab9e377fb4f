/*
 * Recomputes the Next button's enabled state after every edit. It reads the account and captcha
 * fields again rather than using the edited text, so the same watcher can be attached to both
 * fields.
 */
package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.arcsoft.closeli.AppConfig;

/**
 * The SMS code field of the register page: "Next" works once account and code are typed.
 */
class LoginActivity$9 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button button;
    final /* synthetic */ EditText accountField;
    final /* synthetic */ EditText captchaField;

    LoginActivity$9(final LoginActivity this$0, final Button button, final EditText accountField, final EditText captchaField) {
        this.this$0 = this$0;
        this.button = button;
        this.accountField = accountField;
        this.captchaField = captchaField;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Both values are trimmed, so a code of " 12 " counts and "   " does not. When
        // loginDisabled is true, the button stays off whatever is typed.
        this.button.setEnabled(!AppConfig.loginDisabled && this.accountField.getText().toString().trim().length() > 0
                && this.captchaField.getText().toString().trim().length() > 0);
    }
}
