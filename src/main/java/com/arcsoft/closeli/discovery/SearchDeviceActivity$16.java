/*
 * Opens DeviceSettingActivity for the DeviceItem stored as the clicked view's tag, passing its
 * title, path, source id and IP address as extras.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

class SearchDeviceActivity$16 implements View.OnClickListener {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$16(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceItem item = (DeviceItem) v.getTag();
        // A view without a DeviceItem tag is ignored.
        if (item != null) {
            Intent intent = new Intent();
            intent.putExtra("com.arcsoft.closeli.Title", item.getTitle());
            intent.putExtra("com.arcsoft.closeli.path", item.getPath());
            intent.putExtra("com.arcsoft.closeli.src", item.getSourceId());
            intent.putExtra("com.arcsoft.closeli.IpAddress", item.getIpAddress());
            intent.setClass(this.activity, DeviceSettingActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
