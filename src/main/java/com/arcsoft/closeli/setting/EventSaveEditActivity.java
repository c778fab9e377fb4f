/*
 * Shows one saved event read from the intent: its camera id, when it happened and its type,
 * formatted into a single text with the event_save_text string.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.EventInfo;

import java.util.Date;
import java.util.TimeZone;

/**
 * An event of a camera to save: when it happened (in the camera's time zone) and what it was.
 */
public class EventSaveEditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_plain_screen);
        EventInfo event = (EventInfo) getIntent().getSerializableExtra("com.arcsoft.closeli.eventinfo");
        String zone = getIntent().getStringExtra("com.arcsoft.closeli.timezone");
        java.text.DateFormat format = DateFormat.getLongDateFormat(this);
        java.text.DateFormat time = DateFormat.getTimeFormat(this);
        // Without a zone extra, both formats keep the phone's default zone; with one, the date and
        // the time are shown in the camera's zone.
        if (zone != null) {
            format.setTimeZone(TimeZone.getTimeZone(zone));
            time.setTimeZone(TimeZone.getTimeZone(zone));
        }
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.event_save_title);
        // getTime is taken as milliseconds since the epoch, the unit Date expects.
        Date when = new Date(event.getTime());
        ((TextView) findViewById(R.id.plain_text)).setText(getString(R.string.event_save_text,
                event.getMacId(), format.format(when) + " " + time.format(when), event.getType()));
        // The plain layout's button has no role on this screen.
        findViewById(R.id.plain_button).setVisibility(View.GONE);
    }
}
