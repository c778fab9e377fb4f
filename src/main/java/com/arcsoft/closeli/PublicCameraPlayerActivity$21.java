package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.esd.LeCam;

/**
 * The camera's answer to starting talk: talk begins (or ends again when the hold was let go
 * meanwhile); a camera that did not answer asks to try again, any other refusal is an error.
 */
class PublicCameraPlayerActivity$21 implements XmppCallback {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$21(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onResponse(String id, XmppMessage message, XmppResponse response) {
        if (this.this$0.isFinishing()) {
            return;
        }
        if (response.getCode() == 0) {
            if (this.this$0.talkWanted) {
                this.this$0.talkTipText.setVisibility(android.view.View.GONE);
                this.this$0.talkSession.start();
            } else {
                this.this$0.sendTalk(1);
            }
        } else if (response.getCode() == LeCam.ERR_NETWORK) {
            this.this$0.handler.post(new PublicCameraPlayerActivity$21$3(this));
        } else {
            this.this$0.handler.post(new PublicCameraPlayerActivity$21$4(this));
        }
    }
}
