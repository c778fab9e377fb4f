package com.arcsoft.closeli.purchase;

/**
 * The end of a request to the cloud service (a camera command): result 0 is success.
 */
public interface PurchaseCallback {
    void onResult(String id, int type, int code, Object extra, int result);
}
