package com.arcsoft.closeli.server;

import com.arcsoft.esd.CheckClientRet;

/**
 * The cloud's newest clients, one per camera asked about, on the main thread.
 */
public interface UpdateCallback {
    void onResult(CheckClientRet[] rets);
}
