package com.arcsoft.closeli.face;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;

/**
 * The faces a camera recognises. Opening it marks the new faces as seen.
 */
public class FaceRecognitionManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_plain_screen);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.face_list_title);
        ((TextView) findViewById(R.id.plain_text)).setText(getString(R.string.face_list_text,
                getIntent().getStringExtra("com.arcsoft.closeli.src")));
        findViewById(R.id.plain_button).setVisibility(View.GONE);
        FaceConfig.getInstance().setNewFace(false);
    }
}
