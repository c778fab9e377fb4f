package com.arcsoft.ipcameratablet.recorded;

import com.arcsoft.ipcameratablet.VideoListAdapter;

import java.util.List;

/**
 * The end of a fetch of a camera's recorded videos: the days found, then the position to show;
 * or a failure (a string resource id).
 */
public interface RecordedVideoListener {
    void onError(int messageId);

    void onLoaded(int position);

    void onGroupsLoaded(List<VideoListAdapter.GroupInfo> groups);
}
