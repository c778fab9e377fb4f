package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.HemuLoginCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.login.AutoLoginChecker;
import com.arcsoft.closeli.utils.SharedPrefs;

/**
 * The end of a HemuPro sign-in: saves the account (and, with auto sign-in on, its password) and
 * opens the main screen, or tells why the cloud refused.
 */
class LoginActivity$32 implements HemuLoginCallback {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$32(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onHemuLoginResult(final int resultCode, final AccountBean account) {
        this.this$0.dismissProgress();
        if (resultCode == 0) {
            saveSignIn(this.this$0, account);
            return;
        }
        this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                AccountLoginListener.messageFor(resultCode, R.string.login_failed));
    }

    /** A phone-number sign-in succeeded: the account is saved and the main screen opens. */
    static void saveSignIn(final LoginActivity activity, final AccountBean account) {
        activity.saveAccount(account);
        final SharedPrefs prefs = SharedPrefs.open(activity.getApplicationContext(), "GeneralInfo");
        if (prefs.getBoolean("AutoLogin", AutoLoginChecker.isOnByDefault())) {
            prefs.put("com.arcsoft.closeli.SmbLoginPassword", account.getPassword());
        } else {
            prefs.remove("com.arcsoft.closeli.SmbLoginPassword");
        }
        prefs.commit();
        activity.launchMainActivity();
    }
}
