/*
 * Save trims the typed address, and an empty one is returned at once with no network call and no
 * geofence change. Otherwise it maps the schedule type extra to an LBS type and sends it to the
 * cloud off the UI thread, with this phone's id and a display name. Only a zero reply updates the
 * local geofence for the src and returns the address. The Save button stays disabled while the
 * request runs, so it can't be pressed again until the reply arrives.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.geofence.Geofence;
import com.arcsoft.closeli.geofence.GeofenceManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * Sets the home address that a location schedule follows. The cloud is told that this phone's
 * location setting of the schedule's kind is on (LBS type "1" camera on/off, "2" cloud recording,
 * "3" alerts), then the camera's geofence on this phone takes the address with that kind on. The
 * address goes back as "com.arcsoft.closeli.Location" with the action
 * "com.arcsoft.closeli.ResultActionScheduleLocation"; an empty one changes nothing.
 */
public class CameraSettingChooseLocationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_location);
        final EditText address = (EditText) findViewById(R.id.location_et_address);
        address.setText(getIntent().getStringExtra("address"));
        findViewById(R.id.location_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View save) {
                final String text = address.getText().toString().trim();
                // The intent is built before the branch, so the empty path and the success path
                // return the same action and extra.
                final Intent result = new Intent("com.arcsoft.closeli.ResultActionScheduleLocation")
                        .putExtra("com.arcsoft.closeli.Location", text);
                if (TextUtils.isEmpty(text)) {
                    setResult(RESULT_OK, result);
                    finish();
                    return;
                }
                final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
                String type = getIntent().getStringExtra("com.arcsoft.closeli.ScheduleType");
                // Matching ignores case. Any other type, including a missing one, falls to "1".
                final String lbsType = "com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(type) ? "3"
                        : "com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(type) ? "2" : "1";
                final String phone = AccountStore.getDeviceId(CameraSettingChooseLocationActivity.this);
                // The display name is the device model followed by the account name in
                // parentheses.
                final String phoneName = Build.MODEL + "(" + AccountStore.getAccountName(CameraSettingChooseLocationActivity.this) + ")";
                save.setEnabled(false);
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        return PurchaseManager.setLbsStatus(src, phone, phoneName, lbsType, true);
                    }

                    @Override
                    protected void onPostExecute(Integer code) {
                        save.setEnabled(true);
                        // A nonzero code leaves the activity open with a toast, so Save can be
                        // pressed again.
                        if (code.intValue() != 0) {
                            DeviceUtils2.showToast(CameraSettingChooseLocationActivity.this, R.string.setting_failed);
                            return;
                        }
                        GeofenceManager geofences = new GeofenceManager(CameraSettingChooseLocationActivity.this);
                        Geofence old = geofences.getGeofence(src);
                        // Each kind is turned on if it is the kind being set now or was already on
                        // in the stored geofence. Setting alerts on a fence whose camera kind was
                        // on leaves both on, and no kind is ever turned off here.
                        geofences.updateGeofence(src, new Geofence(text, "1".equals(lbsType) || old != null && old.isCameraEnabled(),
                                "2".equals(lbsType) || old != null && old.isRecordingEnabled(),
                                "3".equals(lbsType) || old != null && old.isAlertEnabled()));
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }.execute();
            }
        });
    }
}
