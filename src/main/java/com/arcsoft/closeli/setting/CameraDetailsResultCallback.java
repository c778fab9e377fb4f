/*
 * Applies the result of the camera-details fragment. It dismisses the fragment and clears both
 * fragment references. It then looks up the camera by the returned source id and copies its name
 * into the activity's camera and name label. Finally it writes the wifi name, time zone and
 * anti-flicker value back into the cached settings and refreshes the screen.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.TimeZoneUtils;

class CameraDetailsResultCallback implements ResultCallback {
    final CameraDetailsClickListener outer;

    CameraDetailsResultCallback(CameraDetailsClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Bundle data) {
        // The null check lets a second result arrive after the fragment is already cleared without
        // calling dismiss again.
        if (outer.activity.cameraDetailsFragment != null) {
            outer.activity.cameraDetailsFragment.dismiss();
            outer.activity.cameraDetailsFragment = null;
            outer.activity.activeFragment = null;
        }

        CameraInfo info = CameraManager.getInstance().getCamera(data.getString("com.arcsoft.closeli.src"));
        if (null == info) {
            // The Hemu lookup is a fallback used only in the HemuPro build, when the regular
            // lookup finds nothing.
            if (AppConfig.productType == ProductType.HemuPro) {
                info = CameraManager.getInstance().findHemuCamera(data.getString("com.arcsoft.closeli.src"));
            }
        }

        CameraSettingDetailsInfo detailsInfo = data.getParcelable("com.arcsoft.closeli.ResultActionCameraDetals");
        if (info != null) {
            outer.activity.camera.setName(info.getName());
            outer.activity.deviceNameText.setText(outer.activity.camera.getName());
        }

        // Write-back needs both the returned details and loaded settings. If either is null, only
        // the name update above applies.
        if (detailsInfo != null && outer.activity.settings != null) {
            outer.activity.settings.sWifiNetWork = detailsInfo.getWifiNetworkName();
            outer.activity.settings.sTimeZone = detailsInfo.getTimeZone();
            outer.activity.settings.iAntiFlicker = detailsInfo.getAntiFlicker();
            outer.activity.timezoneText.setText(TimeZoneUtils.getDisplayName(outer.activity, detailsInfo.getTimeZone()));
        }
        // The refresh runs on every result, whether or not anything was written back.
        outer.activity.refreshSettings();
    }
}
