/*
 * Switch listener that swaps the on and off buttons. Turning it on sends message 1 to the handler,
 * which starts a new search. Turning it off empties nasDevices and redraws the adapter, without
 * calling stopSearch.
 */
package com.arcsoft.closeli.discovery;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.arcsoft.closeli.R;

class SearchDeviceActivity$2 implements CompoundButton.OnCheckedChangeListener {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$2(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            this.activity.findViewById(R.id.btn_on).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.btn_off).setVisibility(View.GONE);
            Message msg = new Message();
            msg.what = 1;
            this.activity.handler.sendMessage(msg);
            return;
        }
        this.activity.findViewById(R.id.btn_on).setVisibility(View.GONE);
        this.activity.findViewById(R.id.btn_off).setVisibility(View.VISIBLE);
        this.activity.nasDevices.clear();
        this.activity.deviceAdapter.notifyDataSetChanged();
    }
}
