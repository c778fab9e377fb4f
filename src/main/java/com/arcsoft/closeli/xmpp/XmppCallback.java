/*
 * Called with the camera id, the command sent, and its answer.
 */
package com.arcsoft.closeli.xmpp;

public interface XmppCallback {
    void onResponse(String id, XmppMessage message, XmppResponse response);
}
