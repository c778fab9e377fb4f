package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.BaseActivity;

import java.util.ArrayList;

/**
 * The motion regions of a camera ("com.arcsoft.closeli.MotionRegionList"): how many are drawn;
 * they go back unchanged with the action "com.arcsoft.closeli.ResultActionMotionRegion".
 */
public class MotionRegionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_motion_region);
        final ArrayList regions = getIntent().getParcelableArrayListExtra("com.arcsoft.closeli.MotionRegionList");
        ((TextView) findViewById(R.id.motion_region_tv_count)).setText(String.valueOf(regions == null ? 0 : regions.size()));
        findViewById(R.id.motion_region_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent("com.arcsoft.closeli.ResultActionMotionRegion")
                        .putParcelableArrayListExtra("com.arcsoft.closeli.MotionRegionList", regions));
                finish();
            }
        });
    }
}
