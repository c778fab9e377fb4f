/*
 * Item-click listener for the search list. In mode 1001 a tapped camera either logs in through
 * SessionManager and continues in a callback, or starts an async task for the device and moves to
 * nextStep. In mode 1002 a tapped network opens the Wi-Fi dialog. List positions start at 1, so
 * position p selects element p - 1, and position 0 or any position past the list does nothing.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.utils.DeviceUtils2;

class SearchDeviceActivity$23 implements AdapterView.OnItemClickListener {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$23(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        DeviceItem deviceItem;
        switch (this.activity.mode) {
            case 1001:
                // For example, with 3 devices, position 3 selects devices[2].
                if (position <= this.activity.devices.size() && position >= 1) {
                    deviceItem = this.activity.devices.get(position - 1);
                    if (deviceItem != null) {
                        // A real login is attempted only for a non-trial, non-guest user whose
                        // session is not in state 2. Everyone else goes straight to nextStep.
                        if (!AppConfig.isTrial && !AppConfig.isGuest && AppConfig.connectMode.getValue() != 2) {
                            this.activity.showProgress(null, this.activity.getString(R.string.msg_22));
                            // A login starts only when the session state is 0 or 2, and any other
                            // state goes straight to proceed. A false return means the login did
                            // not start, so the progress closes, a long toast shows and the login
                            // is reset. A true return leaves the rest to the $23$2 callback.
                            if (SessionManager.state == 0 || SessionManager.state == 2) {
                                if (!SessionManager.login(this.activity, this.activity.username, this.activity.password, this.activity.cloudToken, this.activity.unifiedId, new SearchDeviceActivity$23$2(this))) {
                                    this.activity.dismissProgress();
                                    DeviceUtils2.showLongToast(this.activity.getBaseContext(), this.activity.getString(R.string.msg_25));
                                    this.activity.resetLogin();
                                    return;
                                }
                                return;
                            }
                            this.activity.proceed();
                            return;
                        } else if (this.activity.devices.size() > 0) {
                            // The task is started and nextStep runs at once, without waiting for
                            // the task.
                            new SearchDeviceActivity$23$1(this, deviceItem).execute((Void[]) null);
                            SearchDeviceActivity.nextStep(this.activity, this.activity.mode);
                            return;
                        } else {
                            SearchDeviceActivity.nextStep(this.activity, this.activity.mode);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1002:
                if (position > this.activity.wifiItems.size() || position < 1) {
                    return;
                }
                WifiItem wifiItem = this.activity.wifiItems.get(position - 1);
                if (wifiItem != null) {
                    // The last position is the "other" entry added after the scanned networks. Its
                    // SSID is blanked before the dialog opens, for example at position 4 of 4.
                    if (position == this.activity.wifiItems.size()) {
                        wifiItem.ssid = "";
                    }
                    SearchDeviceActivity.showWifiDialog(this.activity, wifiItem);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
