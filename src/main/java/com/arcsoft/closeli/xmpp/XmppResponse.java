package com.arcsoft.closeli.xmpp;

/** A camera's answer to a command: 0 when it was done, else the error. */
public class XmppResponse {
    private final int code;
    private int messageType;
    private int subType;

    public XmppResponse(int code) { this.code = code; }

    /** The answer to a message: its command and key come back with the result. */
    public XmppResponse(int code, XmppMessage message) {
        this(code);
        this.messageType = message.getCommand();
        this.subType = message.getKey();
    }

    public int getCode() { return code; }

    /** The command answered (1793 settings, 1815 on/off ...). */
    public int getMessageType() { return messageType; }

    /** The key of the setting answered. */
    public int getSubType() { return subType; }
}
