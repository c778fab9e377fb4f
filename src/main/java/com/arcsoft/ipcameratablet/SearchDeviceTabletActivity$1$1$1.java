/*
 * Runnable that shows the localized Wi-Fi setup failure message through the activity's static
 * showMessage, finding the activity two parent links up.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.R;

class SearchDeviceTabletActivity$1$1$1 implements Runnable {
   final SearchDeviceTabletActivity$1$1 parent;

   SearchDeviceTabletActivity$1$1$1(SearchDeviceTabletActivity$1$1 parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      SearchDeviceTabletActivity.showMessage(this.parent.parent.activity, this.parent.parent.activity.getString(R.string.set_wifi_failed));
   }
}
