/*
 * Shows the address that alerts are sent to, formatted into a string resource from the account
 * name that AccountStore holds. The back control only closes the screen. Nothing is edited here,
 * and no result is returned to the caller.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.utils.BaseActivity;

/**
 * Where a camera's e-mail alerts go: the account's address.
 */
public class CameraSettingAlertsEmailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_alerts_email);
        ((TextView) findViewById(R.id.alerts_email_tv_address)).setText(
                getString(R.string.setting_alerts_email_to, AccountStore.getAccountName(this)));
        findViewById(R.id.alerts_email_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
