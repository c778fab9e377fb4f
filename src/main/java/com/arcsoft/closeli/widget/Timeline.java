/*
 * Draws a horizontal time bar centred on centerTime and keeps that centre clamped between the
 * start of the oldest day held (or startTime, if later) and the device clock. Touch drags move the
 * centre by the time one pixel covers at the current zoom, reporting onTimeMoved while moving and
 * onTimeSelected on release. setCurrentTime and scrollTo move the centre from playback, but only
 * while no drag is under way. refresh loads recordings into a list that is locked for every read
 * and write, and drawing and the search methods share it. Manager mode adds a selection kept no
 * longer than MAX_SELECTION_MINUTES.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.cloud.RecordSource;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The player's time bar over the last dayCount days: the camera's recordings as blocks, events as
 * marks and a line at the centre time. Dragging moves the centre time and tells the listener
 * where it stopped; in manager mode it also shows the range selected for saving or deleting.
 */
public class Timeline extends View {
    /** How many days the timeline holds, today included. */
    public static final int dayCount = 7;
    private static final long DAY = 86400000L;
    private static final long HOUR = 3600000L;
    private static final double MIN_SCALE = 1.0;
    /**
     * scaleFactor is how many times the view zooms in on one day across its width: 1 shows a whole
     * day and 96 shows 15 minutes.
     */
    private static final double MAX_SCALE = 96.0;
    private static final int MAX_SELECTION_MINUTES = 30;

    /** Told when the user has dragged the timeline to a time, and where it is while dragging. */
    public interface Listener {
        void onTimeSelected(long time);

        void onTimeMoved(long time);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CloudRecord> records = new ArrayList<>();
    private Listener listener;
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean is24Hour = true;
    private long startTime;
    /**
     * centerTime is the time under the centre line. currentTime is the playing position, which the
     * centre follows unless a drag holds it.
     */
    private long centerTime = System.currentTimeMillis();
    private long currentTime = centerTime;
    private double scaleFactor = MIN_SCALE;
    private float scale = 1.0f;
    private boolean dragging;
    private boolean scaling;
    private boolean managerMode;
    private boolean liveMode = true;
    private long selectedStartTime;
    private long selectedEndTime;
    private float lastX;

    public Timeline(Context context) {
        super(context);
    }

    public Timeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Listener listener) {
        this.listener = listener;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        invalidate();
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
        invalidate();
    }

    /** The earliest time the timeline goes back to. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** The camera's clock now. */
    public long getCameraTime() {
        return System.currentTimeMillis();
    }

    /** Today, the newest day of the timeline. */
    public long getCurrentTimestamp() {
        return getCameraTime();
    }

    /** The day the centre time is on: 0 the oldest, dayCount - 1 today. */
    public int getFocusDayIndex() {
        Calendar now = dayStart(getCameraTime());
        Calendar focus = dayStart(centerTime);
        // Rounding absorbs days that are not exactly 24 hours long. With the centre two calendar
        // days back, back is 2 and the index is 4; anything older is held at 0.
        int back = (int) Math.round((now.getTimeInMillis() - focus.getTimeInMillis()) / (double) DAY);
        return Math.max(0, Math.min(dayCount - 1, dayCount - 1 - back));
    }

    private Calendar dayStart(long time) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private long earliest() {
        // This is today's midnight minus six whole days; a later startTime narrows the range
        // further.
        long oldestDay = dayStart(getCameraTime()).getTimeInMillis() - (dayCount - 1) * DAY;
        return Math.max(oldestDay, startTime);
    }

    private long clamp(long time) {
        // The centre and the selection bounds go through here, so apart from a cleared selection
        // (both 0) they stay between earliest() and now.
        return Math.max(earliest(), Math.min(getCameraTime(), time));
    }

    public long getCenterTime() {
        return centerTime;
    }

    public long getCurrentPlayTime() {
        return currentTime;
    }

    /** The playing position; the centre follows it unless the user is dragging. */
    public void setCurrentTime(long time) {
        currentTime = time;
        if (!dragging) {
            // While a finger holds the timeline only currentTime moves, so the bar does not jump
            // under the finger.
            centerTime = clamp(time);
        }
        invalidate();
    }

    /** Follows the playing time (0: not known); a finger on the timeline keeps it where the finger holds it. */
    public void scrollTo(long time) {
        // A time of 0 or less is taken as unknown and ignored.
        if (!dragging && time > 0) {
            scrollTo(time, false);
        }
    }

    /** Moves the centre to the time; with notify the listener hears of it as of a drag. */
    public void scrollTo(long time, boolean notify) {
        centerTime = clamp(time);
        // Unlike setCurrentTime, this also sets the playing position to the clamped centre.
        currentTime = centerTime;
        invalidate();
        if (notify && listener != null) {
            listener.onTimeSelected(centerTime);
        }
    }

