/*
 * Broadcast receiver that updates the search screen from five kinds of device and account results,
 * chosen by the intent action. Renames update the list, and a Wi-Fi list replaces the activity's
 * wifiItems. Wi-Fi setup results are collected per peer in configResults until every found device
 * has answered. A login result maps to an alert or to onLoginSuccess, and storage results are
 * tallied in recordStatus until none is pending. Message 7 on the activity's handler refreshes the
 * adapter after the list data changes.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.ConfigResult;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Iterator;

class SearchDeviceActivity$1 extends BroadcastReceiver {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$1(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Iterator it;
        WifiItem wifiItem;
        String message;
        // The first three actions are matched ignoring case, the last two exactly.
        if (action.equalsIgnoreCase("com.arcsoft.closeli.SetDeviceName")) {
            String peerId = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.src");
            boolean result = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
            String name = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.devicename");
            // Nothing changes unless the rename succeeded and named a peer. Only the first device
            // whose source id matches ignoring case is renamed, and the loop returns after one
            // list refresh.
            if (result && peerId != null) {
                it = this.activity.devices.iterator();
                while (it.hasNext()) {
                    DeviceItem device = (DeviceItem) it.next();
                    if (peerId.equalsIgnoreCase(device.getSourceId())) {
                        device.setName(name);
                        this.activity.updateDeviceList();
                        return;
                    }
                }
            }
        } else if (action.equalsIgnoreCase("com.arcsoft.closeli.GetWifiInfoCompleted")) {
            // The search ends and the progress closes before the list is read, so a reply without
            // a list still stops the search and then shows only the toast.
            this.activity.stopSearch();
            this.activity.dismissProgress();
            Bundle bundle = intent.getExtras();
            ArrayList<CameraWifiInfo> list = (ArrayList) bundle.getSerializable("com.arcsoft.closeli.WifiInfoList");
            if (list != null) {
                // The list is rebuilt from scratch in the order received, with an extra "other"
                // item at the end. For example, 3 networks give 4 items, with the other entry at
                // index 3.
                this.activity.wifiItems.clear();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    CameraWifiInfo info = (CameraWifiInfo) iterator.next();
                    WifiItem item = new WifiItem(this.activity, info);
                    this.activity.wifiItems.add(item);
                }
                this.activity.wifiItems.add(WifiItem.createOther(this.activity, ""));
                this.activity.handler.sendEmptyMessage(7);
            } else {
                DeviceUtils2.showToast(this.activity, this.activity.getString(R.string.get_wifi_failed));
            }
        } else if (action.equalsIgnoreCase("com.arcsoft.closeli.SetWifiAccountCompleted")) {
            // Results from several devices may arrive one after another. Holding the map's lock
            // keeps each put and the count check that follows together.
            synchronized (this.activity.configResults) {
                String peerID = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.src");
                String title = (String) intent.getCharSequenceExtra("com.arcsoft.closeli.Title");
                boolean ret = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
                // In connect mode 2 only the result flag matters and configResults is not used. On
                // success the waiting work runs on its own thread, so the receiver returns at
                // once.
                if (AppConfig.connectMode.getValue() == 2) {
                    if (!ret) {
                        this.activity.dismissProgress();
                        SearchDeviceActivity.showMessage(this.activity, this.activity.getString(R.string.set_wifi_failed));
                    } else {
                        Thread t = new Thread(new SearchDeviceActivity$1$1(this));
                        t.setName("WaitWifiDisconnect");
                        t.start();
                    }
                } else {
                    // Results are keyed by peer, so a second reply from the same peer overwrites
                    // the first instead of counting twice. For example, with 3 devices and 2
                    // replies, nothing is shown yet.
                    this.activity.configResults.put(peerID, new ConfigResult(title, ret));
                    if (this.activity.configResults.size() == this.activity.devices.size()) {
                        this.activity.dismissProgress();
                        StringBuilder connectedTitle = new StringBuilder();
                        StringBuilder disconnectedTitle = new StringBuilder();
                        // Each title goes on its own tab-indented line under either the connected
                        // or the disconnected group.
                        for (String key : this.activity.configResults.keySet()) {
                            if (this.activity.configResults.get(key).isSuccess()) {
                                connectedTitle.append("\n\t" + this.activity.configResults.get(key).getTitle());
                            } else {
                                disconnectedTitle.append("\n\t" + this.activity.configResults.get(key).getTitle());
                            }
                        }
                        // When every device succeeded, the first item whose SSID matches
                        // targetSsid ignoring case gets a connected flag, which is false only when
                        // that item is the last one in the list. For example, with 4 items, a
                        // match at index 3 is set to false.
                        if (disconnectedTitle.length() == 0) {
                            it = this.activity.wifiItems.iterator();
                            while (it.hasNext()) {
                                wifiItem = (WifiItem) it.next();
                                if (wifiItem.getSsid().equalsIgnoreCase(this.activity.targetSsid)) {
                                    wifiItem.setConnected(this.activity.wifiItems.indexOf(wifiItem) == this.activity.wifiItems.size() + -1 ? false : true);
                                    this.activity.handler.sendEmptyMessage(7);
                                    break;
                                }
                            }
                        } else {
                            // Each group gets its label and a colon in front of it. The map is
                            // cleared afterwards so that a new round of replies starts counting
                            // from zero.
                            connectedTitle.insert(0, this.activity.getString(R.string.connected) + ":");
                            disconnectedTitle.insert(0, this.activity.getString(R.string.disconnected) + ":");
                            message = connectedTitle.toString() + "\n\n" + disconnectedTitle.toString();
                            SearchDeviceActivity.showMessage(this.activity, message);
                            this.activity.configResults.clear();
                        }
                    }
                }
            }
        } else if (action.equals("com.arcsoft.closeli.logincompleted")) {
            EventTracker.track(AnalyticsEvent.AddNewCamera, EventStep.Step3);
            this.activity.dismissProgress();
            // A missing result code defaults to -1, which falls into the wrong-credentials branch.
            int resultcode = intent.getIntExtra("com.arcsoft.closeli.resultcode", -1);
            // Code 0 means success. Codes -1 and -5 show wrong credentials, -3 and -4 a network
            // error, -6 the account-activation reminder and -8 an unknown user. Any other code
            // shows a generic login failure.
            if (resultcode == 0) {
                this.activity.onLoginSuccess();
            } else if (resultcode == -1 || resultcode == -5) {
                this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.username_password_wrong));
            } else if (resultcode == -3 || resultcode == -4) {
                this.activity.showAlert(this.activity.getResources().getString(R.string.info_title), this.activity.getString(R.string.network_error));
            } else if (resultcode == -6) {
                this.activity.showAlert(this.activity.getResources().getString(R.string.hmm), this.activity.getString(R.string.remind_active_account));
            } else if (resultcode == -8) {
                this.activity.showAlert(this.activity.getResources().getString(R.string.hmm), this.activity.getString(R.string.user_not_exsit));
            } else {
                this.activity.showAlert(this.activity.getResources().getString(R.string.uh_oh), this.activity.getString(R.string.login_failed));
            }
        } else if (action.equals("com.arcsoft.closeli.SetRecordDevice")) {
            String peerId = intent.getStringExtra("com.arcsoft.closeli.src");
            // Only peers already present in recordStatus are counted, and replies from other peers
            // are ignored. A stored 0 means pending, 1 means succeeded and -1 means failed.
            if (this.activity.recordStatus != null && this.activity.recordStatus.containsKey(peerId)) {
                if (intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false)) {
                    this.activity.recordStatus.put(peerId, Integer.valueOf(1));
                } else {
                    this.activity.recordStatus.put(peerId, Integer.valueOf(-1));
                }
                boolean isFinish = true;
                boolean isSucceed = true;
                // The scan stops at the first pending entry, and until none is pending nothing
                // else happens. For example, {A:1, B:-1, C:1} is finished but not successful, so
                // the failure toast appears.
                it = this.activity.recordStatus.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    if (this.activity.recordStatus.get(key).intValue() == 0) {
                        isFinish = false;
                        break;
                    } else if (this.activity.recordStatus.get(key).intValue() == -1) {
                        isSucceed = false;
                    }
                }
                if (isFinish) {
                    if (isSucceed) {
                        // The destination comes from the last reply only. It is saved to the
                        // GeneralInfo preferences, and the radio image shows the checked state
                        // only for "ArcSoftCloud".
                        String destination = intent.getStringExtra("com.arcsoft.closeli.StorageDestination");
                        if (destination != null) {
                            SharedPrefs.open(this.activity.getApplicationContext(), "GeneralInfo").put("com.arcsoft.closeli.StorageDestination", destination).commit();
                            if (this.activity.storageRadio != null) {
                                if (destination.equals("ArcSoftCloud")) {
                                    this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_c);
                                } else {
                                    this.activity.storageRadio.setImageResource(R.drawable.setup_3_radio_n);
                                }
                            }
                        }
                        // Only the success path clears the map. After a failure the statuses stay,
                        // and a later reply from one of those peers re-evaluates the whole set.
                        this.activity.recordStatus.clear();
                    } else {
                        DeviceUtils2.showToast(this.activity, this.activity.getString(R.string.set_storage_failed));
                    }
                    // The progress closes once every peer has answered, whatever the outcome.
                    this.activity.dismissProgress();
                }
            }
        }
    }
}
