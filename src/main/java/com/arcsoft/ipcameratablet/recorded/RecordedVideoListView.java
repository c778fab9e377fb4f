package com.arcsoft.ipcameratablet.recorded;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.DvrPlanListener;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.closeli.ui.VideoEditBar;

/**
 * The tablet's page of recorded videos: the phone's page, which also tells a message in place of
 * the list, and whose empty list asks the screen for a fresh fetch when tapped.
 */
public class RecordedVideoListView extends RecordedVideoPage {
    public RecordedVideoListView(Activity activity, int mode, VideoEditBar editBar, final DvrPlanListener dvrPlanListener) {
        super(activity, mode, editBar, dvrPlanListener);
        getContentView().findViewById(R.id.recorded_video_page_empty).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dvrPlanListener.onLoadRequested();
            }
        });
    }

    /** Shows a message where the list is. */
    public void showMessage(String message) {
        TextView empty = (TextView) getContentView().findViewById(R.id.recorded_video_page_empty);
        empty.setText(message);
        empty.setVisibility(View.VISIBLE);
    }

    /** Loads the page again; with force even while a load runs. */
    public void updateList(boolean force) {
        if (force) {
            setLoading(false);
        }
        loadVideos(getMode());
    }

    public boolean hasVideos() {
        return getCount() > 0;
    }
}
