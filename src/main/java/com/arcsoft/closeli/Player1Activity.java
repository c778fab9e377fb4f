package com.arcsoft.closeli;

import android.os.Bundle;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.ThemedActivity;

/**
 * The live view of the camera named by the extra "com.arcsoft.closeli.src"; shows its name.
 */
public class Player1Activity extends ThemedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player1);
        String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        CameraInfo camera = CameraManager.getInstance().getCamera(src);
        ((TextView) findViewById(R.id.player_tv_name)).setText(camera != null ? camera.getName() : src);
    }
}
