package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.cloud.RecordSource;
import com.arcsoft.closeli.data.CloudRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A camera's events (motion, sound, faces) from its loaded recordings, newest first.
 */
public class EventsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_plain_screen);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.events_title);
        List<String> rows = new ArrayList<>();
        List<CloudRecord> records = RecordSource.getInstance().getRecords();
        if (records != null) {
            for (CloudRecord record : records) {
                if (record.isEvent()) {
                    Date when = new Date(record.getStartTime());
                    rows.add(0, DateFormat.getDateFormat(this).format(when) + " "
                            + DateFormat.getTimeFormat(this).format(when) + "  " + eventName(record.getEventInfo().szType));
                }
            }
        }
        ((TextView) findViewById(R.id.plain_text)).setText(rows.isEmpty()
                ? getString(R.string.events_none) : getString(R.string.events_count, rows.size()));
        ListView list = (ListView) findViewById(R.id.plain_list);
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.plain_button).setVisibility(View.GONE);
    }

    private String eventName(String type) {
        return getString("2".equals(type) ? R.string.event_sound : "3".equals(type) ? R.string.event_face : R.string.event_motion);
    }
}
