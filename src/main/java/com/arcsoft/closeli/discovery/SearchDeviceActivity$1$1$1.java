package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.R;

/**
 * Runnable that shows the set_wifi_failed text through showMessage on the activity reached via
 * outer.outer.
 */
class SearchDeviceActivity$1$1$1 implements Runnable {
    final SearchDeviceActivity$1$1 outer;

    SearchDeviceActivity$1$1$1(SearchDeviceActivity$1$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SearchDeviceActivity.showMessage(this.outer.outer.activity, this.outer.outer.activity.getString(R.string.set_wifi_failed));
    }
}
