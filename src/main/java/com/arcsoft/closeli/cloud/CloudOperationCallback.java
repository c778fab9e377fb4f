/*
 * Receives a CloudOperationTask's outcome; fileIds is null when it failed.
 */
package com.arcsoft.closeli.cloud;

public interface CloudOperationCallback {
    void onOperationFinished(CloudOperationTask task, boolean success, int errorCode, long[] fileIds);
}
