package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * Plays a recorded video: the clip on the phone ("com.arcsoft.closeli.path") when there is one,
 * else the clip where the cloud keeps it ("com.arcsoft.closeli.downloadserver"); titled by
 * "com.arcsoft.closeli.Title".
 */
public class VideoViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);
        ((TextView) findViewById(R.id.video_view_title)).setText(getIntent().getStringExtra("com.arcsoft.closeli.Title"));
        String path = getIntent().getStringExtra("com.arcsoft.closeli.path");
        if (TextUtils.isEmpty(path)) {
            path = getIntent().getStringExtra("com.arcsoft.closeli.downloadserver");
        }
        if (TextUtils.isEmpty(path)) {
            DeviceUtils2.showToast(this, getString(R.string.recorded_video_no_clip));
            finish();
            return;
        }
        VideoView player = (VideoView) findViewById(R.id.video_view_player);
        player.setMediaController(new MediaController(this));
        player.setVideoPath(path);
        player.start();
    }
}
