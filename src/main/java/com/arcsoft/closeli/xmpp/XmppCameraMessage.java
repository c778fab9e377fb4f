package com.arcsoft.closeli.xmpp;

/**
 * The camera command messages the player sends.
 */
public class XmppCameraMessage extends XmppMessage {
    /** The camera a message came from (null for the messages the app sends). */
    private String src;

    /** A message from the camera src (1816: its status changed, the value is the status). */
    public XmppCameraMessage(String src, int command, int key, Object value) {
        super(command, key, value);
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public XmppCameraMessage(int command, int key, Object value) {
        super(command, key, value);
    }

    /** A setting with three numbers (magic zoom: x, y and ratio in thousandths). */
    public XmppCameraMessage(int command, int key, int mode, int subMode, int value) {
        super(command, key, new int[] {mode, subMode, value});
    }

    /** A talk command: the user and the action (0 start, 1 stop). */
    public XmppCameraMessage(int command, XmppCommandParam param) {
        super(command, -1, param);
    }
}
