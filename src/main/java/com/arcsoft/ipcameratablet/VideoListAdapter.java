/*
 * Adapts days of recorded videos to an expandable list. Group rows read from the groups list,
 * while child rows come from the childs map, looked up by the group's position turned into a
 * string, so the caller must keep the two collections in step. Rows are inflated once and reused
 * through convertView, and every field is set again on each bind.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The tablet's days of recorded videos: a row per day, and under a day the videos handed in for
 * it (childs, keyed by the day's index).
 */
public class VideoListAdapter extends BaseExpandableListAdapter {
    /** One day of videos. */
    public static class GroupInfo {
        /**
         * Empty rather than null, so the group row always has text to show.
         */
        public String day = "";
        public List<RecordVideoInfo> list;
        /** Whether the day's videos are listed under it. */
        public boolean selectChild;
    }

    private final Context context;
    private final ArrayList<GroupInfo> groups;
    /**
     * Children are keyed by the group index as a string: the videos of group 2 are under "2".
     */
    private final HashMap<String, List<RecordVideoInfo>> childs;

    public VideoListAdapter(Context context, ArrayList<GroupInfo> groups, HashMap<String, List<RecordVideoInfo>> childs) {
        this.context = context;
        this.groups = groups;
        this.childs = childs;
    }

    public List<GroupInfo> getGroups() {
        return groups;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        // A group with no entry in the map reports no children, so it opens to nothing.
        List<RecordVideoInfo> list = childs.get(String.valueOf(groupPosition));
        return list == null ? 0 : list.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Expects the map to hold an entry for this group; getChildrenCount returning 0 for groups
        // without one is what keeps the list from asking here.
        return childs.get(String.valueOf(groupPosition)).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the video's own item id, while group ids are bare positions.
        return ((RecordVideoInfo) getChild(groupPosition, childPosition)).getItemId();
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one, and inflates a new one only when it
        // does not.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.recorded_video_group_item, parent, false);
        GroupInfo group = groups.get(groupPosition);
        ((TextView) view.findViewById(R.id.recorded_video_group_day)).setText(group.day);
        ((TextView) view.findViewById(R.id.recorded_video_group_count))
                .setText(String.valueOf(group.list == null ? 0 : group.list.size()));
        return view;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.recorded_video_item, parent, false);
        RecordVideoInfo info = (RecordVideoInfo) getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.recorded_video_item_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.recorded_video_item_time))
                .setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(info.getStartTime())));
        // Both views are hidden on every bind, so a recycled row never carries them over.
        view.findViewById(R.id.recorded_video_item_progress).setVisibility(View.GONE);
        view.findViewById(R.id.recorded_video_item_retry).setVisibility(View.GONE);
        return view;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
