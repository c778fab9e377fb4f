package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.arcsoft.closeli.AppConfig;

/**
 * Account and password fields of the sign-in page: "Sign in" works as soon as either holds
 * something (or a saved password stands in); what is missing is told on the click.
 */
class LoginActivity$34 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button loginButton;

    LoginActivity$34(final LoginActivity this$0, final Button loginButton) {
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
        update(this.this$0, this.loginButton);
    }

    static void update(final LoginActivity activity, final Button loginButton) {
        final boolean typed = (activity.usernameField != null && activity.usernameField.getText().toString().trim().length() > 0)
                || (activity.passwordField != null && activity.passwordField.length() > 0)
                || !android.text.TextUtils.isEmpty(activity.savedPassword)
                || !android.text.TextUtils.isEmpty(activity.savedCloudToken);
        loginButton.setEnabled(!AppConfig.loginDisabled && typed);
    }
}
