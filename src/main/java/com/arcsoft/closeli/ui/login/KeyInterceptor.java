package com.arcsoft.closeli.ui.login;

import android.view.KeyEvent;

/**
 * Gets the sign-in screen's key presses first; true when it used the key.
 */
public interface KeyInterceptor {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
