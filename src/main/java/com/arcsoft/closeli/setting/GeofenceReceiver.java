package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * The outcome of a geofence request of the schedule screen: the wait ends; an error is told. Once
 * the geofence is gone, this phone's location setting goes off on the cloud too.
 */
class GeofenceReceiver extends BroadcastReceiver {
    final CameraSettingScheduleActivity activity;

    GeofenceReceiver(CameraSettingScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissProgress();
        if ("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR".equals(intent.getAction())) {
            DeviceUtils2.showToast(activity, R.string.msg_18);
        } else if ("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED".equals(intent.getAction())
                && activity.currentLbsStatus != null && activity.currentLbsStatus.enable) {
            activity.disableLbsStatus(activity.currentLbsStatus, true);
        }
    }
}
