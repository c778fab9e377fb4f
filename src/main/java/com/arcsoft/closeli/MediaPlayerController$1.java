package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;

/**
 * The camera's answer to a setting sent over XMPP: the connecting message closes; a refusal shows
 * the failure and puts the quality controls back to the camera's stored quality.
 */
class MediaPlayerController$1 implements XmppCallback {
    final MediaPlayerController controller;

    MediaPlayerController$1(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(String id, XmppMessage message, XmppResponse response) {
        controller.closeCommandProgress();
        if (response.getCode() == 0) {
            if (message.getKey() == 30) {
                controller.cameraInfo.setVideoQuality(controller.qualityName(controller.qualityLevel));
            }
            controller.updateSettingViews();
        } else {
            DeviceUtils2.showToastText(controller.activity, controller.activity.getString(R.string.msg_18));
            controller.setVideoQualityState(controller.cameraInfo.getVideoQuality());
            controller.updateQualityLabel(controller.cameraInfo.getVideoQuality());
        }
    }
}
