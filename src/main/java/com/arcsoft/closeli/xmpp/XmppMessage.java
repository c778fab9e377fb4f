package com.arcsoft.closeli.xmpp;

/**
 * A command for a camera: the command (1793 settings, 1815 on/off, 1823 talk), the key of the
 * setting or action, and its value. A timeout of 0 marks a silent command.
 */
public class XmppMessage {
    private final int command;
    private final int key;
    private final Object value;
    private int timeout = 15000;

    public XmppMessage(int command, int key, Object value) {
        this.command = command;
        this.key = key;
        this.value = value;
    }

    public int getCommand() { return command; }
    public int getKey() { return key; }
    public Object getValue() { return value; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
}
