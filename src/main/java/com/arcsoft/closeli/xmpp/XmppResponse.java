package com.arcsoft.closeli.xmpp;

/** A camera's answer to a command: 0 when it was done, else the error. */
public class XmppResponse {
    private final int code;

    public XmppResponse(int code) { this.code = code; }

    public int getCode() { return code; }
}
