/*
 * Fills an edit box with the current name. Save trims the text, refuses an empty result with a
 * toast, and otherwise returns the name with the caller's src extra. Back closes the screen
 * without setting a result.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * Edits a camera's name ("com.arcsoft.closeli.devicename"). Save hands the new name back with the
 * action "com.arcsoft.closeli.ResultActionDeviceName"; an empty name is refused.
 */
public class CameraSettingDeviceNameEditActivity extends BaseActivity {
    /**
     * Kept as a field so the Save listener reads the same view that onCreate filled.
     */
    EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_device_name_edit);
        nameEdit = (EditText) findViewById(R.id.device_name_et_name);
        nameEdit.setText(getIntent().getStringExtra("com.arcsoft.closeli.devicename"));
        findViewById(R.id.device_name_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the result unset, which the caller receives as RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.device_name_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name of only spaces counts as empty and is refused.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    DeviceUtils2.showToast(CameraSettingDeviceNameEditActivity.this, R.string.setting_name_empty);
                    return;
                }
                Intent data = new Intent("com.arcsoft.closeli.ResultActionDeviceName");
                // The src extra given at start is passed back unchanged beside the new name.
                data.putExtra("com.arcsoft.closeli.src", getIntent().getStringExtra("com.arcsoft.closeli.src"));
                data.putExtra("com.arcsoft.closeli.devicename", name);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
