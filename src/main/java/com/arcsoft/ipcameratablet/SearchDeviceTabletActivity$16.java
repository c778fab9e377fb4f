/*
 * Network-state receiver that sets the activity's networkLost flag when the state extra reports no
 * network, but only in mode 1002. A missing extra counts as connected, and the flag is never
 * cleared here.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SearchDeviceTabletActivity$16 extends BroadcastReceiver {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$16(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if(!intent.getBooleanExtra("com.arcsoft.closeli.NetworkCurrentState", true) && this.activity.searchMode == 1002) {
         this.activity.networkLost = true;
      }

   }
}
