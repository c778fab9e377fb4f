/*
 * Confirm handler for the Wi-Fi credentials dialog that checks the entered network and password
 * confirmation, then asks every found camera to join that network. Invalid input shows a toast and
 * reopens the dialog for the same WifiItem. Valid input resets the result tally and the previous
 * connected mark, stores the chosen SSID, shows progress and starts one ConnectTask thread per
 * camera in deviceList. The SetWifiAccountCompleted handler later reads the wifiResults and
 * selectedSsid prepared here.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.discovery.ConnectParams;
import com.arcsoft.closeli.discovery.ConnectTask;
import com.arcsoft.closeli.discovery.DeviceScanner;
import com.arcsoft.closeli.discovery.Request;
import com.arcsoft.closeli.discovery.WifiCredentials;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.DeviceUtils2;

import java.util.Iterator;

class SearchDeviceTabletActivity$10 implements DialogInterface.OnClickListener {
   final SearchDeviceTabletActivity activity;
   final View view;
   final WifiCredentials credentials;
   final WifiItem wifiItem;

   SearchDeviceTabletActivity$10(SearchDeviceTabletActivity activity, View view, WifiCredentials credentials, WifiItem wifiItem) {
      this.activity = activity;
      this.view = view;
      this.credentials = credentials;
      this.wifiItem = wifiItem;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The keyboard is hidden before any branch, so it closes whether input is accepted or
      // rejected.
      DeviceUtils2.hideKeyboard(this.activity, this.view);
      if(this.credentials.isNetworkEmpty()) {
         DeviceUtils2.showToast(this.activity, this.activity.getString(R.string.network_empty));
         SearchDeviceTabletActivity.showWifiDialog(this.activity, this.wifiItem);
      } else if(!this.credentials.isPasswordConfirmed()) {
         DeviceUtils2.showToast(this.activity, this.activity.getString(R.string.confirm_password_failed));
         SearchDeviceTabletActivity.showWifiDialog(this.activity, this.wifiItem);
      } else {
         // Clearing wifiResults makes the per-camera tally start empty for this attempt.
         this.activity.wifiResults.clear();
         // With a previous selection, the entry matching it ignoring case is unmarked and redrawn
         // through message 7; without one, the first entry marked connected is unmarked with no
         // redraw.
         if(this.activity.selectedSsid != null) {
            Iterator iterator = this.activity.wifiList.iterator();

            while(iterator.hasNext()) {
               WifiItem item = (WifiItem)iterator.next();
               if(item.ssid.equalsIgnoreCase(this.activity.selectedSsid)) {
                  item.setConnected(false);
                  this.activity.handler.sendEmptyMessage(7);
                  break;
               }
            }
         } else {
            Iterator iterator = this.activity.wifiList.iterator();

            while(iterator.hasNext()) {
               WifiItem item = (WifiItem)iterator.next();
               if(item.connected) {
                  item.setConnected(false);
                  break;
               }
            }
         }

         // The SSID is stored before any task starts, because the completion handler marks the
         // entry whose SSID matches it.
         this.activity.selectedSsid = this.wifiItem.ssid;
         this.activity.showProgress(null, String.format(this.activity.getString(R.string.connecting_to), this.credentials.getNetwork().getSsid()));
         Iterator deviceIterator = this.activity.deviceList.iterator();

         while(deviceIterator.hasNext()) {
            CameraItem cameraItem = (CameraItem)deviceIterator.next();
            // For a non-guest account in connect mode 2, each camera is first pointed at the
            // ArcSoftCloud storage destination.
            if(AppConfig.connectMode.getValue() == 2 && !AppConfig.isGuest) {
               Request request = new Request();
               request.address = "0.0.0.0";
               request.destination = "ArcSoftCloud";
               this.activity.deviceScanner.setStorageDestination(cameraItem.sourceId, cameraItem.ipAddress, DeviceScanner.PORT, request);
            }

            // The network-state receiver sets networkLost again if the connection drops in mode
            // 1002.
            this.activity.networkLost = false;
            // Each camera gets its own thread, so connections run in parallel and can finish in
            // any order.
            ConnectParams params = new ConnectParams(this.credentials.getNetwork(), this.credentials.getPassword(), this.activity.username, this.activity.password, this.credentials.getSecurityType());
            ConnectTask task = new ConnectTask(this.activity, cameraItem.ipAddress, DeviceScanner.PORT, params, cameraItem.sourceId, cameraItem.getName());
            (new Thread(task)).start();
         }
      }

   }
}
