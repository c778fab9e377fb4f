package com.arcsoft.closeli.discovery;

/**
 * After a camera took the Wi-Fi network in connect mode 2 (the phone is on the camera's own
 * network): waits for the phone to lose that network, which is the camera leaving for the new
 * one. Then the Wi-Fi step is done; if it does not happen in time, set_wifi_failed is shown.
 */
class SearchDeviceActivity$1$1 implements Runnable {
    static final long WAIT_MS = 30000;
    final SearchDeviceActivity$1 outer;

    SearchDeviceActivity$1$1(SearchDeviceActivity$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        final SearchDeviceActivity activity = this.outer.activity;
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!activity.networkLost && !activity.isFinishing() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
        activity.dismissProgress();
        if (activity.networkLost) {
            activity.runOnUiThread(() -> SearchDeviceActivity.nextStep(activity, 1002));
        } else {
            activity.runOnUiThread(new SearchDeviceActivity$1$1$1(this));
        }
    }
}
