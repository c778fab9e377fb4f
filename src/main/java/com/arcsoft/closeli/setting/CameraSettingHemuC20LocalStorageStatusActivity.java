/*
 * Shows the SD card status a camera reports: the status line first says connecting, a background
 * thread fetches the camera's profile by its source id, and the outcome is posted back to the main
 * thread to replace that line. Close only finishes the screen and hands back no result.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.esd.Profile;

/**
 * The local storage (SD card) of a Hemu camera as it reports it.
 */
public class CameraSettingHemuC20LocalStorageStatusActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_local_storage);
        final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        final TextView status = (TextView) findViewById(R.id.local_storage_tv_status);
        status.setText(R.string.connecting_message);
        // Views may only be touched on the main thread, so the worker posts its outcome through
        // this handler bound to the main looper.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final Profile profile = PurchaseManager.getProfile(src, null);
                main.post(new Runnable() {
                    public void run() {
                        // Three outcomes: no profile shows the fetch failure, an empty or null
                        // storage string shows no SD card, and any other string is shown exactly
                        // as the camera sent it.
                        status.setText(profile == null ? getString(R.string.setting_profile_failed)
                                : TextUtils.isEmpty(profile.sLocalStorage) ? getString(R.string.setting_no_sd_card)
                                : profile.sLocalStorage);
                    }
                });
            }
        }).start();
        findViewById(R.id.local_storage_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
