/*
 * Handler that runs search steps by message code: 0 redraws the device list, 1 starts a scan, 2
 * ends it and picks the layout, 6 adds a found camera carried in the message, and 7 refreshes the
 * Wi-Fi adapter. Other codes are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.discovery.DeviceScanner;

class SearchDeviceTabletActivity$12 extends Handler {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$12(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         this.activity.refreshDeviceList();
         break;
      case 1:
         // Camera mode 1001 clears the found cameras and their count; any other mode clears only
         // the NAS list.
         if(1001 == this.activity.searchMode) {
            this.activity.showProgress(null, this.activity.getResources().getString(R.string.searching_for_camera));
            this.activity.deviceList.clear();
            this.activity.deviceCount = 0;
         } else {
            this.activity.showProgress(null, this.activity.getResources().getString(R.string.searching_nas));
            this.activity.nasList.clear();
         }

         this.activity.resultLayout.setVisibility(View.GONE);
         this.activity.emptyLayout.setVisibility(View.GONE);
         this.activity.refreshDeviceList();
         // One scanner is kept across searches and reset instead of being created again.
         if(this.activity.deviceScanner == null) {
            this.activity.deviceScanner = new DeviceScanner();
         } else {
            this.activity.deviceScanner.reset();
         }

         boolean searchNas;
         // Only mode 1003 scans for NAS; modes 1001, 1002 and 1004 pass false.
         if(1003 == this.activity.searchMode) {
            searchNas = true;
         } else {
            searchNas = false;
         }

         this.activity.deviceScanner.start(this.activity, this.activity.username, this.activity.password, searchNas);
         break;
      case 2:
         this.activity.stopSearch();
         this.activity.dismissProgress();
         // Only camera mode with no results shows the empty layout; every other case, an empty NAS
         // search included, shows the result layout.
         if(1001 == this.activity.searchMode && this.activity.deviceList.size() < 1) {
            this.activity.showNoDeviceFound();
            this.activity.resultLayout.setVisibility(View.GONE);
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
         } else {
            this.activity.resultLayout.setVisibility(View.VISIBLE);
            this.activity.emptyLayout.setVisibility(View.GONE);
         }

         if(1003 == this.activity.searchMode && this.activity.nasList.size() < 1) {
            ;
         }
         break;
      case 6:
         CameraItem cameraItem = (CameraItem)message.obj;
         SearchDeviceTabletActivity.addFoundDevice(this.activity, cameraItem);
         break;
      case 7:
         this.activity.wifiAdapter.notifyDataSetChanged();
      }

   }
}
