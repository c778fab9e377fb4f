package com.arcsoft.closeli.cloud;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.playback.PlaybackListener;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud recordings of the camera the player shows: it loads the camera's timeline for a time
 * range and keeps the records found, and tells its listeners when loading starts and ends. The
 * cloud stand-in keeps no recordings, so a timeline comes back empty.
 */
public class RecordSource {
    private static final RecordSource instance = new RecordSource();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<PlaybackListener> listeners = new CopyOnWriteArrayList<>();
    private final List<CloudRecord> records = new ArrayList<>();
    private String deviceId;
    private boolean loaded;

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
                LecamCloudDef.OutTimeLineParam param = new LecamCloudDef.OutTimeLineParam();
                param.llStartTime = start;
                param.llEndTime = end;
                synchronized (RecordSource.this) {
                    if (!append) records.clear();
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

    public void play(final long start, final long end, long earliest, long latest, int pageSize, boolean backward, boolean faces) {
        for (PlaybackListener l : listeners) l.onRangeLoadStarted(start, end);
        main.post(new Runnable() {
            public void run() {
                for (PlaybackListener l : listeners) {
                    if (loaded) l.onRangeLoadFinished(start, end); else l.onRangeLoadFailed(start, end);
                }
            }
        });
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