    public void scrollToNow() {
        liveMode = true;
        scrollTo(getCameraTime());
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isExpanded() {
        return false;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public double getMinScaleFactor() {
        return MIN_SCALE;
    }

    public double getMaxScaleFactor() {
        return MAX_SCALE;
    }

    public void setScaleFactor(double factor) {
        scaleFactor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, factor));
        invalidate();
    }

    public void setIsScaling(boolean scaling) {
        this.scaling = scaling;
    }

    /** Height of the drawn bar as a share of the view (1 is all of it). */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /** Reads the camera's recordings again and redraws. */
    public void refresh() {
        List<CloudRecord> loaded = RecordSource.getInstance().getRecords();
        // The lock keeps a draw or a search from seeing the list half replaced; the loaded entries
        // are copied into this view's own list.
        synchronized (records) {
            records.clear();
            if (loaded != null) {
                records.addAll(loaded);
            }
        }
        invalidate();
    }

    /** Forgets recordings and the selection. */
    public void reset() {
        synchronized (records) {
            records.clear();
        }
        clearSelection();
        invalidate();
    }

    public void release() {
        listener = null;
        synchronized (records) {
            records.clear();
        }
    }

    /** The recordings that overlap the range, oldest first. */
    public List<CloudRecord> getRecords(long start, long end) {
        List<CloudRecord> found = new ArrayList<>();
        synchronized (records) {
            for (CloudRecord r : records) {
                // The bounds are strict: a recording ending exactly at start, or starting exactly
                // at end, is left out.
                if (r.getStartTime() < end && r.getStartTime() + r.getDuration() > start) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    public CloudRecord findRecord(long time) {
        return findRecord(time, null);
    }

    /** The recording holding the time, of the event type given (null: any). */
    public CloudRecord findRecord(long time, String eventType) {
        synchronized (records) {
            for (CloudRecord r : records) {
                // The first recording in list order that holds the time wins; its end time is
                // exclusive.
                if (r.getStartTime() <= time && time < r.getStartTime() + r.getDuration()
                        && (eventType == null || eventType.equals(r.getEventType()))) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The event of the camera at the time, or null. */
    public EventInfo findEvent(String srcId, long time) {
        synchronized (records) {
            for (CloudRecord r : records) {
                if (r.isEvent() && r.getStartTime() <= time && time < r.getStartTime() + r.getDuration()) {
                    LecamCloudDef.EventInfo e = r.getEventInfo();
                    // Only the start time and event type are carried over; the last field is left
                    // null.
                    return new EventInfo(srcId, r.getStartTime(), e.szType, null);
                }
            }
        }
        return null;
    }

    public long getLastEventTimestamp() {
        return lastEnd(true);
    }

    public long getLastSectionTimestamp() {
        return lastEnd(false);
    }

    private long lastEnd(boolean events) {
        // Starting from earliest() means that, with no matching recordings, the result is the
        // start of the range, not 0.
        long last = earliest();
        synchronized (records) {
            for (CloudRecord r : records) {
                if (r.isEvent() == events) {
                    last = Math.max(last, r.getStartTime() + r.getDuration());
                }
            }
        }
        return last;
    }

    public boolean isManagerMode() {
        return managerMode;
    }

    public void setManagerMode(boolean managerMode) {
        this.managerMode = managerMode;
        // Leaving manager mode drops the selection; entering it keeps whatever was set.
        if (!managerMode) {
            clearSelection();
        }
        invalidate();
    }

    public long getSelectedStartTime() {
        return selectedStartTime;
    }

    public long getSelectedEndTime() {
        return selectedEndTime;
    }

    /** The start of the selection; the end follows so the range stays at most the longest allowed. */
    public void setSelectedStartTime(long time) {
        selectedStartTime = clamp(time);
        long longest = MAX_SELECTION_MINUTES * 60000L;
        // Moving the start past the end, or more than 30 minutes before it, pulls the end along. A
        // start of 10:00 with an end of 11:00 makes the end 10:30, or now if that is earlier.
        if (selectedEndTime <= selectedStartTime || selectedEndTime - selectedStartTime > longest) {
            selectedEndTime = Math.min(getCameraTime(), selectedStartTime + longest);
        }
        invalidate();
    }

    public void setSelectedEndTime(long time) {
        selectedEndTime = clamp(time);
        long longest = MAX_SELECTION_MINUTES * 60000L;
        if (selectedStartTime >= selectedEndTime || selectedEndTime - selectedStartTime > longest) {
            // This mirrors setSelectedStartTime: an end of 10:00 with a start of 9:00 makes the
            // start 9:30, but no earlier than earliest().
            selectedStartTime = Math.max(earliest(), selectedEndTime - longest);
        }
        invalidate();
    }

    public void clearSelection() {
        selectedStartTime = 0;
        selectedEndTime = 0;
        invalidate();
    }

    public int getMaxSelectionDurationInMunite() {
        return MAX_SELECTION_MINUTES;
    }

    private double millisPerPixel() {
        // The width is at least 1, so a view not yet laid out does not divide by zero.
        int width = Math.max(1, getWidth());
        // For example, a 1080 px wide view at scale 1 gives 86,400,000 / 1080 = 80,000 ms (80 s)
        // per pixel.
        return DAY / scaleFactor / width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is needed to receive the move and up events that follow.
                dragging = true;
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves the centre back in time, so the bar follows the finger: 10
                // px at 80 s a pixel is 800 s earlier.
                centerTime = clamp(centerTime - (long) ((event.getX() - lastX) * millisPerPixel()));
                lastX = event.getX();
                invalidate();
                if (listener != null) {
                    listener.onTimeMoved(centerTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Stopping within a second of now counts as back to live; any earlier stop leaves
                // live mode.
                liveMode = centerTime >= getCameraTime() - 1000;
                // The released time becomes the playing position before the listener hears of it.
                currentTime = centerTime;
                if (listener != null) {
                    listener.onTimeSelected(centerTime);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The bar is centred vertically: a height of 120 at scale 0.5 gives a top of 30 and a
        // bottom of 90.
        float barTop = height * (1 - scale) / 2f;
        float barBottom = height - barTop;
        double mpp = millisPerPixel();
        // left and right are the times at the view's edges, half a width of pixels either side of
        // the centre.
        long left = centerTime - (long) (width / 2f * mpp);
        long right = centerTime + (long) (width / 2f * mpp);

        paint.setColor(isEnabled() ? Color.rgb(0xee, 0xee, 0xee) : Color.rgb(0xcc, 0xcc, 0xcc));
        canvas.drawRect(0, barTop, width, barBottom, paint);
        synchronized (records) {
            for (CloudRecord r : records) {
                long s = r.getStartTime();
                long e = s + r.getDuration();
                // Recordings wholly outside the visible span are skipped.
                if (e < left || s > right) {
                    continue;
                }
                // Event recordings fill the whole bar height; other recordings start a quarter of
                // the view's height lower.
                paint.setColor(r.isEvent() ? Color.rgb(0xfb, 0x8c, 0x00) : Color.rgb(0x64, 0xb5, 0xf6));
                // at least 2 px, so that a short clip shows on a whole day
                canvas.drawRect((float) ((s - left) / mpp), barTop + (r.isEvent() ? 0 : height / 4f),
                        (float) Math.max((e - left) / mpp, (s - left) / mpp + 2), barBottom, paint);
            }
        }
        // The selection is drawn only in manager mode and only while it is non-empty, so a cleared
        // selection (both 0) is skipped.
        if (managerMode && selectedEndTime > selectedStartTime) {
            paint.setColor(Color.argb(0x66, 0x43, 0xa0, 0x47));
            canvas.drawRect((float) ((selectedStartTime - left) / mpp), barTop,
                    (float) ((selectedEndTime - left) / mpp), barBottom, paint);
        }
        // The label format follows is24Hour and is shown in the timeline's time zone, not the
        // device's.
        SimpleDateFormat format = new SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a", Locale.US);
        format.setTimeZone(timeZone);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(Math.max(10f, height / 6f));
        // the shortest step (15 min, 1 h, 3 h, 6 h ...) whose labels don't overlap
        long step = HOUR / 4;
        // This leaves room for the widest 12-hour label plus 8 px of gap.
        float labelWidth = paint.measureText("12:00 AM") + 8;
        while (step / mpp < labelWidth) {
            // Steps go from 15 min to 1 h (×4), then from 1 h to 3 h (×3), then double: 6 h, 12 h,
            // 24 h and on, until one step spans at least a label's width.
            step *= step < HOUR ? 4 : step < 3 * HOUR ? 3 : 2;
        }
        long offset = timeZone.getOffset(left);
        // The first tick is the first multiple of step after left in local time: the zone offset
        // is added, the value is rounded down and moved up one step, and the offset is taken off
        // again. With a step of 1 h and an offset of +5:30, ticks fall on local whole hours.
        for (long t = ((left + offset) / step + 1) * step - offset; t < right; t += step) {
            float x = (float) ((t - left) / mpp);
            canvas.drawLine(x, barBottom - height / 8f, x, barBottom, paint);
            canvas.drawText(format.format(new Date(t)), x + 2, barTop + paint.getTextSize(), paint);
        }
        paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
        // A 2 px line at the centre marks centerTime.
        canvas.drawRect(width / 2f - 1, 0, width / 2f + 1, height, paint);
    }
}
