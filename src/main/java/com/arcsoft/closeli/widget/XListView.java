package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.VideoListAdapter;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tablet's list of recorded videos: days as groups, shown from lists handed to it (setGroups)
 * rather than from a query, with a header of the days listed that can be shown or hidden.
 */
public class XListView extends ExpandableListGridView {
    private TextView header;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these days; the videos of a day are listed when childs has them under its index. */
    public void setGroups(ArrayList<VideoListAdapter.GroupInfo> groups, HashMap<String, List<RecordVideoInfo>> childs) {
        setAdapter(new VideoListAdapter(getContext(), groups, childs));
        for (int i = 0; i < groups.size(); i++) {
            if (childs.containsKey(String.valueOf(i))) {
                expandGroup(i);
            }
        }
        if (header != null) {
            header.setText(days(groups));
        }
    }

    /** Shows or hides the header of days. */
    public void toggleHeader() {
        if (header == null) {
            header = new TextView(getContext());
            header.setPadding(16, 16, 16, 16);
            addHeaderView(header);
            header.setVisibility(View.GONE);
        }
        header.setVisibility(header.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (getExpandableListAdapter() instanceof VideoListAdapter) {
            header.setText(days(((VideoListAdapter) getExpandableListAdapter()).getGroups()));
        }
    }

    private static String days(List<VideoListAdapter.GroupInfo> groups) {
        StringBuilder text = new StringBuilder();
        for (VideoListAdapter.GroupInfo group : groups) {
            text.append(text.length() == 0 ? "" : "  ").append(group.day);
        }
        return text.toString();
    }
}
