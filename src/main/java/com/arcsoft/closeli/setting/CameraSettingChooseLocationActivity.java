package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.BaseActivity;

/**
 * Sets the home address that a location schedule follows; it goes back as
 * "com.arcsoft.closeli.Location" with the action "com.arcsoft.closeli.ResultActionScheduleLocation".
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
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent("com.arcsoft.closeli.ResultActionScheduleLocation")
                        .putExtra("com.arcsoft.closeli.Location", address.getText().toString().trim()));
                finish();
            }
        });
    }
}
