package com.arcsoft.ipcameratablet;

/**
 * After a camera took the Wi-Fi network in connect mode 2 (the tablet is on the camera's own
 * network): waits for the tablet to lose that network, which is the camera leaving for the new
 * one. Then the Wi-Fi step is done; if it does not happen in time, set_wifi_failed is shown.
 */
class SearchDeviceTabletActivity$1$1 implements Runnable {
   static final long WAIT_MS = 30000;
   final SearchDeviceTabletActivity$1 parent;

   SearchDeviceTabletActivity$1$1(SearchDeviceTabletActivity$1 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      final SearchDeviceTabletActivity activity = this.parent.activity;
      long end = System.currentTimeMillis() + WAIT_MS;
      while(!activity.networkLost && !activity.isFinishing() && System.currentTimeMillis() < end) {
         try {
            Thread.sleep(500);
         } catch (InterruptedException e) {
            return;
         }
      }

      activity.runOnUiThread(() -> activity.dismissProgress());
      if(activity.networkLost) {
         activity.runOnUiThread(() -> SearchDeviceTabletActivity.nextStep(activity, 1002));
      } else {
         activity.runOnUiThread(new SearchDeviceTabletActivity$1$1$1(this));
      }
   }
}
