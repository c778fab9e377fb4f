package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * The Next button of modes 1002 to 1004. Without a cloud sign-in (trial, guest, connect mode 2)
 * it goes straight on; otherwise, when the session was lost (the Wi-Fi change can cut the tablet
 * off) or never made, it signs in again first, one callback per mode, and goes on.
 */
class SearchDeviceTabletActivity$28 implements View.OnClickListener {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$28(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.loginPending) {
         return;
      }

      if(AppConfig.isTrial || AppConfig.isGuest || AppConfig.connectMode.getValue() == 2) {
         SearchDeviceTabletActivity.nextStep(this.activity, this.activity.searchMode);
         return;
      }

      if(!this.activity.networkLost && SessionManager.state != 0 && SessionManager.state != 2) {
         this.activity.startAddCamera();
         return;
      }

      this.activity.loginPending = true;
      this.activity.showProgress(null, this.activity.getString(R.string.msg_22));
      boolean started;
      switch(this.activity.searchMode) {
      case 1002:
         started = this.login(new SearchDeviceTabletActivity$28$2(this));
         break;
      case 1003:
         started = this.login(new SearchDeviceTabletActivity$28$3(this));
         break;
      default:
         started = this.login(new SearchDeviceTabletActivity$28$4(this));
      }

      if(!started) {
         this.activity.dismissProgress();
         DeviceUtils2.showLongToast(this.activity.getBaseContext(), this.activity.getString(R.string.msg_25));
         this.activity.onLoginFailed();
      }
   }

   private boolean login(AccountCallback callback) {
      this.activity.networkLost = false;
      return SessionManager.login(this.activity, this.activity.username, this.activity.password, this.activity.cloudToken, this.activity.unifiedId, callback);
   }
}
