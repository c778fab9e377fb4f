package com.arcsoft.closeli.splash;

import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.ThemedActivity;

/**
 * The HongTu first-run screen, which SplashActivity opens in place of the tutorial: shown once, it
 * closes on its start button, as SplashTutorialActivity does.
 */
public class HongtuSplashActivity extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hongtu_splash_activity);

        // the first-run screen has been shown
        SharedPrefs.open(getApplicationContext(), "GeneralInfo")
        .put("com.arcsoft.closeli.ShowTutorialAuto", false).commit();

        findViewById(R.id.hongtu_splash_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
