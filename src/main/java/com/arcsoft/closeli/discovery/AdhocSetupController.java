package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.WifiNameUtils;

/**
 * The ad-hoc setup of SearchAdhocActivity: the phone first joins the camera's own Wi-Fi network
 * (in the system's Wi-Fi settings, opened from here); back from there, the camera is sent the home
 * network and the account as in the Hemu wizard.
 */
public class AdhocSetupController extends CameraDetailsFragment {
    static final int REQUEST_WIFI_SETTINGS = 1;

    public AdhocSetupController(Activity activity, View root) {
        super(activity, root);
    }

    @Override
    String introText(int type) {
        return activity.getString(R.string.adhoc_setup_intro, WifiNameUtils.getName(activity, AppConfig.productType));
    }

    @Override
    public void create() {
        super.create();
        View settings = root.findViewById(R.id.setup_btn_wifi_settings);
        settings.setVisibility(View.VISIBLE);
        settings.setOnClickListener(v -> activity.startActivityForResult(
                new Intent("android.settings.WIFI_SETTINGS"), REQUEST_WIFI_SETTINGS));
    }

    /** Back from the Wi-Fi settings the phone is on the camera's network: on to the home network. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_WIFI_SETTINGS) {
            showPage(R.id.setup_ll_wifi);
        }
    }
}
