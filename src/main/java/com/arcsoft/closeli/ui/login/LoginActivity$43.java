package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Password field of the sign-in page: once a password is typed, it replaces the saved password
 * and token ("unchanged").
 */
class LoginActivity$43 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$43(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (s.length() > 0) {
            this.this$0.savedPassword = "";
            this.this$0.savedCloudToken = "";
        }
    }
}
