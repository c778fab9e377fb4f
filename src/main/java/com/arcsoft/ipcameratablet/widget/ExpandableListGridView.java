package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The list of recorded videos grouped by day: a day's row opens to the videos of that day.
 */
public class ExpandableListGridView extends ExpandableListView {
    public ExpandableListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The packed group/child position of a flat list position (see ExpandableListView). */
    public long getPackedPosition(int flatListPosition) {
        return getExpandableListPosition(flatListPosition);
    }

    /** Opens the newest day (the first group) and scrolls to it. */
    public void showLatestData() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter != null && adapter.getGroupCount() > 0) {
            expandGroup(0);
            setSelectedGroup(0);
        }
    }
}
