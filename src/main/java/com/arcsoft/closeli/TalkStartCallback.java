/*
 * Handles the camera's XMPP reply to a talk start request, using response code 0 as success and
 * driving the controller from it.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;

/** The camera's answer to starting talk: talk begins, or the failure is shown. */
class TalkStartCallback implements XmppCallback {
    final MediaPlayerController controller;

    TalkStartCallback(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(String id, XmppMessage message, XmppResponse response) {
        // Replies that arrive after the controller is destroyed change nothing.
        if (controller.isDestroyed) return;
        if (response.getCode() == 0) {
            controller.hideAudioTalkMessage();
            controller.beginAudioTalk();
            // Message 30 is queued for 60000 ms later; TalkStopCallback removes it when a stop
            // reply arrives.
            controller.handler.sendEmptyMessageDelayed(30, 60000);
        } else {
            // On a non-zero code, talkStarted goes back to false before the failure message is
            // shown.
            controller.talkStarted = false;
            controller.showAudioTalkMessage(controller.activity.getString(R.string.audio_talk_failed));
        }
    }
}
