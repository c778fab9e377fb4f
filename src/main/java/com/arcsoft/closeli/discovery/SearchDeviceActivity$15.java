/*
 * Listens for network-state broadcasts and, only in mode 1002, sets networkLost when the extra
 * reports no connection. A missing extra counts as connected, and the flag is never reset here.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchDeviceActivity$15 extends BroadcastReceiver {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$15(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean networkConnected = intent.getBooleanExtra("com.arcsoft.closeli.NetworkCurrentState", true);
        if (!networkConnected && this.activity.mode == 1002) {
            this.activity.networkLost = true;
        }
    }
}
