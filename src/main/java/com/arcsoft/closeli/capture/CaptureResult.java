package com.arcsoft.closeli.capture;

/** A snapshot's outcome: status 0 saved to filePath, 1 failed, 2 no storage to save it to. */
public class CaptureResult {
    public final int status;
    public final String filePath;

    public CaptureResult(int status, String filePath) {
        this.status = status;
        this.filePath = filePath;
    }
}
