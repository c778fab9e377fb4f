/*
 * Runs the "Verify" step of the device authorisation and handles the cloud's answer. onClick reads
 * the trimmed SMS code, starts countdown 1, then asks LoginManager to check the code for the phone
 * number and this device's id, with this object as the callback. onLoginResult stops that
 * countdown and restores the button. On a nonzero result it shows an alert; on zero it closes the
 * view and signs in again with the phone number and password captured at construction.
 */
package com.arcsoft.closeli.ui.login;

import android.view.View;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.LoginManager;
import com.arcsoft.closeli.account.LoginResultCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.devices.AccountStore;

/**
 * "Verify" in the device-authorisation view: the cloud checks the SMS code for this phone; when it
 * is right the phone is authorised and the sign-in runs again. "Verify" waits meanwhile (countdown 1).
 */
class LoginActivity$27 implements View.OnClickListener, LoginResultCallback {
    final /* synthetic */ LoginActivity this$0;
    final /* synthetic */ String phoneNumber;
    final /* synthetic */ String password;

    LoginActivity$27(final LoginActivity this$0, final String phoneNumber, final String password) {
        this.this$0 = this$0;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    @Override
    public void onClick(final View view) {
        final String code = this.this$0.checkCodeField.getText().toString().trim();
        // While countdown 1 has messages pending, LoginActivity$26 leaves the button alone, so
        // typing cannot enable a second request.
        this.this$0.startVerifyCountdown();
        LoginManager.getInstance().verifyCheckCode(this.phoneNumber, code, AccountStore.getDeviceId(this.this$0), this);
    }

    @Override
    public void onLoginResult(final int resultCode, final AccountBean account) {
        // Removes the remaining ticks so that LoginActivity$30 case 1 does not overwrite the label
        // restored below.
        this.this$0.countdownHandler.removeMessages(1);
        this.this$0.verifyButton.setText(this.this$0.getString(R.string.smb_login_verify_check_code));
        // The button is enabled even when the code field is empty.
        this.this$0.verifyButton.setEnabled(true);
        if (resultCode != 0) {
            this.this$0.showAlertWithResId(this.this$0.getString(AccountLoginListener.titleFor(resultCode)),
                    AccountLoginListener.messageFor(resultCode, R.string.request_failed));
            return;
        }
        this.this$0.hideDeviceAuth();
        this.this$0.loginWithPassword(this.phoneNumber, this.password);
    }
}
