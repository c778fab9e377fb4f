/*
 * Keeps a map from the fileId query parameter of each visible recorded-video row's download URL to
 * that URL, so a URL can later be checked by its fileId alone. refresh rebuilds the map for a
 * window of flat list positions from the owner's list view and adapter. put adds a single URL and
 * contains checks one. reset empties the map and makes the next refresh rebuild it.
 */
package com.arcsoft.closeli.ui;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.database.VideoUrlHelper;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.util.HashMap;

class FileIdCache {
    final RecordedVideoPage owner;
    private final HashMap<String, String> fileIdToUrl;
    /**
     * First flat list position and row count of the window last loaded; after reset they are -1
     * and 0, so any later refresh rebuilds.
     */
    private int firstPosition;
    private int count;

    public FileIdCache(RecordedVideoPage owner) {
        this.owner = owner;
        fileIdToUrl = new HashMap<String, String>();
        reset();
    }

    void reset() {
        firstPosition = -1;
        count = 0;
        fileIdToUrl.clear();
    }

    void refresh(int firstPosition, int count) {
        // If the window is the same as last time, the map stays as it is; otherwise it is cleared
        // and rebuilt. For example, refresh(10, 3) reads flat positions 10, 11 and 12.
        if (this.firstPosition == firstPosition && this.count == count) {
            return;
        }
        this.firstPosition = firstPosition;
        this.count = count;
        fileIdToUrl.clear();
        for (int i = 0; i < count; i++) {
            long position = owner.listView.getPackedPosition(firstPosition + i);
            // Group header rows carry no video and are skipped, as are children of a group whose
            // data the adapter does not have.
            if (ExpandableListView.getPackedPositionType(position) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(position);
                int childPosition = ExpandableListView.getPackedPositionChild(position);
                if (!owner.adapter.hasGroupData(groupPosition)) {
                    continue;
                }
                Cursor cursor = owner.adapter.getChildCursor(groupPosition, childPosition);
                RecordVideoInfo videoInfo = HomelinkClient.toRecordVideoInfo(cursor);
                String url = VideoUrlHelper.getDownloadUrl(SessionManager.getInstance(), videoInfo, true);
                String fileId = getQueryParam(url, "fileId");
                // A null or empty fileId is never stored, so contains returns false for a URL that
                // has no fileId or fails to parse.
                if (!TextUtils.isEmpty(fileId)) {
                    fileIdToUrl.put(fileId, url);
                }
            }
        }
    }

    boolean contains(String url) {
        String fileId = getQueryParam(url, "fileId");
        return fileIdToUrl.containsKey(fileId);
    }

    void put(int position, String url) {
        String fileId = getQueryParam(url, "fileId");
        if (!TextUtils.isEmpty(fileId)) {
            fileIdToUrl.put(fileId, url);
        }
    }

    private String getQueryParam(String url, String key) {
        String val = null;
        try {
            Uri uri = Uri.parse(url);
            val = uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }
}
