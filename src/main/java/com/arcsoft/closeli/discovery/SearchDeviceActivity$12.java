/*
 * Handler that runs the search screen's steps on the activity's thread, chosen by the message
 * code. Code 1 starts a scan and code 2 ends it and picks which result view to show. Code 6 adds a
 * found device, codes 0 and 7 refresh the list or the adapter, and code 8 loads a device
 * thumbnail. Mode 1001 works on the camera list devices, and the other modes use nasDevices.
 */
package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.arcsoft.closeli.R;
import com.arcsoft.common.BitmapLoader;

import java.util.Iterator;

class SearchDeviceActivity$12 extends Handler {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$12(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.updateDeviceList();
                return;
            case 1:
                // A camera search also resets searchCount, while the other modes clear only the
                // NAS list.
                if (1001 == this.activity.mode) {
                    this.activity.showProgress(null, this.activity.getResources().getString(R.string.searching_for_camera));
                    this.activity.devices.clear();
                    this.activity.searchCount = 0;
                } else {
                    this.activity.showProgress(null, this.activity.getResources().getString(R.string.searching_nas));
                    this.activity.nasDevices.clear();
                }
                // Both result views are hidden while the search runs. Message 2
                // decides which one to show.
                this.activity.resultsView.setVisibility(View.GONE);
                this.activity.noDeviceView.setVisibility(View.GONE);
                this.activity.updateDeviceList();
                // One scanner is created the first time and reset for each later search.
                if (this.activity.scanner == null) {
                    this.activity.scanner = new DeviceScanner();
                } else {
                    this.activity.scanner.reset();
                }
                // The last argument is true only in mode 1003.
                this.activity.scanner.start(this.activity, this.activity.username, this.activity.password, 1003 == this.activity.mode);
                return;
            case 2:
                this.activity.stopSearch();
                this.activity.dismissProgress();
                // The results view is shown in every mode except 1001, and in mode 1001 only when
                // at least one camera was found. Otherwise the hint and the no-device view appear.
                if (1001 != this.activity.mode || this.activity.devices.size() >= 1) {
                    this.activity.resultsView.setVisibility(View.VISIBLE);
                    this.activity.noDeviceView.setVisibility(View.GONE);
                } else {
                    this.activity.showNoCameraHint();
                    this.activity.resultsView.setVisibility(View.GONE);
                    this.activity.noDeviceView.setVisibility(View.VISIBLE);
                }
                if (1003 == this.activity.mode && this.activity.nasDevices.size() < 1) {
                    // nothing is done when no NAS device was found
                }
                return;
            case 6:
                // The sender must put a DeviceItem in msg.obj.
                DeviceItem item = (DeviceItem) msg.obj;
                SearchDeviceActivity.addFoundDevice(this.activity, item);
                return;
            case 7:
                this.activity.deviceAdapter.notifyDataSetChanged();
                return;
            case 8:
                // Both the source id and the image path must be present. Only the first matching
                // device is updated, and a bitmap that fails to load (null) leaves it unchanged.
                // On success, message 0 is queued so the list redraws.
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String peerID = bundle.getString("com.arcsoft.closeli.src");
                    String imgPath = bundle.getString("ItemImagePath");
                    if (!TextUtils.isEmpty(peerID) && !TextUtils.isEmpty(imgPath)) {
                        Iterator iterator = this.activity.devices.iterator();
                        while (iterator.hasNext()) {
                            DeviceItem di = (DeviceItem) iterator.next();
                            if (peerID.equalsIgnoreCase(di.getSourceId())) {
                                Bitmap b = BitmapLoader.load(this.activity.getApplicationContext(), imgPath);
                                if (b != null) {
                                    di.setImage(b);
                                    this.activity.handler.sendEmptyMessage(0);
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
