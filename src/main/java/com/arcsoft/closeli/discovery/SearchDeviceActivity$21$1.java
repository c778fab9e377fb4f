package com.arcsoft.closeli.discovery;

import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.esd.DeviceInfo;

import java.util.LinkedHashMap;

/**
 * Background lookup started by onEvent for a newly added camera's did. It fetches the device map
 * with getDeviceMap(true) and finds the first entry whose sDid matches ignoring case. Under
 * loginLock it sets srcId to that entry's sDeviceID and also stores did. It races with
 * onPeerConnected, which fills the same srcId under the same lock.
 */
class SearchDeviceActivity$21$1 implements Runnable {
    final SearchDeviceActivity$21 outer;
    final String did;

    SearchDeviceActivity$21$1(SearchDeviceActivity$21 outer, String did) {
        this.outer = outer;
        this.did = did;
    }

    @Override
    public void run() {
        try {
            LinkedHashMap<String, DeviceInfo> deviceMap = PurchaseManager.getDeviceMap(true);
            // A null map or no matching entry leaves srcId unset and wakes no one.
            if (deviceMap != null) {
                for (DeviceInfo deviceInfo : deviceMap.values()) {
                    if (this.did.equalsIgnoreCase(deviceInfo.sDid)) {
                        synchronized (this.outer.activity.loginLock) {
                            // A peer that connected meanwhile keeps its srcId: the first match wins.
                            if (!TextUtils.isEmpty(this.outer.activity.srcId)) {
                                return;
                            }
                            EventTracker.track(AnalyticsEvent.AddNewCamera, EventStep.Step5);
                            this.outer.activity.srcId = deviceInfo.sDeviceID;
                            this.outer.activity.did = this.did;
                            // notifyAll wakes every thread waiting on loginLock after srcId is
                            // set.
                            this.outer.activity.loginLock.notifyAll();
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("SearchDeviceActivity", "GetDeviceListWhenAddNewCamera occur unexpected exception: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
