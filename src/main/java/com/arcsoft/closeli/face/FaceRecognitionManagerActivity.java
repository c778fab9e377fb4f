/*
 * Lists, for the camera named by the "com.arcsoft.closeli.src" extra, the faces the cloud returns
 * for the current session as plain names in the shared plain-screen layout. Each fetched face is
 * also stored in FaceConfig by id, so later lookups find its name and picture path.
 */
package com.arcsoft.closeli.face;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.esd.LeCam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces a camera recognises, as the cloud keeps them. Opening it marks the new faces as seen.
 */
public class FaceRecognitionManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_plain_screen);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.face_list_title);
        String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        // the camera's faces as the cloud keeps them, known from now on to the player's face row
        List<String> names = new ArrayList<>();
        JSONArray faces = LeCam.GetFaces(SessionManager.getSessionId(), src);
        // A null result from GetFaces skips the loop, so names stays empty and the text shows
        // face_list_none.
        for (int i = 0; faces != null && i < faces.length(); i++) {
            JSONObject face = faces.optJSONObject(i);
            // addFace keys by id, so a face fetched again replaces its earlier entry; a face
            // without an "image" field is stored with a null path, which getFaceImagePath reports
            // as no picture.
            FaceConfig.getInstance().addFace(new FaceInfo(face.optString("id"), face.optString("name"), face.optString("image", null)));
            names.add(face.optString("name"));
        }
        ((TextView) findViewById(R.id.plain_text)).setText(names.isEmpty() ? getString(R.string.face_list_none)
                : getString(R.string.face_list_text, src));
        ListView list = (ListView) findViewById(R.id.plain_list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.plain_button).setVisibility(View.GONE);
        // Reached on every opening, even when the camera has no faces.
        FaceConfig.getInstance().setNewFace(false);
    }
}
