package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/**
 * The 16-byte header that starts every request to a camera's setting port (TCP 9005): the command
 * (14080 get, 14081 set, 14082 the JSON requests of the setup steps), the setting it is about and
 * the length of a body that follows the header at once (0 for the plain get/set requests, whose
 * payload is sent only after the camera accepted the header).
 */
public class RequestHeader {
    public static final int LENGTH = 16;
    public int command;
    public int type;
    public int bodyLength;

    public RequestHeader() {
    }

    public RequestHeader(int command, int type) {
        this.command = command;
        this.type = type;
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(LENGTH).putInt(command).putInt(type).putInt(bodyLength).putInt(0).array();
    }

    public void parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        command = buffer.getInt();
        type = buffer.getInt();
        bodyLength = buffer.getInt();
    }
}
