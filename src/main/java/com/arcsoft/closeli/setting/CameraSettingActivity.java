package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;

/**
 * The settings hub of one camera (extra "com.arcsoft.closeli.src"): its rows open the sub-screens
 * and dialogs of setting/, its switches send the camera's commands.
 */
public class CameraSettingActivity extends FragmentActivity {
    CameraInfo camera;
    TextView deviceNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = CameraManager.getInstance().findHemuCamera(getIntent().getStringExtra("com.arcsoft.closeli.src"));
        if (camera == null) {
            finish();
            return;
        }
        setContentView(R.layout.camera_setting);
        deviceNameText = (TextView) findViewById(R.id.camera_setting_tv_device_name);
        deviceNameText.setText(camera.getName());
    }
}
