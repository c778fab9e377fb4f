package com.arcsoft.closeli.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.arcsoft.closeli.R;

/**
 * The account screen (main screen's menu, "Account"): shows SmbSettingsFragment under its title
 * and hands it the keys first (Back asks whether to leave the app).
 */
public class SmbSettingsActivity extends FragmentActivity {
    private SmbSettingsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smb_settings_activity);
        fragment = new SmbSettingsFragment();
        ((TextView) findViewById(R.id.smb_settings_title)).setText((Integer) fragment.getTitle());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.smb_settings_container, fragment, fragment.getFragmentTag()).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return fragment.onBackKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
