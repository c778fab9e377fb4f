package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;

/** The camera's answer to ending talk (or to clearing a talk left open, before a new one starts). */
class TalkStopCallback implements XmppCallback {
    final MediaPlayerController controller;
    final boolean startAfter;

    TalkStopCallback(MediaPlayerController controller, boolean startAfter) {
        this.controller = controller;
        this.startAfter = startAfter;
    }

    @Override
    public void onResponse(String id, XmppMessage message, XmppResponse response) {
        if (controller.isDestroyed) return;
        controller.handler.removeMessages(30);
        if (startAfter && response.getCode() == 0) {
            controller.startTalkSession();
        } else if (response.getCode() == 0) {
            controller.talkStarted = false; // talk ended: a new one may start
        } else if (response.getCode() != 0) {
            controller.talkStarted = false;
            controller.showAudioTalkMessage(controller.activity.getString(R.string.audio_talk_failed));
        }
    }
}
