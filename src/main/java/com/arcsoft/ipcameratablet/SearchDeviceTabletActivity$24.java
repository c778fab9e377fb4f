/*
 * Item-click listener for the found-camera list that starts adding the tapped camera, only in mode
 * 1001 and for positions inside deviceList. Full accounts go through a session login first. Trial,
 * guest or mode-2 use runs an async task for the camera and moves straight to the next step.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.DeviceUtils2;

class SearchDeviceTabletActivity$24 implements AdapterView.OnItemClickListener {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$24(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      switch(this.activity.searchMode) {
      case 1001:
         if(position < this.activity.deviceList.size()) {
            CameraItem cameraItem = this.activity.deviceList.get(position);
            if(cameraItem != null) {
               if(!AppConfig.isTrial && !AppConfig.isGuest && AppConfig.connectMode.getValue() != 2) {
                  this.activity.showProgress(null, this.activity.getString(R.string.msg_22));
                  // Any session state other than 0 or 2 adds the camera at once; those two states
                  // log in with the stored credentials, and the callback continues later.
                  if(SessionManager.state != 0 && SessionManager.state != 2) {
                     this.activity.startAddCamera();
                  } else if(!SessionManager.login(this.activity, this.activity.username, this.activity.password, this.activity.cloudToken, this.activity.unifiedId, new SearchDeviceTabletActivity$24$2(this))) {
                     this.activity.dismissProgress();
                     DeviceUtils2.showLongToast(this.activity.getBaseContext(), this.activity.getString(R.string.msg_25));
                     this.activity.onLoginFailed();
                  }
               } else {
                  (new SearchDeviceTabletActivity$24$1(this, cameraItem)).execute((Void[])null);
                  // The next step is taken without waiting for the task to finish.
                  SearchDeviceTabletActivity.nextStep(this.activity, this.activity.searchMode);
               }
            }
         }
      }

   }
}
