package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

/** A day picked in the day picker: the timeline moves to that day. */
class DayPickListener implements AdapterView.OnItemClickListener {
    final MediaPlayerController controller;

    DayPickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object day = parent.getItemAtPosition(position);
        if (controller.alertDialog != null) controller.alertDialog.dismiss();
        if (day instanceof Long) controller.seekToTime((Long) day);
    }
}
