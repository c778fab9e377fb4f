/*
 * Builds a title from the start date and an optional camera name, then lists the day strings it
 * was given. A tap broadcasts the tapped row's index and finishes, so a receiver must read that
 * index against the same list order.
 */
package com.arcsoft.closeli.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The days that have recorded videos ("com.arcsoft.closeli.datelist"), under the month of
 * "com.arcsoft.closeli.fromdate": choosing one tells the recorded-videos screen to show that day
 * (broadcast "com.arcsoft.closeli.videodatechange", extra "com.arcsoft.closeli.grouppos": the
 * day's place in the list) and closes.
 */
public class MonthActivity extends Activity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_month);
        // With no start date, the title falls back to the current month.
        long from = getIntent().getLongExtra("com.arcsoft.closeli.fromdate", System.currentTimeMillis());
        // With a name, the title is the month and year, two spaces, then the name; without one,
        // only the month and year show.
        String name = getIntent().getStringExtra("com.arcsoft.closeli.devicename");
        ((TextView) findViewById(R.id.calendar_month_title)).setText(
                new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date(from)) + (name == null ? "" : "  " + name));
        // The extra is cast to a List of strings. A missing list becomes an empty adapter, so the
        // screen opens with no rows instead of failing.
        List<String> days = (List<String>) getIntent().getSerializableExtra("com.arcsoft.closeli.datelist");
        ListView list = (ListView) findViewById(R.id.calendar_month_days);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                days == null ? new ArrayList<String>() : days));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent("com.arcsoft.closeli.videodatechange");
                // The position is the row index in the given day list; for example, tapping the
                // third day sends 2.
                intent.putExtra("com.arcsoft.closeli.grouppos", position);
                sendBroadcast(intent);
                // The screen finishes right after sending, so one tap picks exactly one day.
                finish();
            }
        });
    }
}
