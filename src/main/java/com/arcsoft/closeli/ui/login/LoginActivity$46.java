package com.arcsoft.closeli.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.arcsoft.closeli.R;

/**
 * "Sign in": signs in with the account and the password typed, or with the saved password or
 * token when the password field was left empty ("unchanged"). An empty field is told.
 */
class LoginActivity$46 implements View.OnClickListener {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button loginButton;

    LoginActivity$46(final LoginActivity this$0, final Button loginButton) {
        this.this$0 = this$0;
        this.loginButton = loginButton;
    }

    @Override
    public void onClick(final View view) {
        final String username = this.this$0.usernameField.getText().toString().trim();
        final String password = this.this$0.passwordField.getText().toString();
        final String title = this.this$0.getString(R.string.info_title);
        final boolean saved = !TextUtils.isEmpty(this.this$0.savedPassword) || !TextUtils.isEmpty(this.this$0.savedCloudToken);
        if (username.length() == 0) {
            this.this$0.showAlertWithResId(title, R.string.enter_account);
            return;
        }
        if (password.length() == 0 && !saved) {
            this.this$0.showAlertWithResId(title, R.string.enter_password);
            return;
        }
        ((InputMethodManager) this.this$0.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.loginButton.getWindowToken(), 0);
        if (password.length() == 0) {
            this.this$0.loginWithCredentials(username, this.this$0.savedPassword, this.this$0.savedCloudToken);
        } else {
            this.this$0.loginWithCredentials(username, password, "");
        }
    }

    /** An account is named by an e-mail address or a phone number. */
    static boolean isAccountName(final String account) {
        return Patterns.EMAIL_ADDRESS.matcher(account).matches() || account.matches("\\+?[0-9]{5,20}");
    }
}
