package com.arcsoft.closeli.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.CloudSessionManager;
import com.arcsoft.closeli.utils.ThemedActivity;

/**
 * The demo recordings that can be seen without an account: the cloud's demo camera's recordings,
 * listed by day in a recorded-videos page (all modes); a tap plays one.
 */
public class ExperienceHemuRecordedVideoActivity extends ThemedActivity implements DvrPlanListener {
    private RecordedVideoPage page;
    /** The demo recordings came from the cloud: the page reads them from the store. */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            page.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.experience_recorded_video);
        getIntent().putExtra("com.arcsoft.closeli.src", CloudSessionManager.CLOUD_SOURCE)
                .putExtra("com.arcsoft.closeli.macid", CloudSessionManager.DEMO);
        RecordedVideoPage.isClosed = false;
        page = new RecordedVideoPage(this, -1, null, this);
        ((ViewGroup) findViewById(R.id.experience_recorded_video_content)).addView(page.getContentView());
        registerReceiver(receiver, new IntentFilter("com.arcsoft.closeli.videocompleted"));
        CloudSessionManager.requestRecordedVideos(this, CloudSessionManager.DEMO, null, -1);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        page.release();
        super.onDestroy();
    }

    @Override
    public void onProgress(boolean show, int msg) {
    }
}
