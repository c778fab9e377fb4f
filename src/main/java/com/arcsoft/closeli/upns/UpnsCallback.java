package com.arcsoft.closeli.upns;

/**
 * The answer of a push-service request: 0 on success, else the service's error code.
 */
public interface UpnsCallback {
    void onUpnsResult(int result, Object extra);
}
