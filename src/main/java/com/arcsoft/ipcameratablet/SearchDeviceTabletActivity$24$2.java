/*
 * Login callback for adding a camera: code 0 with an account continues to startAddCamera, and
 * anything else closes the progress and shows the msg_25 toast.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.utils.DeviceUtils2;

class SearchDeviceTabletActivity$24$2 implements AccountCallback {
   final SearchDeviceTabletActivity$24 parent;

   SearchDeviceTabletActivity$24$2(SearchDeviceTabletActivity$24 parent) {
      this.parent = parent;
   }

   @Override
   public void onAccountResult(int resultCode, AccountBean account) {
      // A zero code alone is not enough; a null account is treated as a failure.
      if(resultCode == 0 && account != null) {
         this.parent.activity.startAddCamera();
      } else {
         this.parent.activity.dismissProgress();
         DeviceUtils2.showToast(this.parent.activity.getBaseContext(), this.parent.activity.getString(R.string.msg_25));
      }

   }
}
