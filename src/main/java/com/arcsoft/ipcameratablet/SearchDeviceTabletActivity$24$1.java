package com.arcsoft.ipcameratablet;

import android.os.AsyncTask;

import com.arcsoft.closeli.discovery.DeviceScanner;

/**
 * Without a cloud sign-in (trial, guest, connect mode 2) a tapped camera is set up on the LAN
 * only: its Wi-Fi networks are asked for, the answer comes as GetWifiInfoCompleted.
 */
class SearchDeviceTabletActivity$24$1 extends AsyncTask<Void, Void, Void> {
   final SearchDeviceTabletActivity$24 parent;
   final CameraItem cameraItem;

   SearchDeviceTabletActivity$24$1(SearchDeviceTabletActivity$24 parent, CameraItem cameraItem) {
      this.parent = parent;
      this.cameraItem = cameraItem;
   }

   @Override
   protected Void doInBackground(Void... params) {
      if(this.parent.activity.deviceScanner != null) {
         this.parent.activity.deviceScanner.getWifiList(this.cameraItem.getSourceId(), this.cameraItem.getIpAddress(), DeviceScanner.PORT);
      }

      return null;
   }
}
