/*
 * Account callback that continues to startAddCamera, on its parent's activity, after a login
 * returning code 0 with an account.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.utils.DeviceUtils2;

class SearchDeviceTabletActivity$28$3 implements AccountCallback {
   final SearchDeviceTabletActivity$28 parent;

   SearchDeviceTabletActivity$28$3(SearchDeviceTabletActivity$28 parent) {
      this.parent = parent;
   }

   @Override
   public void onAccountResult(int resultCode, AccountBean account) {
      // Any other result closes the progress first, then shows the msg_25 toast using the base
      // context.
      if(resultCode == 0 && account != null) {
         this.parent.activity.startAddCamera();
      } else {
         this.parent.activity.dismissProgress();
         DeviceUtils2.showToast(this.parent.activity.getBaseContext(), this.parent.activity.getString(R.string.msg_25));
      }

   }
}
