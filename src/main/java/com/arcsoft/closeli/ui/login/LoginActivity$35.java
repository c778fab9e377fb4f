package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys while a progress dialog shows: the search key would open the system search over it and is
 * swallowed; the others keep their use.
 */
class LoginActivity$35 implements DialogInterface.OnKeyListener {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$35(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
