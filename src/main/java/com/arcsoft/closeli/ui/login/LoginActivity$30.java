/*
 * Drives four countdowns, chosen by msg.what. On each tick with its counter above zero it writes
 * the seconds left into its control, decrements that LoginActivity counter and posts the same what
 * again after 1000 ms. At zero it restores the label and the enabled state. The counters live in
 * LoginActivity, so a countdown's starter must set the counter before the first message. Callers
 * cancel a countdown with removeMessages(what).
 */
package com.arcsoft.closeli.ui.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.arcsoft.closeli.R;

/**
 * The 60-second waits, one tick a second: 0 resend SMS code, 1 verify, 2 register code ("get
 * code"), 3 forgot-password "Send" (its button in obj). Each shows the seconds left, then gives its
 * control back.
 */
class LoginActivity$30 extends Handler {
    final /* synthetic */ LoginActivity this$0;

    LoginActivity$30(final LoginActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleMessage(final Message msg) {
        final LoginActivity a = this.this$0;
        switch (msg.what) {
            case 0:
                if (a.resendCountdown > 0) {
                    // The post-decrement shows the value before the decrement. A counter of 3
                    // shows 3, 2 and 1 on three ticks, and the fourth tick restores the label.
                    a.resendCodeView.setText(a.getString(R.string.smb_login_resend_wait, a.resendCountdown--));
                    this.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    a.resendCodeView.setText(R.string.smb_login_resend_check_code);
                    a.resendCodeView.setEnabled(true);
                }
                break;
            case 1:
                if (a.verifyCountdown > 0) {
                    a.verifyButton.setText(a.getString(R.string.smb_login_verify_wait, a.verifyCountdown--));
                    this.sendEmptyMessageDelayed(1, 1000L);
                } else {
                    a.verifyButton.setText(a.getString(R.string.smb_login_verify_check_code));
                    // The button is re-enabled only if a code is typed, the same rule
                    // LoginActivity$26 applies.
                    a.verifyButton.setEnabled(a.checkCodeField.getText().toString().trim().length() > 0);
                }
                break;
            case 2:
                if (a.registerCountdown > 0) {
                    a.captchaTimerText.setText(a.getString(R.string.get_captcha_again, a.registerCountdown--));
                    this.sendEmptyMessageDelayed(2, 1000L);
                } else {
                    a.captchaTimerText.setText(R.string.get_captcha);
                    // The get-code control works again only if the register account field holds
                    // text.
                    a.captchaLayout.setEnabled(a.signupAccountField.getText().toString().trim().length() > 0);
                }
                break;
            case 3: {
                // Countdown 3's button is not a field of the activity, so it travels in msg.obj.
                final Button sendButton = (Button) msg.obj;
                if (a.forgetCountdown > 0) {
                    sendButton.setText(a.getString(R.string.send_again_in, a.forgetCountdown--));
                    // obtainMessage passes the button on to the next tick; an empty message would
                    // drop obj.
                    this.sendMessageDelayed(this.obtainMessage(3, sendButton), 1000L);
                } else {
                    sendButton.setText(R.string.btn_send);
                    sendButton.setEnabled(true);
                }
                break;
            }
            default:
                // Any other what is left to the base Handler.
                super.handleMessage(msg);
                break;
        }
    }
}
