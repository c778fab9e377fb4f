/*
 * Feeds the day picker's list with one CheckedTextView per day timestamp in days, labelled by
 * TimeUtils.formatDay. Only the row at checkedIndex is checked.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.arcsoft.closeli.utils.TimeUtils;

import java.util.List;

/** The days of the day picker, newest first, the shown day checked. */
class DayItemAdapter extends BaseAdapter {
    final MediaPlayerController controller;
    /**
     * Position in days of the day now shown; a value outside 0..size-1 leaves every row unchecked.
     */
    final int checkedIndex;
    final List<Long> days;

    DayItemAdapter(MediaPlayerController controller, int checkedIndex, List<Long> days) {
        this.controller = controller;
        this.checkedIndex = checkedIndex;
        this.days = days;
    }

    @Override public int getCount() { return days.size(); }
    @Override public Object getItem(int position) { return days.get(position); }
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it is a CheckedTextView; otherwise a new one is built
        // on the controller's activity.
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : new CheckedTextView(controller.activity);
        // Turns 12 dp into pixels, so a density of 2.0 gives 24 px of padding on each side.
        int pad = (int) (12 * controller.displayMetrics.density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(TimeUtils.formatDay(controller.activity, days.get(position)));
        // Set on every call, so a reused row never keeps the check of the day it showed before.
        view.setChecked(position == checkedIndex);
        return view;
    }
}
