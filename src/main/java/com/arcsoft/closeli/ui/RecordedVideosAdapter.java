/*
 * Feeds an expandable list with days as groups and videos as children. The group cursor given to
 * setCursor holds one row per day, with "day" and "count" columns. Each day's video cursor is
 * queried on first need through HomelinkClient and cached by group position. Every data change
 * closes all child cursors and resets the page's file-id cache, so rows are queried again. Child
 * rows become RecordVideoInfo objects, bound to reused item views with edit, menu and download
 * controls.
 */
package com.arcsoft.closeli.ui;

import android.database.Cursor;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.download.DownloadItem;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The days and videos of a recorded-videos page: the group cursor (one row per day, from
 * VideoQueryTask) and, for each day opened, the cursor of its videos.
 */
class RecordedVideosAdapter extends BaseExpandableListAdapter {
    final RecordedVideoPage page;
    /**
     * Set while a VideoQueryTask runs; loadVideos starts no new query while it is true.
     */
    boolean loading;
    /** The newest day is opened once the first query that lists a day ends. */
    boolean selectPending = true;
    private Cursor cursor;
    /**
     * Child cursors keyed by group position; they stay valid only until the next data change,
     * which closes them all.
     */
    private final SparseArray<Cursor> children = new SparseArray<>();

    RecordedVideosAdapter(RecordedVideoPage page) {
        this.page = page;
    }

