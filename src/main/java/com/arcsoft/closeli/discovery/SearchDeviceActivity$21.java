/*
 * Peer listener whose two active callbacks both try to fill the activity's srcId once.
 * onPeerConnected accepts a peer whose id contains a found device's source id. onEvent for
 * AddNewCamera starts a lookup thread that resolves the did to a device id. Both paths write srcId
 * under loginLock and call notifyAll. The message and disconnect callbacks do nothing.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;

class SearchDeviceActivity$21 implements PeerListener {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$21(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String peerId, int msgKey, Object msgValue) {
    }

    @Override
    public void onPeerConnected(String srcId) {
        Logger.debug("SearchDeviceActivity", "onPeerConnected srcId: " + srcId);
        // Once srcId is set, later connections are only logged. The first device's id is logged
        // only for debugging.
        if (TextUtils.isEmpty(this.activity.srcId)) {
            Object obj = null;
            if (this.activity.devices.size() > 0) {
                obj = this.activity.devices.get(0).sourceId;
            }
            Logger.debug("SearchDeviceActivity", "onPeerConnected mDeviceList.get(0).sourceId : " + obj);
        } else {
            Logger.error("SearchDeviceActivity", "already get srcId: " + this.activity.srcId);
            return;
        }
        // A peer matches when its id, in lower case, contains a found device's source id: the first
        // of them to come online (one that refused the account never does, whatever its place).
        boolean found = false;
        // A copy of the list is iterated, and every item is checked, not just until the first
        // match. For example, the peer "ABC123xyz" matches the source id "c123" because both are
        // compared in lower case.
        for (DeviceItem item : new java.util.ArrayList<>(this.activity.devices)) {
            found |= srcId != null && srcId.toLowerCase().contains(item.sourceId.toLowerCase());
        }
        if (found) {
            synchronized (this.activity.loginLock) {
                // Checked again under the lock: a lookup thread may have set it meanwhile.
                if (!TextUtils.isEmpty(this.activity.srcId)) {
                    return;
                }
                Logger.debug("SearchDeviceActivity", "loginObject notifyAll mSrcId = : " + srcId);
                EventTracker.track(AnalyticsEvent.AddNewCamera, EventStep.Step4);
                this.activity.srcId = srcId;
                this.activity.loginLock.notifyAll();
            }
        }
    }

    @Override
    public void onPeerDisconnected(String peerId) {
    }

    @Override
    public void onEvent(EventType what, Object obj) {
        if (what == EventType.AddNewCamera) {
            // A null obj becomes the text "null", which passes the empty check.
            String did = String.valueOf(obj);
            if (TextUtils.isEmpty(did)) {
                Logger.error("SearchDeviceActivity", "onAddNewCamera invalid did: " + did);
            } else {
                Logger.error("SearchDeviceActivity", "onAddNewCamera did: " + did);
                if (TextUtils.isEmpty(this.activity.srcId)) {
                    // The lookup runs off this thread, and it checks srcId again under the lock
                    // before writing.
                    new Thread(new SearchDeviceActivity$21$1(this, did), "GetDeviceListFromPurchase").start();
                } else {
                    Logger.error("SearchDeviceActivity", "already get srcId: " + this.activity.srcId);
                }
            }
        }
    }
}
