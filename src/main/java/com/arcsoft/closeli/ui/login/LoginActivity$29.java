package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys while "Signing in…" shows: the sign-in is not broken off; back puts the app behind the
 * other apps while it goes on, search is swallowed.
 */
class LoginActivity$29 implements DialogInterface.OnKeyListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$29(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.this$0.moveTaskToBack(true);
            }
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
