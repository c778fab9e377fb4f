package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * The Next button of modes 1002 to 1004. Without a cloud sign-in (trial, guest, connect mode 2)
 * it goes straight on; otherwise, when the session was lost (the Wi-Fi change can cut the phone
 * off) or never made, it signs in again first, one callback per mode, and proceeds.
 */
class SearchDeviceActivity$26 implements View.OnClickListener {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$26(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.pendingLogin) {
            return;
        }
        if (AppConfig.isTrial || AppConfig.isGuest || AppConfig.connectMode.getValue() == 2) {
            SearchDeviceActivity.nextStep(this.activity, this.activity.mode);
            return;
        }
        if (!this.activity.networkLost && SessionManager.state != 0 && SessionManager.state != 2) {
            this.activity.proceed();
            return;
        }
        this.activity.pendingLogin = true;
        this.activity.showProgress(null, this.activity.getString(R.string.msg_22));
        boolean started;
        switch (this.activity.mode) {
            case 1002:
                started = login(new SearchDeviceActivity$26$2(this));
                break;
            case 1003:
                started = login(new SearchDeviceActivity$26$3(this));
                break;
            default:
                started = login(new SearchDeviceActivity$26$4(this));
                break;
        }
        if (!started) {
            this.activity.dismissProgress();
            DeviceUtils2.showLongToast(this.activity.getBaseContext(), this.activity.getString(R.string.msg_25));
            this.activity.resetLogin();
        }
    }

    private boolean login(com.arcsoft.closeli.account.AccountCallback callback) {
        this.activity.networkLost = false;
        return SessionManager.login(this.activity, this.activity.username, this.activity.password,
                this.activity.cloudToken, this.activity.unifiedId, callback);
    }
}
