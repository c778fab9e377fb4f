/*
 * Hosts the camera setup flow. It locks the orientation to portrait on phones and sensor landscape
 * otherwise, inflates the setup layout, and passes its root view to a CameraDetailsFragment that
 * acts as the SplashController. Lifecycle calls are forwarded to the controller as create, resume,
 * onPause and destroy. Activity and permission results reach it through a cast, so the controller
 * must be a CameraDetailsFragment. Analytics is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.arcsoft.splash.controller.SplashController;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;

@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
public class DeviceSetupActivity extends BaseActivity
{
    private SplashController controller;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.register(this);

        setRequestedOrientation(DeviceUtils2.isPhone(this)?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // The layout must be set before setup_root is looked up for the controller.
        setContentView(R.layout.setup_closeli_camera);

        controller = AppConfig.productType == ProductType.CloseliSMB ? new CameraDetailsFragment(this, this.findViewById(R.id.setup_root)):
                new CameraDetailsFragment(this, this.findViewById(R.id.setup_root));

        controller.create();
    }

    @Override
    public void onBackPressed() {
        // The controller handles back first; the default back action runs only when it returns
        // false.
        if (controller.handleBackPressed()) return;

        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        controller.resume();


        // Page tracking calls are made only when the product's analytics name equals this fixed
        // value, both here and in onPause.
        if (AppConfig.productType.getAnalyticsName().equals("Umeng"))
            EventLogger.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        controller.onPause();

        if (AppConfig.productType.getAnalyticsName().equals("Umeng"))
            EventLogger.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((CameraDetailsFragment)controller).onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The controller is destroyed after the activity's own teardown, and analytics is
        // unregistered last.
        controller.destroy();

        Analytics.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        ((CameraDetailsFragment)controller)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
