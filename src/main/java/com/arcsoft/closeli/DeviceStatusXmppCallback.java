/*
 * Same flow as DeviceStatusCallback, driven by an XMPP response. Response code 0 hides the turn-on
 * panel, sets device status 1 and broadcasts the change with the source id and status. Any other
 * code shows an error toast and unchecks the turn-on switch. The progress display closes first in
 * both cases.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;

class DeviceStatusXmppCallback
    implements XmppCallback
{

    @Override
    public void onResponse(String id, XmppMessage message, XmppResponse response)
    {
        controller.closeCommandProgress();
        // response must be non-null, because its code is read without a check.
        if(response.getCode() == 0)
        {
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

    DeviceStatusXmppCallback(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
