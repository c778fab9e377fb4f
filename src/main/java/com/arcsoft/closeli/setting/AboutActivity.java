/*
 * Shows the about screen and fills its version line with the version name of the installed
 * package.
 */
package com.arcsoft.closeli.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.BaseActivity;

/**
 * About the app (from the account screen): its name and the version installed.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the screen still opens, with an empty version in the
            // line.
            version = "";
        }
        ((TextView) findViewById(R.id.about_tv_version)).setText(getString(R.string.about_version, version));
    }
}
