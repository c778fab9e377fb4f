package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.data.AccountBean;

/**
 * The end of a sign-in with e-mail or phone and password: saves the account and opens the main
 * screen, or tells the user why the cloud refused.
 */
class AccountLoginListener implements AccountCallback {
    private final LoginActivity activity;

    AccountLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountResult(int error, AccountBean accountBean) {
        activity.dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        if (error == 0) {
            activity.saveAccount(accountBean);
            activity.launchMainActivity();
        } else if (error == -6) {
            activity.showActivateAccountDialog();
        } else {
            activity.showAlertWithResId(activity.getString(titleFor(error)), messageFor(error, R.string.login_failed));
        }
    }

    /** The title of the message for a refusal of the cloud. */
    static int titleFor(int error) {
        return error == -8 ? R.string.hmm : error == -1 || error == -3 || error == -4 || error == -5
                ? R.string.info_title : R.string.uh_oh;
    }

    /** The message for a refusal of the cloud; otherMessage for codes without their own. */
    static int messageFor(int error, int otherMessage) {
        switch (error) {
            case -1:
            case -5:
                return R.string.username_password_wrong;
            case -3:
            case -4:
                return R.string.network_error;
            case -6:
                return R.string.remind_active_account;
            case -7:
                return R.string.account_exists;
            case -8:
                return R.string.user_not_exsit;
            case -11:
                return R.string.captcha_wrong;
            default:
                return otherMessage;
        }
    }
}
