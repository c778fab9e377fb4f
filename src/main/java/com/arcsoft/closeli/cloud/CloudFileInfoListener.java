/*
 * Receives a CloudFileInfoTask's result code and the file info it found.
 */
package com.arcsoft.closeli.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

public interface CloudFileInfoListener {
    void onFileInfoResult(int result, CoreCloudDef.CoreFileInfo fileInfo);
}
