package com.arcsoft.closeli.setting;

import android.content.Context;

import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.p2p.P2PWrapper;

/**
 * Sets up a new camera again after a failed try (CloudDeviceSetupTask with the saved account,
 * recording to the cloud); the outcome is the SetDeviceInfo broadcast.
 */
public class DeviceConfigTask extends CloudDeviceSetupTask {
    public DeviceConfigTask(Context context, P2PWrapper wrapper, String deviceId, String devicePassword) {
        super(context, wrapper, deviceId, devicePassword,
                SharedPrefs.open(context, "GeneralInfo").getString("com.arcsoft.closeli.username", ""),
                SharedPrefs.open(context, "GeneralInfo").getString("com.arcsoft.closeli.password", ""),
                "ArcSoftCloud", "0.0.0.0", 10);
    }
}
