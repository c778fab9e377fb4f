package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/**
 * The camera's 16-byte answer: the command and setting it answers, its result (0 accepted) and
 * the length of the body that follows (0 for the plain get/set answers, whose payload size is
 * fixed by the setting).
 */
public class ResponseHeader {
    private final RequestHeader header = new RequestHeader();
    private int response = -1;
    private int bodyLength;

    public void parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        header.command = buffer.getInt();
        header.type = buffer.getInt();
        response = buffer.getInt();
        bodyLength = buffer.getInt();
    }

    public RequestHeader getHeader() {
        return header;
    }

    public int getResponse() {
        return response;
    }

    public int getBodyLength() {
        return bodyLength;
    }
}
