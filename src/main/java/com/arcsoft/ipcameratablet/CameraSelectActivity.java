/*
 * Builds the name list from a copy of CameraManager's cameras, so row positions index that copy. A
 * tap on any camera but the intent's "macid" one opens its cloud recordings, and every tap closes
 * this screen.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.CloudSessionManager;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tablet's choice of camera for the recorded videos (the current one is "macid"): choosing
 * another shows that camera's recorded videos.
 */
public class CameraSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_select);
        // The copy keeps names and click positions matched even if CameraManager's list changes
        // later.
        final List<CameraInfo> cameras = new ArrayList<>();
        // getCameras may give null; the screen then shows an empty list.
        if (CameraManager.getInstance().getCameras() != null) {
            cameras.addAll(CameraManager.getInstance().getCameras());
        }
        List<String> names = new ArrayList<>();
        for (CameraInfo camera : cameras) {
            names.add(camera.getName());
        }
        ListView list = (ListView) findViewById(R.id.camera_select_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CameraInfo camera = cameras.get(position);
                // Without a "macid" extra, getStringExtra gives null, equals is false, and the
                // tapped camera opens.
                if (!camera.getSrcId().equals(getIntent().getStringExtra("macid"))) {
                    Intent intent = new Intent(CameraSelectActivity.this, RecordedVideosWithModeActivityEx.class);
                    intent.putExtra("com.arcsoft.closeli.src", CloudSessionManager.CLOUD_SOURCE);
                    intent.putExtra("com.arcsoft.closeli.iscloud", true);
                    intent.putExtra("com.arcsoft.closeli.macid", camera.getSrcId());
                    intent.putExtra("com.arcsoft.closeli.did", camera.getDeviceId());
                    intent.putExtra("com.arcsoft.closeli.devicename", camera.getName());
                    intent.putExtra("com.arcsoft.closeli.dvrserviceid", camera.getDvrServiceId());
                    // CLEAR_TOP: if the video screen is already in this task, the activities above
                    // it close and it takes the intent instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Runs for either choice: tapping the current camera just goes back.
                finish();
            }
        });
    }
}
