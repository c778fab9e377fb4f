/*
 * Listens for peer and device events while a camera is being added, and stops the activity's wait
 * once an event names a found camera. Both matching paths store the matched ID in the activity's
 * srcId and cancel waitTask. Both ignore events once srcId is set, so the first match wins.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.devices.EventType;

/**
 * Peer listener that records the first source ID matching a found camera and then cancels
 * waitTask.
 */
class SearchDeviceTabletActivity$22 implements PeerListener {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$22(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPeerConnected(String srcId) {
      Logger.info("SearchDeviceActivity", "onPeerConnected srcId: " + srcId);
      // A non-empty srcId means an earlier event already matched, so later peers are only logged.
      if(!TextUtils.isEmpty(this.activity.srcId)) {
         Logger.error("SearchDeviceActivity", "already get srcId: " + this.activity.srcId);
      } else {
         Logger.info("SearchDeviceActivity", (new StringBuilder()).append("onPeerConnected mDeviceList.get(0).sourceId : ").append(this.activity.deviceList.size() > 0 ? this.activity.deviceList.get(0).sourceId : null).toString());
         // Matching is a case-insensitive substring test, so a peer ID that only contains a found
         // camera's source ID also counts: the first of them online (a refused one never is).
         boolean found = false;
         // The loop walks a copy of deviceList, so changes to the list itself cannot disturb the
         // iteration.
         for(CameraItem item : new java.util.ArrayList<>(this.activity.deviceList)) {
            // For example, a peer ID of "XY-AB12-01" matches a camera whose source ID is "ab12".
            found |= srcId != null && srcId.toLowerCase().contains(item.sourceId.toLowerCase());
         }
         if(found) {
            Logger.info("SearchDeviceActivity", "loginObject notifyAll mSrcId = : " + srcId);
            EventTracker.track(AnalyticsEvent.AddNewCamera, EventStep.Step4);
            this.activity.srcId = srcId;
            this.activity.waitTask.cancel(true);
         }
      }

   }

   @Override
   public void onPeerDisconnected(String srcId) {
   }

   @Override
   public void onEvent(EventType eventType, Object data) {
      if(eventType == EventType.AddNewCamera) {
         // String.valueOf turns a null payload into the text "null", so only an empty string fails
         // the check below.
         String deviceId = String.valueOf(data);
         if(TextUtils.isEmpty(deviceId)) {
            Logger.info("SearchDeviceActivity", "onAddNewCamera invalid deviceId: " + deviceId);
         } else {
            Logger.info("SearchDeviceActivity", "onAddNewCamera deviceId: " + deviceId);
            if(!TextUtils.isEmpty(this.activity.srcId)) {
               Logger.info("SearchDeviceActivity", "already get srcId: " + this.activity.srcId);
            } else if(this.activity.deviceList.size() > 0 && deviceId.toLowerCase().contains(this.activity.deviceList.get(0).sourceId.toLowerCase())) {
               this.activity.srcId = deviceId;
               this.activity.waitTask.cancel(true);
            }
         }
      }

   }

   @Override
   public void onMessage(String srcId, int type, Object data) {
   }
}
