/*
 * Login result callback that goes on to startAddCamera, on the activity held by its parent, when
 * the code is 0 and an account is present.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.utils.DeviceUtils2;

class SearchDeviceTabletActivity$28$2 implements AccountCallback {
   final SearchDeviceTabletActivity$28 parent;

   SearchDeviceTabletActivity$28$2(SearchDeviceTabletActivity$28 parent) {
      this.parent = parent;
   }

   @Override
   public void onAccountResult(int resultCode, AccountBean account) {
      // A null account counts as a failure even with code 0, which closes the progress and shows
      // the msg_25 toast.
      if(resultCode == 0 && account != null) {
         this.parent.activity.startAddCamera();
      } else {
         this.parent.activity.dismissProgress();
         DeviceUtils2.showToast(this.parent.activity.getBaseContext(), this.parent.activity.getString(R.string.msg_25));
      }

   }
}
