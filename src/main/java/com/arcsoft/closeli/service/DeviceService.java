package com.arcsoft.closeli.service;

import com.arcsoft.esd.DeviceInfo;

/** The cloud's view of the signed-in account's devices. */
public interface DeviceService {
    /** The account's cameras; null when the cloud did not answer. */
    DeviceInfo[] getCameras();
}
