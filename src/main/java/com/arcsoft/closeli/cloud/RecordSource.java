package com.arcsoft.closeli.cloud;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.playback.PlaybackListener;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.esd.LeCam;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud recordings of the camera the player shows: it loads the camera's timeline (recorded
 * sections and events) for a time range from the cloud and keeps the records found, oldest first,
 * and tells its listeners when loading starts and ends.
 */
public class RecordSource {
    private static final RecordSource instance = new RecordSource();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<PlaybackListener> listeners = new CopyOnWriteArrayList<>();
    private final List<CloudRecord> records = new ArrayList<>();
    private String deviceId;
    private boolean loaded;
    /** Section id -> the clip file the cloud keeps for it. */
    private final Map<String, String> files = new HashMap<>();

    public static RecordSource getInstance() { return instance; }

    public synchronized void setDevice(String deviceId) {
        if (deviceId != null && !deviceId.equals(this.deviceId)) {
            records.clear();
            loaded = false;
        }
        this.deviceId = deviceId;
    }

    public void addListener(PlaybackListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeListener(PlaybackListener l) { listeners.remove(l); }

    public boolean isTimelineEnabled() { return deviceId != null; }

    /** Asks the cloud for the camera's timeline of the range; append keeps records already loaded. */
    public void loadTimeline(final long start, final long end, final boolean append) {
        main.post(new Runnable() {
            public void run() {
                LecamCloudDef.OutTimeLineParam param = fetch(start, end);
                synchronized (RecordSource.this) {
                    if (!append) records.clear();
                    merge(param);
                    loaded = true;
                }
                for (PlaybackListener l : listeners) l.onTimelineReceived(param);
                for (PlaybackListener l : listeners) l.onTimelineCompleted(param);
            }
        });
    }

    /** Loads the records of a range for playback. */
    public void play(long start, long end, int pageSize, boolean backward, boolean faces) {
        play(start, end, start, end, pageSize, backward, faces);
    }

    /**
     * Loads what the cloud has between the earliest of the two starts and the end: finished when
     * records new to this source came, failed when nothing new did (or the cloud did not answer).
     */
    public void play(final long start, final long end, final long earliest, long latest, int pageSize, boolean backward, boolean faces) {
        for (PlaybackListener l : listeners) l.onRangeLoadStarted(start, end);
        main.post(new Runnable() {
            public void run() {
                LecamCloudDef.OutTimeLineParam param = fetch(Math.min(start, earliest), end);
                boolean added;
                synchronized (RecordSource.this) {
                    int before = records.size();
                    merge(param);
                    added = records.size() > before;
                    if (added) loaded = true;
                }
                for (PlaybackListener l : listeners) {
                    if (added) l.onRangeLoadFinished(start, end); else l.onRangeLoadFailed(start, end);
                }
            }
        });
    }

    /** The cloud's timeline of the camera for the range (empty when the cloud does not know it). */
    private LecamCloudDef.OutTimeLineParam fetch(long start, long end) {
        LecamCloudDef.OutTimeLineParam param = deviceId == null ? null
                : LeCam.GetTimeline(SessionManager.getSessionId(), deviceId, start, end);
        if (param == null) {
            param = new LecamCloudDef.OutTimeLineParam();
            param.llStartTime = start;
            param.llEndTime = end;
            return param;
        }
        JSONArray recordings = LeCam.GetRecordings(SessionManager.getSessionId(), deviceId);
        for (int i = 0; recordings != null && i < recordings.length(); i++) {
            JSONObject r = recordings.optJSONObject(i);
            synchronized (this) {
                files.put(String.valueOf(r.optLong("id")), r.optString("file"));
            }
        }
        return param;
    }

    /** Adds the sections and events of a timeline not yet held, keeping the records oldest first. */
    private void merge(LecamCloudDef.OutTimeLineParam param) {
        List<String> held = new ArrayList<>();
        for (CloudRecord r : records) held.add((r.isEvent() ? "e" : "s") + r.getId());
        for (LecamCloudDef.SectionInfo s : param.sections) {
            CloudRecord r = new CloudRecord(s.llStartTime, s.llEndTime - s.llStartTime, s, "");
            if (!held.contains("s" + r.getId())) records.add(r);
        }
        for (LecamCloudDef.EventInfo e : param.events) {
            CloudRecord r = new CloudRecord(e.llStartTime, e.llEndTime - e.llStartTime, e, e.szType);
            if (!held.contains("e" + r.getId())) records.add(r);
        }
        Collections.sort(records, new Comparator<CloudRecord>() {
            public int compare(CloudRecord a, CloudRecord b) {
                return Long.compare(a.getStartTime(), b.getStartTime());
            }
        });
    }

    /** The clip file the cloud keeps for a record's section, or null. */
    public synchronized String getClipFile(CloudRecord record) {
        String file = record == null ? null : files.get(record.getRecordId());
        return file == null || file.length() == 0 ? null : file;
    }

    /** Loads the whole timeline again (after recordings changed in the cloud). */
    public void refresh() {
        long now = System.currentTimeMillis();
        loadTimeline(TimeUtils.getDayStart(now) - (com.arcsoft.closeli.widget.Timeline.dayCount - 1) * 86400000L,
                TimeUtils.getDayEnd(now), false);
    }

    public synchronized List<CloudRecord> getRecords() { return loaded ? new ArrayList<>(records) : null; }

    /** The records that cover the time, the first one holding it. */
    public synchronized List<CloudRecord> getRecordsAt(long time) {
        List<CloudRecord> found = new ArrayList<>();
        for (CloudRecord r : records) {
            if (r.getStartTime() + r.getDuration() >= time) found.add(r);
        }
        return found;
    }

    public synchronized CloudRecord getRecordAt(long time) {
        for (CloudRecord r : records) {
            if (!r.isEvent() && r.getStartTime() <= time && time < r.getStartTime() + r.getDuration()) return r;
        }
        return null;
    }

    public synchronized CloudRecord getEventAt(long time) {
        for (CloudRecord r : records) {
            if (r.isEvent() && r.getStartTime() <= time && time < r.getStartTime() + r.getDuration()) return r;
        }
        return null;
    }

    /** The record holding the time, or the next one after it. */
    public synchronized CloudRecord findRecordFrom(long time) {
        for (CloudRecord r : records) {
            if (r.getStartTime() + r.getDuration() > time) return r;
        }
        return null;
    }

    public synchronized void stop() {
        records.clear();
        loaded = false;
    }

    /** Recordings of the camera are loaded. */
    public synchronized boolean hasData() {
        return loaded;
    }

    /** The event types ("1" motion, "2" sound, "3" face) of the events holding the time. */
    public synchronized List<String> getEventTypes(long time) {
        return getEventTypesWithRecords(time, new ArrayList<CloudRecord>());
    }

    /** As getEventTypes, also putting those events into found. */
    public synchronized List<String> getEventTypesWithRecords(long time, ArrayList<CloudRecord> found) {
        List<String> types = new ArrayList<>();
        for (CloudRecord r : records) {
            if (r.isEvent() && r.getStartTime() <= time && time < r.getStartTime() + r.getDuration()) {
                found.add(r);
                if (!types.contains(r.getEventInfo().szType)) types.add(r.getEventInfo().szType);
            }
        }
        return types;
    }
}
