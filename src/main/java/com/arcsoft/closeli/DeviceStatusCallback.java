/*
 * Purchase callback that always closes the progress display first. On result 0 it hides the
 * turn-on panel, sets device status 1 and broadcasts a DeviceStatusChange intent carrying the
 * source id and the current status. Any other result shows an error toast and unchecks the turn-on
 * switch.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.DeviceUtils2;

class DeviceStatusCallback
    implements PurchaseCallback
{

    @Override
    public void onResult(String id, int type, int code, Object extra, int result)
    {
        controller.closeCommandProgress();
        // Only result is checked; id, type, code and extra are not read.
        if(result == 0)
        {
            // The status is set to 1 before the broadcast, so the intent extra
            // carries the new value.
            controller.turnOnPanel.setVisibility(View.GONE);
            controller.cameraInfo.setDeviceStatus(1);
            Intent intent = new Intent("com.arcsoft.closeli.DeviceStatusChange");
            intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getSrcId());
            intent.putExtra("com.arcsoft.closeli.DeviceCurrentStatus", controller.cameraInfo.getDeviceStatus());
            controller.activity.sendBroadcast(intent);
        } else
        {
            DeviceUtils2.showToast(controller.activity, R.string.msg_18);
            controller.turnOnSwitch.setChecked(false, false);
        }
    }

    DeviceStatusCallback(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
