package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/**
 * A 4-byte on/off payload: 1 on, 0 off (motion detection and the other switches of a camera).
 */
public class MotionDetectData {
    public static final int LENGTH = 4;
    private int status;

    public MotionDetectData() {
    }

    public MotionDetectData(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void parse(byte[] data) {
        status = ByteBuffer.wrap(data).getInt();
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(LENGTH).putInt(status).array();
    }
}
