/*
 * Broadcast receiver that turns results from camera setup and login into changes on the search
 * activity. The intent action picks the branch, which reads the extras and then updates the
 * activity's shared lists and maps (deviceList, wifiList, wifiResults, storageResults). It renames
 * cameras, rebuilds the Wi-Fi list, reports login outcomes, and tallies per-camera Wi-Fi and
 * storage results. Those tallies are keyed by source ID and summarized only when every tracked
 * camera has answered. Wi-Fi list redraws go through the activity handler as message 7.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.ConfigResult;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.discovery.CameraWifiInfo;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.Iterator;

class SearchDeviceTabletActivity$1 extends BroadcastReceiver {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$1(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // The first three actions match ignoring case; the login and storage actions must match
      // exactly.
      if(action.equalsIgnoreCase("com.arcsoft.closeli.SetDeviceName")) {
         String sourceId = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
         boolean success = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
         String deviceName = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.devicename");
         // A failed rename, or one without a source ID, changes nothing; otherwise only the first
         // camera whose source ID matches ignoring case is renamed, and the list is redrawn once.
         if(success && sourceId != null) {
            Iterator iterator = this.activity.deviceList.iterator();

            while(iterator.hasNext()) {
               CameraItem cameraItem = (CameraItem)iterator.next();
               if(sourceId.equalsIgnoreCase(cameraItem.getSourceId())) {
                  cameraItem.setName(deviceName);
                  this.activity.refreshDeviceList();
                  break;
               }
            }
         }
      } else if(action.equalsIgnoreCase("com.arcsoft.closeli.GetWifiInfoCompleted")) {
         // The search is stopped and progress dismissed before the list is read, so both happen
         // even when no list arrives.
         this.activity.stopSearch();
         this.activity.dismissProgress();
         // A null list leaves the old wifiList as it was and shows the get-Wi-Fi-failed toast
         // instead.
         ArrayList wifiInfoList = (ArrayList)intent.getExtras().getSerializable("com.arcsoft.closeli.WifiInfoList");
         if(wifiInfoList != null) {
            this.activity.wifiList.clear();

            for(Iterator iterator = wifiInfoList.iterator(); iterator.hasNext(); ) {
               CameraWifiInfo wifiInfo = (CameraWifiInfo)iterator.next();
               WifiItem wifiItem = new WifiItem(this.activity, wifiInfo);
               this.activity.wifiList.add(wifiItem);
            }

            // An "other" entry is appended after the reported networks, so after any rebuild the
            // last index belongs to it; the connected-marking code below relies on that position.
            WifiItem otherItem = WifiItem.createOther(this.activity, "");
            this.activity.wifiList.add(otherItem);
            // Message 7 makes the activity handler call notifyDataSetChanged on the Wi-Fi adapter.
            this.activity.handler.sendEmptyMessage(7);
         } else {
            DeviceUtils2.showToast(this.activity, this.activity.getString(R.string.get_wifi_failed));
         }
      } else if(action.equalsIgnoreCase("com.arcsoft.closeli.SetWifiAccountCompleted")) {
         // The put, the completeness check and the clear all run while holding the wifiResults
         // lock, so they act as one step for other code that locks the same map.
         synchronized(this.activity.wifiResults) {
            String sourceId = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
            String title = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.Title");
            boolean success = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
            int mode = AppConfig.connectMode.getValue();
            boolean connected = true;
            if(mode != 2) {
               // Results are keyed by source ID, so a repeated broadcast from one camera replaces
               // its entry instead of adding another.
               this.activity.wifiResults.put(sourceId, new ConfigResult(title, success));
               // With three cameras, the first two broadcasts only store results and the third
               // triggers the report.
               if(this.activity.wifiResults.size() == this.activity.deviceList.size()) {
                  this.activity.dismissProgress();
                  StringBuilder connectedNames = new StringBuilder();
                  StringBuilder disconnectedNames = new StringBuilder();
                  Iterator iterator = this.activity.wifiResults.keySet().iterator();

                  while(iterator.hasNext()) {
                     String key = (String)iterator.next();
                     if(this.activity.wifiResults.get(key).isSuccess()) {
                        connectedNames.append("\n\t" + this.activity.wifiResults.get(key).getTitle());
                     } else {
                        disconnectedNames.append("\n\t" + this.activity.wifiResults.get(key).getTitle());
                     }
                  }

                  // Any failure shows both lists with the localized connected and disconnected
                  // labels, for example label, colon, "\n\tCam A", a blank line, then label,
                  // colon, "\n\tCam B". The map is then cleared so the next attempt tallies from
                  // empty.
                  if(disconnectedNames.length() != 0) {
                     connectedNames.insert(0, this.activity.getString(R.string.connected) + ":");
                     disconnectedNames.insert(0, this.activity.getString(R.string.disconnected) + ":");
                     String message = connectedNames.toString() + "\n\n" + disconnectedNames.toString();
                     SearchDeviceTabletActivity.showMessage(this.activity, message);
                     this.activity.wifiResults.clear();
                  } else {
                     // When every camera succeeded, the map is left filled here; the Wi-Fi
                     // dialog's confirm handler clears it before the next attempt. The entry whose
                     // SSID matches selectedSsid ignoring case is marked and redrawn.
                     Iterator wifiIterator = this.activity.wifiList.iterator();

                     while(wifiIterator.hasNext()) {
                        WifiItem wifiItem = (WifiItem)wifiIterator.next();
                        if(wifiItem.getSsid().equalsIgnoreCase(this.activity.selectedSsid)) {
                           // the last entry of the list is never marked as connected
                           if(this.activity.wifiList.indexOf(wifiItem) == this.activity.wifiList.size() - 1) {
                              connected = false;
                           }

                           wifiItem.setConnected(connected);
                           this.activity.handler.sendEmptyMessage(7);
                           break;
                        }
                     }
                  }
               }
            } else if(success) {
               // In connect mode 2 results are not tallied, and each successful broadcast starts
               // its own WaitWifiDisconnect thread.
               Thread thread = new Thread(new SearchDeviceTabletActivity$1$1(this));
               thread.setName("WaitWifiDisconnect");
               thread.start();
            } else {
               this.activity.dismissProgress();
               SearchDeviceTabletActivity.showMessage(this.activity, this.activity.getString(R.string.set_wifi_failed));
            }
         }
      } else if(action.equals("com.arcsoft.closeli.logincompleted")) {
         this.activity.dismissProgress();
         // A missing result code reads as -1.
         int resultCode = intent.getIntExtra("com.arcsoft.closeli.resultcode", -1);
         if(resultCode == 0) {
            this.activity.onLoginSucceeded();
         } else if(resultCode != -1 && resultCode != -5) {
            if(resultCode != -3 && resultCode != -4) {
               if(resultCode == -6) {
                  this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.remind_active_account));
               } else if(resultCode == -8) {
                  this.activity.showAlert(this.activity.getResources().getString(R.string.hmm), this.activity.getString(R.string.user_not_exsit));
               } else {
                  this.activity.showAlert(this.activity.getResources().getString(R.string.uh_oh), this.activity.getString(R.string.login_failed));
               }
            } else {
               this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.network_error));
            }
         } else {
            this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.username_password_wrong));
         }
      } else if(action.equals("com.arcsoft.closeli.SetRecordDevice")) {
         String sourceId = intent.getStringExtra("com.arcsoft.closeli.src");
         // Only source IDs already in storageResults are updated, so broadcasts arriving while the
         // map is null, or for cameras it does not hold, are ignored.
         if(this.activity.storageResults != null) {
            if(this.activity.storageResults.containsKey(sourceId)) {
               // Entries move from 0 to 1 on success or -1 on failure; a repeated broadcast
               // overwrites the earlier outcome.
               if(intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false)) {
                  this.activity.storageResults.put(sourceId, Integer.valueOf(1));
               } else {
                  this.activity.storageResults.put(sourceId, Integer.valueOf(-1));
               }

               // The scan stops at the first entry still 0, leaving finished false; otherwise
               // finished is true and succeeded is false if any entry is -1. So {A:1, B:-1} shows
               // the failure toast, and {A:1, B:0} does nothing and keeps the progress up.
               boolean allDone = true;
               boolean allSucceeded = true;
               Iterator iterator = this.activity.storageResults.keySet().iterator();

               boolean finished;
               boolean succeeded;
               while(true) {
                  finished = allDone;
                  succeeded = allSucceeded;
                  if(!iterator.hasNext()) {
                     break;
                  }

                  String key = (String)iterator.next();
                  if(this.activity.storageResults.get(key).intValue() == 0) {
                     finished = false;
                     succeeded = allSucceeded;
                     break;
                  }

                  if(this.activity.storageResults.get(key).intValue() == -1) {
                     allSucceeded = false;
                  }
               }

               if(finished) {
                  if(succeeded) {
                     // Only when all succeeded is the destination saved, with the cloud radio
                     // checked exactly when it is ArcSoftCloud; a missing destination skips both
                     // but still clears the map.
                     String destination = intent.getStringExtra("com.arcsoft.closeli.StorageDestination");
                     if(destination != null) {
                        SharedPrefs.open(this.activity.getApplicationContext(), "GeneralInfo").put("com.arcsoft.closeli.StorageDestination", destination).commit();
                        if(this.activity.cloudRadio != null) {
                           if(destination.equals("ArcSoftCloud")) {
                              this.activity.cloudRadio.setImageResource(R.drawable.setup_3_radio_c);
                           } else {
                              this.activity.cloudRadio.setImageResource(R.drawable.setup_3_radio_n);
                           }
                        }
                     }

                     this.activity.storageResults.clear();
                  } else {
                     // After a failure the entries stay, so a later broadcast for one of those
                     // cameras re-runs this check.
                     DeviceUtils2.showToast(this.activity, this.activity.getString(R.string.set_storage_failed));
                  }

                  this.activity.dismissProgress();
               }
            }
         }
      }

   }
}
