/*
 * Click listener for the back control that steps back according to the search mode. Camera search
 * 1001 reopens the preparation screen with the credentials, tokens, sign-up flag and device ID
 * list, then finishes this activity. Modes 1002 and 1004 go to the previous step, 1003 does so
 * only when no NAS search is running, and other modes do nothing.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.discovery.PrepareSearchActivity;

class SearchDeviceTabletActivity$23 implements View.OnClickListener {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$23(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      switch(this.activity.searchMode) {
      case 1001:
         Intent intent = new Intent();
         intent.putExtra("com.arcsoft.closeli.username", this.activity.username);
         intent.putExtra("com.arcsoft.closeli.password", this.activity.password);
         intent.putExtra("com.arcsoft.closeli.cloudtoken", this.activity.cloudToken);
         intent.putExtra("com.arcsoft.closeli.unifiedID", this.activity.unifiedId);
         intent.putExtra("com.arcsoft.closeli.FromSignUp", this.activity.fromSignUp);
         intent.putExtra("com.arcsoft.closeli.DeviceIdList", this.activity.deviceIdList);
         intent.setClass(this.activity, PrepareSearchActivity.class);
         this.activity.startActivity(intent);
         // hasFinished makes finish run only once, even if the control is tapped again before the
         // activity closes.
         if(!this.activity.hasFinished) {
            this.activity.hasFinished = true;
            this.activity.finish();
         }
         break;
      case 1002:
         SearchDeviceTabletActivity.previousStep(this.activity, this.activity.searchMode);
         break;
      case 1003:
         if(!this.activity.nasSearching) {
            SearchDeviceTabletActivity.previousStep(this.activity, this.activity.searchMode);
         }
         break;
      case 1004:
         SearchDeviceTabletActivity.previousStep(this.activity, this.activity.searchMode);
      }

   }
}
