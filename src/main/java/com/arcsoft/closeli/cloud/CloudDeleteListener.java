/*
 * Receives a CloudDeleteTask's outcome, a success flag and an error code.
 */
package com.arcsoft.closeli.cloud;

public interface CloudDeleteListener {
    void onDeleteFinished(CloudDeleteTask task, boolean success, int errorCode);
}
