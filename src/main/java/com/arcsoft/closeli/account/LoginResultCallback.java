package com.arcsoft.closeli.account;

import com.arcsoft.closeli.data.AccountBean;

/**
 * The answer of an account request of LoginManager: 0 or the cloud's error code; the account is
 * given only by a sign-in that succeeded.
 */
public interface LoginResultCallback {
    void onLoginResult(int resultCode, AccountBean account);
}
