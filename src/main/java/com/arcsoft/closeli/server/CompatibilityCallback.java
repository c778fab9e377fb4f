package com.arcsoft.closeli.server;

import com.arcsoft.esd.CheckCompatibilityRet;

/**
 * The cloud's answer to a compatibility check, on the main thread (null when it failed).
 */
public interface CompatibilityCallback {
    void onResult(CheckCompatibilityRet ret);
}
