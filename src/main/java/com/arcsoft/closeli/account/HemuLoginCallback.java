package com.arcsoft.closeli.account;

import com.arcsoft.closeli.data.AccountBean;

/**
 * The end of a HemuPro sign-in: 0 and the account, or the cloud's error code and null.
 */
public interface HemuLoginCallback {
    void onHemuLoginResult(int resultCode, AccountBean account);
}
