/*
 * Click listener that opens CameraSettingActivity for the CameraItem in the clicked view's tag,
 * passing its name, path, source ID and IP address as extras.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingActivity;

class SearchDeviceTabletActivity$17 implements View.OnClickListener {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$17(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      CameraItem cameraItem = (CameraItem)view.getTag();
      // Views with no CameraItem tag are ignored, and the settings screen opens without finishing
      // this activity.
      if(cameraItem != null) {
         Intent intent = new Intent();
         intent.putExtra("com.arcsoft.closeli.Title", cameraItem.getName());
         intent.putExtra("com.arcsoft.closeli.path", cameraItem.getPath());
         intent.putExtra("com.arcsoft.closeli.src", cameraItem.getSourceId());
         intent.putExtra("com.arcsoft.closeli.IpAddress", cameraItem.getIpAddress());
         intent.setClass(this.activity, CameraSettingActivity.class);
         this.activity.startActivity(intent);
      }

   }
}
