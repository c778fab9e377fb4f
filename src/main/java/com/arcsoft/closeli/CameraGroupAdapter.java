/*
 * Sorts the controller's camera items by group id for an expandable list and remembers which
 * groups are open. refreshGroups must run after the controller's items change. It rebuilds the
 * parallel group and child lists in the order each group id first appears, then notifies the list.
 * Open state is keyed by group id rather than position, so it survives a rebuild that moves
 * groups.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera list by group (the group id of each camera), for the grouped main screen.
 */
class CameraGroupAdapter extends BaseExpandableListAdapter {
    private final MainController owner;
    /**
     * These lists run in parallel: entry i of groups names the group whose items are entry i of
     * children.
     */
    private final List<String> groups = new ArrayList<>();
    private final List<List<CameraItem>> children = new ArrayList<>();
    /**
     * Entries are only ever put, so ids of groups that have since vanished stay in the map.
     */
    private final Map<String, Boolean> expanded = new LinkedHashMap<>();

    CameraGroupAdapter(MainController owner) {
        this.owner = owner;
    }

    /** Sorts the controller's items into their groups again. */
    void refreshGroups() {
        // A LinkedHashMap keeps first-seen order. For example, items in groups A, B, A give groups
        // [A, B], with two items under A.
        Map<String, List<CameraItem>> byGroup = new LinkedHashMap<>();
        for (CameraItem item : owner.items) {
            String group = item.info.getGroupId();
            if (!byGroup.containsKey(group)) {
                byGroup.put(group, new ArrayList<CameraItem>());
            }
            byGroup.get(group).add(item);
        }
        groups.clear();
        children.clear();
        for (Map.Entry<String, List<CameraItem>> entry : byGroup.entrySet()) {
            groups.add(entry.getKey());
            children.add(entry.getValue());
        }
        notifyDataSetChanged();
    }

    void notifyChanged() {
        notifyDataSetChanged();
    }

    void setExpanded(int groupPosition, boolean isExpanded) {
        // Positions past the end are ignored, so a stale position after a rebuild changes nothing.
        if (groupPosition < groups.size()) {
            expanded.put(groups.get(groupPosition), isExpanded);
        }
    }

    boolean isExpanded(int groupPosition) {
        return groupPosition < groups.size() && Boolean.TRUE.equals(expanded.get(groups.get(groupPosition)));
    }

    /** The item at this place, or null. */
    CameraItem getItem(int groupPosition, int childPosition) {
        // Both positions are bounds-checked, and null is answered instead of an exception.
        return groupPosition < children.size() && childPosition < children.get(groupPosition).size()
                ? children.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public CameraItem getChild(int groupPosition, int childPosition) {
        return getItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and refreshGroups can change them, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.main_group_item, parent, false));
        String group = groups.get(groupPosition);
        // An empty group id shows under the "other" label.
        view.setText(group.length() == 0 ? context.getString(R.string.group_other) : group);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.main_camera_item, parent, false);
        // Rows are drawn with the flat list's static bind, so both lists show a camera the same
        // way.
        CameraListAdapter.bind(parent.getContext(), view, getItem(groupPosition, childPosition).info);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