    /**
     * Takes ownership of the new group cursor. Child cursors of the old days are closed first, and
     * the old group cursor is closed unless the same one is passed again. A null cursor empties
     * the list.
     */
    void setCursor(Cursor cursor) {
        closeChildren();
        if (this.cursor != null && this.cursor != cursor) {
            this.cursor.close();
        }
        this.cursor = cursor;
        // The first row is the newest day, and its midnight in the default time zone becomes the
        // page's from-date. A day that cannot be parsed falls back to now, and a cursor with no
        // rows leaves the from-date unchanged.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                page.setFromDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        .parse(cursor.getString(cursor.getColumnIndexOrThrow("day"))).getTime());
            } catch (ParseException e) {
                page.setFromDate(System.currentTimeMillis());
            }
        }
        // Rebinds the list when it holds another adapter, so the new data is shown through this
        // one.
        if (page.listView.getExpandableListAdapter() != this) {
            page.listView.setAdapter(this);
        }
        notifyDataSetChanged();
    }

    /** Opens the newest day of the page's mode; while no day is listed yet, it stays pending. */
    void selectGroup(int mode) {
        // Acts only for the page's own mode and once a day exists; otherwise selectPending stays
        // true.
        if (mode == page.mode && getGroupCount() > 0) {
            selectPending = false;
            page.listView.showLatestData();
        }
    }

    boolean hasGroupData(int groupPosition) {
        // Also moves the group cursor to groupPosition, which getChildrenCount relies on when it
        // reads count right after.
        return cursor != null && !cursor.isClosed() && cursor.moveToPosition(groupPosition)
                && cursor.getInt(cursor.getColumnIndexOrThrow("count")) > 0;
    }

    /** The cursor of a day's videos, at the video's row. */
    Cursor getChildCursor(int groupPosition, int childPosition) {
        // Reuses the cached open cursor for the day. A missing or closed one is queried by the day
        // string, for the page's device and mode, with its mac id only when useCloud is set (null
        // otherwise).
        Cursor c = children.get(groupPosition);
        if (c == null || c.isClosed()) {
            cursor.moveToPosition(groupPosition);
            String day = cursor.getString(cursor.getColumnIndexOrThrow("day"));
            c = HomelinkClient.queryDayVideos(page.context, page.deviceId, page.useCloud ? page.macId : null, page.mode, day);
            children.put(groupPosition, c);
        }
        // Positioned on every call, since one cursor serves all the rows of a day.
        c.moveToPosition(childPosition);
        return c;
    }

    int getVideoCount() {
        int count = 0;
        // Sums the count column over all days; for example, days with 3 and 5 videos give 8. With
        // no cursor the sum is 0.
        for (int i = 0; i < getGroupCount(); i++) {
            cursor.moveToPosition(i);
            count += cursor.getInt(cursor.getColumnIndexOrThrow("count"));
        }
        return count;
    }

    ArrayList<String> getDays() {
        ArrayList<String> days = new ArrayList<>();
        // Days in the group cursor's order; the list is empty when no cursor is set.
        for (int i = 0; i < getGroupCount(); i++) {
            cursor.moveToPosition(i);
            days.add(cursor.getString(cursor.getColumnIndexOrThrow("day")));
        }
        return days;
    }

    private void closeChildren() {
        for (int i = 0; i < children.size(); i++) {
            // Each cached child cursor is closed before the map is cleared, so none stays open.
            children.valueAt(i).close();
        }
        children.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        // Day positions may have shifted, so the cached child cursors and the page's file ids are
        // dropped before the list redraws.
        closeChildren();
        page.fileIdCache.reset();
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A missing or closed cursor counts as no days, so the list asks for no rows.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return hasGroupData(groupPosition) ? cursor.getInt(cursor.getColumnIndexOrThrow("count")) : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        cursor.moveToPosition(groupPosition);
        return cursor.getString(cursor.getColumnIndexOrThrow("day"));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return HomelinkClient.toRecordVideoInfo(getChildCursor(groupPosition, childPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions and hasStableIds is false, so an id may name another day after a
        // refresh.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return ((RecordVideoInfo) getChild(groupPosition, childPosition)).getItemId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // getGroup moves the cursor to this day, so the count read after it comes from the same
        // row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(page.context).inflate(R.layout.recorded_video_group_item, parent, false);
        ((TextView) view.findViewById(R.id.recorded_video_group_day)).setText((String) getGroup(groupPosition));
        ((TextView) view.findViewById(R.id.recorded_video_group_count))
                .setText(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("count"))));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        // Views are inflated once and their child views kept in a tag; a reused view is only
        // rebound.
        if (view == null) {
            view = LayoutInflater.from(page.context).inflate(R.layout.recorded_video_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder();
            holder.contentView = view;
            holder.titleText = (TextView) view.findViewById(R.id.recorded_video_item_title);
            holder.timeText = (TextView) view.findViewById(R.id.recorded_video_item_time);
            holder.checkImage = (ImageView) view.findViewById(R.id.recorded_video_item_check);
            holder.menuView = view.findViewById(R.id.recorded_video_item_more);
            holder.buttonView = view.findViewById(R.id.recorded_video_item_download);
            holder.progressContainer = view.findViewById(R.id.recorded_video_item_progress);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.recorded_video_item_progressbar);
            holder.speedText = (TextView) view.findViewById(R.id.recorded_video_item_speed);
            holder.sizeText = (TextView) view.findViewById(R.id.recorded_video_item_size);
            holder.retryContainer = view.findViewById(R.id.recorded_video_item_retry);
            holder.errorContainer = view.findViewById(R.id.recorded_video_item_error);
            view.setTag(holder);
        }
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        // The click listeners below capture info, and each rebind replaces them, so a reused view
        // acts on its current video.
        final RecordVideoInfo info = (RecordVideoInfo) getChild(groupPosition, childPosition);
        holder.titleText.setText(info.getTitle());
        // A non-empty local path means the clip is saved on the phone: the time gets a saved note,
        // and the download button is hidden.
        holder.timeText.setText(DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date(info.getStartTime()))
                + (info.getPath().length() > 0 ? "  " + page.context.getString(R.string.recorded_video_saved) : ""));
        holder.checkImage.setVisibility(page.isEditing() ? View.VISIBLE : View.GONE);
        // The check mark is selected only in edit mode and only when the edit bar holds this
        // video.
        holder.checkImage.setSelected(page.isEditing() && page.editBar.isSelected(info));
        holder.menuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new MoreDialog(page, page.context, 0, info).show();
            }
        });
        holder.buttonView.setVisibility(info.getPath().length() > 0 ? View.GONE : View.VISIBLE);
        holder.buttonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                page.disk.download(info);
            }
        });
        holder.retryContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                page.disk.download(info);
            }
        });
        // Download state is looked up by file id. With none, the progress, retry and error rows
        // all hide; otherwise the holder sets them from the item.
        DownloadItem item = page.disk.getDownload(info.getFileId());
        if (item == null) {
            holder.progressContainer.setVisibility(View.GONE);
            holder.retryContainer.setVisibility(View.GONE);
            holder.errorContainer.setVisibility(View.GONE);
        } else {
            holder.updateState(page.context, item);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every video row can be tapped, so the page's child click listener can play the video or
        // toggle it in edit mode.
        return true;
    }
}
