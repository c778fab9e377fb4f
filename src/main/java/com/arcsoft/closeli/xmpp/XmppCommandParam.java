package com.arcsoft.closeli.xmpp;

/** Who asks for an action and which one (for talk: 0 start, 1 stop). */
public class XmppCommandParam {
    public final String user;
    public final int action;

    public XmppCommandParam(String user, int action) {
        this.user = user;
        this.action = action;
    }
}
