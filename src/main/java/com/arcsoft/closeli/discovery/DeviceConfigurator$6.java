package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.utils.TimeZoneUtils;

/**
 * Runs after a time-zone request: brings the app's table of zone names up to date off the UI
 * thread, so the zone the camera reports can be shown by name.
 */
class DeviceConfigurator$6 implements Runnable {
    final DeviceConfigurator owner;

    DeviceConfigurator$6(DeviceConfigurator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.context != null) {
            TimeZoneUtils.update(owner.context);
        }
    }
}
