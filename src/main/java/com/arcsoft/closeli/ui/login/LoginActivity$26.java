package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The SMS code field of the device-authorisation view: "Verify" works once a code is typed and no
 * verification is under way.
 */
class LoginActivity$26 implements TextWatcher {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$26(final LoginActivity this$0) {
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
        if (this.this$0.verifyButton != null && !this.this$0.countdownHandler.hasMessages(1)) {
            this.this$0.verifyButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
