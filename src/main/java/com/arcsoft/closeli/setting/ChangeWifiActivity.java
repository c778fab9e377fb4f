/*
 * Sends a new Wi-Fi network to the camera in two chained commands: the password first, then the
 * network name, but only if the camera accepted the password. The result intent is set and the
 * screen closed only after both succeed. Either failure re-enables Save through failed and shows a
 * toast, with nothing handed back.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * Moves an online camera to another Wi-Fi network: the network's password, then its name, go to
 * the camera (command 1793, keys 6 and 5). The new network's name goes back with the action
 * "com.arcsoft.closeli.ResultActionWifiNetwork".
 */
public class ChangeWifiActivity extends BaseActivity {
    /**
     * Keys under command 1793 for the network name and the password.
     */
    static final int KEY_SSID = 5;
    static final int KEY_PASSWORD = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_change_wifi);
        final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        final EditText ssid = (EditText) findViewById(R.id.change_wifi_et_ssid);
        final EditText password = (EditText) findViewById(R.id.change_wifi_et_password);
        findViewById(R.id.change_wifi_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.change_wifi_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed and must not be empty; the password is sent untrimmed and
                // may be empty.
                final String name = ssid.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    DeviceUtils2.showToast(ChangeWifiActivity.this, R.string.change_wifi_no_ssid);
                    return;
                }
                // Save stays disabled while the commands are in flight, so a second tap cannot
                // start another pair; only failed turns it back on.
                v.setEnabled(false);
                final View save = v;
                PurchaseManager.sendCommand(src, 1793, KEY_PASSWORD, password.getText().toString(), new PurchaseCallback() {
                    @Override
                    public void onResult(String id, int type, int code, Object extra, int result) {
                        if (result != 0) {
                            failed(save);
                            return;
                        }
                        // This is sent from inside the first callback, which fixes the order: the
                        // name never goes out unless the password was accepted.
                        PurchaseManager.sendCommand(src, 1793, KEY_SSID, name, new PurchaseCallback() {
                            @Override
                            public void onResult(String id, int type, int code, Object extra, int result) {
                                if (result != 0) {
                                    failed(save);
                                    return;
                                }
                                // The name handed back is the trimmed text that was sent.
                                setResult(RESULT_OK, new Intent("com.arcsoft.closeli.ResultActionWifiNetwork")
                                        .putExtra("com.arcsoft.closeli.src", src)
                                        .putExtra("com.arcsoft.closeli.WifiNetworkName", name));
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shared failure path for both steps; when the name step fails, the password command before it
     * has already succeeded.
     */
    final void failed(View save) {
        save.setEnabled(true);
        DeviceUtils2.showToast(this, R.string.setting_failed);
    }
}
