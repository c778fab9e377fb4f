/*
 * Loads a camera's recordings on a background thread and hands the result back on the main thread.
 * start makes the cloud call, and group turns the JSON records into videos, saves them, sorts them
 * newest first and cuts them into days. The listener then gets either an error or the days
 * followed by position 0. Each start spawns its own thread, so two starts run two fetches.
 */
package com.arcsoft.ipcameratablet.recorded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.CloudSessionManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.esd.LeCam;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.VideoListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fetches a camera's recorded videos from the cloud off the main thread and hands them to the
 * listener on the main thread as days (newest first; the newest day opened).
 */
public class RecordedVideoFetcher {
    private final String macId;
    private final String did;
    private final RecordedVideoListener listener;

    public RecordedVideoFetcher(String macId, String did, RecordedVideoListener listener) {
        this.macId = macId;
        this.did = did;
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            public void run() {
                Context context = IPCamApplication.getAppContext();
                // No app context or no session gives a null list, which the main thread reports as
                // an error; the device id is macId when it is non-empty, otherwise did.
                JSONArray list = context != null && SessionManager.ensureSession(context)
                        ? LeCam.GetRecordings(SessionManager.getSessionId(), macId != null && macId.length() > 0 ? macId : did)
                        : null;
                final List<VideoListAdapter.GroupInfo> groups = list == null ? null : group(context, list);
                // A new handler on the main looper posts the result, so the listener always runs
                // on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (groups == null) {
                            listener.onError(R.string.msg_14);
                        } else {
                            // Days first, then the position to show; an empty reply gives an empty
                            // day list here, not an error.
                            listener.onGroupsLoaded(groups);
                            listener.onLoaded(0);
                        }
                    }
                });
            }
        }).start();
    }

    /** Keeps the videos in the phone's store too, and groups them by day. */
    private List<VideoListAdapter.GroupInfo> group(Context context, JSONArray list) {
        List<RecordVideoInfo> videos = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject r = list.optJSONObject(i);
            long start = r.optLong("start");
            // Missing fields fall back: type 2, a title made from the start time, and an end equal
            // to the start.
            videos.add(new RecordVideoInfo(0, r.optLong("id"), CloudSessionManager.CLOUD_SOURCE, macId,
                    r.optInt("type", 2), r.optString("title", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(start))),
                    start, r.optLong("end", start), "", r.optString("file"), r.optBoolean("favourite")));
        }
        // Saved in the order the server sent them, before the sort.
        HomelinkClient.saveVideos(context, CloudSessionManager.CLOUD_SOURCE, macId, videos);
        Collections.sort(videos, new Comparator<RecordVideoInfo>() {
            public int compare(RecordVideoInfo a, RecordVideoInfo b) {
                return Long.compare(b.getStartTime(), a.getStartTime());
            }
        });
        List<VideoListAdapter.GroupInfo> groups = new ArrayList<>();
        // Formatting uses the default time zone, so a day ends at local midnight.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (RecordVideoInfo video : videos) {
            String day = dayFormat.format(new Date(video.getStartTime()));
            VideoListAdapter.GroupInfo group = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            // Because the videos are sorted newest first, the videos of one day sit together and
            // only the last group needs checking: videos at 10:00 and 08:00 on one day and 23:00
            // the day before make two groups, of two and one.
            if (group == null || !group.day.equals(day)) {
                group = new VideoListAdapter.GroupInfo();
                group.day = day;
                group.list = new ArrayList<>();
                // Only the first group, the newest day, is marked to open.
                group.selectChild = groups.isEmpty();
                groups.add(group);
            }
            group.list.add(video);
        }
        return groups;
    }
}
