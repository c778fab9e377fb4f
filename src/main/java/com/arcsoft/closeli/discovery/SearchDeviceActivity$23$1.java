package com.arcsoft.closeli.discovery;

import android.os.AsyncTask;

/**
 * Without a cloud sign-in (trial, guest, connect mode 2) a tapped camera is set up on the LAN
 * only: its Wi-Fi networks are asked for, the answer comes as GetWifiInfoCompleted.
 */
class SearchDeviceActivity$23$1 extends AsyncTask<Void, Void, Void> {
    final SearchDeviceActivity$23 outer;
    final DeviceItem item;

    SearchDeviceActivity$23$1(SearchDeviceActivity$23 outer, DeviceItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (this.outer.activity.scanner != null) {
            this.outer.activity.scanner.getWifiList(item.getSourceId(), item.getIpAddress(), DeviceScanner.PORT);
        }
        return null;
    }
}
