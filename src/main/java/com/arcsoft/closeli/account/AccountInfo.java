package com.arcsoft.closeli.account;

import android.content.Context;

import com.arcsoft.closeli.devices.AccountStore;

/**
 * The signed-in account as local data is filed under it.
 */
public class AccountInfo {
    /** The id that the account's local data (cached cameras) is kept under: its user name. */
    public static String getAccountId(Context context) {
        return AccountStore.getUserId(context);
    }
}
