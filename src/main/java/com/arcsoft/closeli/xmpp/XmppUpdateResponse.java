package com.arcsoft.closeli.xmpp;

/**
 * A camera's answer about its firmware update (command 4097): 0 while the update goes on, else
 * the error; the camera it came from.
 */
public class XmppUpdateResponse extends XmppResponse {
    private final String srcId;

    public XmppUpdateResponse(String srcId, int code, XmppMessage message) {
        super(code, message);
        this.srcId = srcId;
    }

    public String getSrcId() {
        return srcId;
    }
}
