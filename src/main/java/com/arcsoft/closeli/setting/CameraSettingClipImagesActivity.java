/*
 * Reads the camera's profile on a background thread, then posts back to the main looper to fill a
 * single status line. That line shows a connecting message until the reply arrives.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.esd.Profile;

/**
 * Whether the camera takes clip images, and how often, as it reports it.
 */
public class CameraSettingClipImagesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_clip_images);
        final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        final TextView status = (TextView) findViewById(R.id.clip_images_tv_status);
        status.setText(R.string.connecting_message);
        // The worker thread doesn't touch the TextView itself. It posts its result through this
        // handler, so the text is set on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                // A null profile is shown as the failure message.
                final Profile profile = PurchaseManager.getProfile(src, null);
                main.post(new Runnable() {
                    public void run() {
                        // There are three outcomes. No profile gives the failure text, and bImage
                        // false gives the off text. Otherwise sImageTimingLevel is formatted into
                        // the interval text.
                        status.setText(profile == null ? getString(R.string.setting_profile_failed) : !profile.bImage
                                ? getString(R.string.setting_clip_images_off)
                                : getString(R.string.setting_clip_images_every, profile.sImageTimingLevel));
                    }
                });
            }
        }).start();
        findViewById(R.id.clip_images_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
