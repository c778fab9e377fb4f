/*
 * Checks the phone number and the stored password before signing in, and prompts for whichever is
 * missing.
 */
package com.arcsoft.closeli.ui.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.arcsoft.closeli.R;

/**
 * "Sign in" on the phone-number page: signs in with the phone number and the password typed
 * (kept in savedPassword by the password field's watcher).
 */
class LoginActivity$17 implements View.OnClickListener {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ Button loginButton;

    LoginActivity$17(final LoginActivity this$0, final Button loginButton) {
        this.this$0 = this$0;
        this.loginButton = loginButton;
    }

    @Override
    public void onClick(final View view) {
        final String phone = this.this$0.usernameField.getText().toString().trim();
        // The password comes from savedPassword, not from the field; null, when nothing has been
        // typed yet, counts as empty.
        final String password = this.this$0.savedPassword == null ? "" : this.this$0.savedPassword;
        final String title = this.this$0.getString(R.string.info_title);
        // The number is checked first, so when both are empty only the enter_account prompt shows.
        if (phone.length() == 0) {
            this.this$0.showAlertWithResId(title, R.string.enter_account);
        } else if (password.length() == 0) {
            this.this$0.showAlertWithResId(title, R.string.enter_password);
        } else {
            ((InputMethodManager) this.this$0.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.loginButton.getWindowToken(), 0);
            this.this$0.loginWithPassword(phone, password);
        }
    }
}
