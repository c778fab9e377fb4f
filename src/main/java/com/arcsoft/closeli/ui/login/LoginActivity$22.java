package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Phone-number field of the "get a new password" page: "Send" works once a number is typed and no
 * wait is running.
 */
class LoginActivity$22 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$22(final LoginActivity this$0) {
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
        if (this.this$0.forgetSendButton != null && !this.this$0.countdownHandler.hasMessages(3)) {
            this.this$0.forgetSendButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
