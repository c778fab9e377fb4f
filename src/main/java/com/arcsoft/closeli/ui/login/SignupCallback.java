package com.arcsoft.closeli.ui.login;

/**
 * The end of a registration: 0 or the cloud's error code, with the account and password asked for.
 */
public interface SignupCallback {
    void onSignupResult(int result, String account, String password);
}
