/*
 * Holds the edit-mode state shared by the recorded-video pages: whether editing is on, and a
 * selection of recordings that all come from one page. Pages are registered with addPage, and
 * toggle and isSelected drive row selection. The delete button hands a copy of the selection to
 * the selected page's VideoDisk and then leaves edit mode. show keeps the bottom bar's visibility
 * and the selected count in step after each change.
 */
package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit mode of the recorded videos: while editing, tapping a video selects it, and the bar at the
 * bottom of the screen deletes the selected ones (camera macId).
 */
public class VideoEditBar {
    private final Activity activity;
    private final String macId;
    private final List<RecordedVideoPage> pages = new ArrayList<>();
    private final List<RecordVideoInfo> selected = new ArrayList<>();
    private RecordedVideoPage selectedPage;
    private boolean editing;

    public VideoEditBar(Activity activity, String macId) {
        this.activity = activity;
        this.macId = macId;
        // A layout without the delete view gets no listener, and the bar then cannot delete.
        View delete = activity.findViewById(R.id.recorded_video_edit_delete);
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteSelected();
                }
            });
        }
    }

    void addPage(RecordedVideoPage page) {
        pages.add(page);
    }

    public boolean isEditing() {
        return editing;
    }

    public void enterEdit() {
        editing = true;
        selected.clear();
        show();
    }

    public void exitEdit() {
        editing = false;
        selected.clear();
        selectedPage = null;
        show();
        for (RecordedVideoPage page : pages) {
            page.setEditMode(-1, false);
        }
    }

    boolean isSelected(RecordVideoInfo info) {
        for (RecordVideoInfo s : selected) {
            // Recordings match by item id rather than by object, so a new RecordVideoInfo for the
            // same item still counts as selected.
            if (s.getItemId() == info.getItemId()) {
                return true;
            }
        }
        return false;
    }

    /** Selects or unselects a video of a page; a selection stays on one page. */
    void toggle(RecordedVideoPage page, RecordVideoInfo info) {
        // Touching a video on another page drops the old selection first, so a delete only ever
        // affects recordings from one page.
        if (selectedPage != page) {
            selected.clear();
            selectedPage = page;
        }
        boolean was = isSelected(info);
        // Every entry with this id is removed, duplicates included. The recording is added back
        // only when it was not selected before, which makes this a toggle.
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.get(i).getItemId() == info.getItemId()) {
                selected.remove(i);
            }
        }
        if (!was) {
            selected.add(info);
        }
        show();
    }

    private void deleteSelected() {
        if (selectedPage != null && !selected.isEmpty()) {
            // A copy is passed because exitEdit clears selected right after this, while the delete
            // runs on another thread.
            selectedPage.disk.delete(new ArrayList<>(selected));
        }
        exitEdit();
    }

    private void show() {
        View bar = activity.findViewById(R.id.recorded_video_edit_bar);
        if (bar != null) {
            bar.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
        TextView count = (TextView) activity.findViewById(R.id.recorded_video_edit_count);
        if (count != null) {
            count.setText(activity.getString(R.string.recorded_video_selected, selected.size()));
        }
    }
}
