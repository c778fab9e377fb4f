/*
 * Builds a screen that lists a camera's events. In onCreate it calls LeCam.GetEvents with the
 * session id and the camera id from the com.arcsoft.closeli.src extra. Each event becomes a line
 * with its local date, time and a kind label, and the lines fill the plain screen's list under a
 * count. The fetch runs inside onCreate on the calling thread, so the screen appears only after it
 * returns.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.esd.LeCam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A camera's events (motion, sound, faces) as the cloud keeps them, newest first.
 */
public class EventsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_plain_screen);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.events_title);
        List<String> rows = new ArrayList<>();
        JSONArray events = LeCam.GetEvents(SessionManager.getSessionId(), getIntent().getStringExtra("com.arcsoft.closeli.src"));
        // A null array is treated as no events, which leads to the events_none text.
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            // start is read as milliseconds since the epoch; when it is missing optLong gives 0.
            Date when = new Date(event.optLong("start"));
            rows.add(DateFormat.getDateFormat(this).format(when) + " "
                    + DateFormat.getTimeFormat(this).format(when) + "  " + eventName(event.optString("type")));
        }
        ((TextView) findViewById(R.id.plain_text)).setText(rows.isEmpty()
                ? getString(R.string.events_none) : getString(R.string.events_count, rows.size()));
        ListView list = (ListView) findViewById(R.id.plain_list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The plain layout's button has no use on this read-only list.
        findViewById(R.id.plain_button).setVisibility(View.GONE);
    }

    private String eventName(String type) {
        // Any type other than sound or face, including an empty or missing one, is labelled as
        // motion.
        return getString("sound".equals(type) ? R.string.event_sound : "face".equals(type) ? R.string.event_face : R.string.event_motion);
    }
}
