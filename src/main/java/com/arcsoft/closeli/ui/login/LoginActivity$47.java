package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.arcsoft.closeli.R;

/**
 * Account field of the sign-in page: the saved password and token belong to the saved account
 * only; for another account the password must be typed.
 */
class LoginActivity$47 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button loginButton;

    LoginActivity$47(final LoginActivity this$0, final Button loginButton) {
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
        final String name = s.toString().trim();
        if (!name.equalsIgnoreCase(String.valueOf(this.this$0.savedUsername))
                && !name.equals(String.valueOf(this.this$0.savedPhoneNumber))) {
            this.this$0.savedPassword = "";
            this.this$0.savedCloudToken = "";
            this.this$0.passwordField.setHint(R.string.password);
        }
        LoginActivity$34.update(this.this$0, this.loginButton);
    }
}
