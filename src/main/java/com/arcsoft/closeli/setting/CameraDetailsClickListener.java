/*
 * Opens the camera-details fragment, or shows the busy toast while the details item is selected.
 * The cached settings are copied into a CameraSettingDetailsInfo parcel and bundled with the
 * camera source id. The bundle goes to a CameraSettingFragment whose result reaches
 * CameraDetailsResultCallback. The fragment is stored both as cameraDetailsFragment and as
 * activeFragment, and the callback dismisses it and clears both.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;


class CameraDetailsClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;

    CameraDetailsClickListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (activity.detailsItem.isSelected()) {
            activity.showBusyToast();
            return;
        }

        // details stays null when settings have not been loaded, so the fragment then receives a
        // null parcelable under the details key.
        CameraSettingDetailsInfo details = null;
        if (activity.settings != null) {
            details = new CameraSettingDetailsInfo();
            details.setTimeZone(activity.settings.sTimeZone);
            details.setWifiNetworkName(activity.settings.sWifiNetWork);
            details.setDeviceId(activity.settings.sDeviceId);
            details.setMacAddress(activity.settings.sMacAddress);
            details.setAntiFlicker(activity.settings.iAntiFlicker);

            // Anti-flicker needs both cSupport and its antiFlicker entry to be non-null. When
            // support information is missing, the feature counts as supported (true).
            details.setAntiFlickerSupported((null != activity.settings.cSupport && null != activity.settings.cSupport.antiFlicker) ? activity.settings.cSupport.antiFlicker.support : true);
            // Each of these support flags defaults to true when cSupport is null.
            details.setWifiNetWorkSupported(null != activity.settings.cSupport ? activity.settings.cSupport.wifiNetWork : true);
            details.setDeviceIdSupported(null != activity.settings.cSupport ? activity.settings.cSupport.deviceId : true);
            details.setTimeZoneSupported(null != activity.settings.cSupport ? activity.settings.cSupport.timeZone : true);
            details.setMacAddressSupported(null != activity.settings.cSupport ? activity.settings.cSupport.macAddress : true);
            details.setTitleSupported(null != activity.settings.cSupport ? activity.settings.cSupport.title : true);
        }

        Bundle params = new Bundle();
        params.putParcelable("com.arcsoft.closeli.ResultActionCameraDetals", details);
        params.putString("com.arcsoft.closeli.src", activity.camera.getSrcId());

        activity.cameraDetailsFragment = new CameraSettingFragment(new CameraDetailsResultCallback(this), activity);
        activity.cameraDetailsFragment.setArguments(params);
        activity.cameraDetailsFragment.show();
        activity.activeFragment = activity.cameraDetailsFragment;
    }
}
