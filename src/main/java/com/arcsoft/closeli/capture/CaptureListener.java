package com.arcsoft.closeli.capture;

/** Told, on the thread that took it, how a snapshot of the live view went. */
public interface CaptureListener {
    void onCaptureResult(CaptureResult captureResult);
}
