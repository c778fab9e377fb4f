/*
 * Plays a camera's cloud sections one after another, starting from a given time, on an
 * ArcMediaPlayer drawn into an ImageView. The constructor picks the sections, and begin opens the
 * first one through openNext. The player's prepared callback calls resume, which starts a
 * one-second tick. Each tick moves the position on, reports it, and at a section's end calls
 * openNext again. pause, resume, stop and closePlayer each remove the pending tick.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.closeli.cloud.RecordSource;
import com.arcsoft.closeli.data.CloudRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's cloud recordings played from a time: the clip of the section holding the time (or
 * the next one) is opened in the player, the position moves on a second per second and tells the
 * listener, and at a section's end the next section's clip follows until none is left.
 */
public class RecordDevice extends DeviceBase {
    /** Told where the playback is and when it ended. */
    public interface Listener {
        void onPosition(long time);

        void onEnded();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView display;
    private final List<CloudRecord> sections = new ArrayList<>();
    private final Listener listener;
    private ArcMediaPlayer mp;
    private int index = -1;
    private long position;
    /**
     * getState also reports 8 when there is no player; openNext sets 1 while preparing, and the
     * player callbacks set 3, 5 or 0.
     */
    private int state = 8;
    private boolean paused;
    private float volume = 1f;

    /** The sections among records (events are left out), from the one holding the time on. */
    public RecordDevice(ImageView display, List<CloudRecord> records, long time, Listener listener) {
        this.display = display;
        this.listener = listener;
        this.position = time;
        for (CloudRecord r : records == null ? new ArrayList<CloudRecord>() : records) {
            // A non-event record stays only if it ends after the time: with time 100000, a record
            // from 50000 lasting 60000 ends at 110000 and is kept, while one ending at 100000 is
            // dropped.
            if (!r.isEvent() && r.getStartTime() + r.getDuration() > time) sections.add(r);
        }
    }

    /** Opens the first section; false when there is nothing to play from the time on. */
    public boolean begin() {
        return openNext();
    }

    public long getPosition() {
        return position;
    }

    private boolean openNext() {
        // The previous section's player is released and its tick removed before the index moves
        // on.
        closePlayer();
        index++;
        if (index >= sections.size()) {
            state = 8;
            return false;
        }
        CloudRecord section = sections.get(index);
        // Inside a section the position is kept; across a gap it jumps forward, so position 70000
        // with a next start of 90000 gives 90000.
        position = Math.max(position, section.getStartTime());
        mp = new ArcMediaPlayer();
        final ArcMediaPlayer player = mp;
        mp.setOnPreparedListener(new ArcMediaPlayer.OnPreparedListener() {
            public void onPrepared(ArcMediaPlayer p) {
                // Callbacks from a player that has since been replaced are ignored.
                if (p != mp) return;
                state = 3;
                // If the user has paused, the player is left prepared, and a later resume starts
                // it because the state is then 3.
                if (!paused) resume();
            }
        });
        mp.setOnErrorListener(new ArcMediaPlayer.OnErrorListener() {
            public boolean onError(ArcMediaPlayer p, int what, int extra) {
                if (p == mp) state = 0;
                return true;
            }
        });
        mp.setOnInfoListener(new ArcMediaPlayer.OnInfoListener() {
            public boolean onInfo(ArcMediaPlayer p, int what, int extra) {
                if (p == mp && what == ArcMediaPlayer.MEDIA_INFO_RENDERING_START) state = 5;
                return true;
            }
        });
        mp.setDisplay(display);
        mp.setMute(volume == 0f);
        mp.setDataSource(RecordSource.getInstance().getClipFile(section));
        // State 1 makes resume return early and isBusy report true until onPrepared runs.
        state = 1;
        player.prepareAsync();
        return true;
    }

    private final Runnable tick = new Runnable() {
        public void run() {
            if (mp == null || paused) return;
            CloudRecord section = sections.get(index);
            position += 1000;
            // Example: a section from 0 lasting 60000 with the position at 59000 reaches 60000 on
            // this tick and hands over to the next section; that section's onPrepared starts the
            // tick again.
            if (position >= section.getStartTime() + section.getDuration()) {
                if (!openNext()) {
                    if (listener != null) listener.onEnded();
                    return;
                }
            } else {
                handler.postDelayed(this, 1000);
            }
            // After a successful switch, the position reported is the new section's start.
            if (listener != null) listener.onPosition(position);
        }
    };

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
        if (mp != null) mp.pause();
    }

    public void resume() {
        paused = false;
        // While preparing or after an error only the paused flag changes; onPrepared starts
        // playback later if still unpaused.
        if (mp == null || state == 1 || state == 0) return;
        mp.start();
        // Removing the tick first keeps repeated resume calls from queuing two ticks.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        closePlayer();
        // With the index at the end, any later openNext finds nothing left and returns false.
        index = sections.size();
        state = 8;
    }

    private void closePlayer() {
        handler.removeCallbacks(tick);
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override public int getState() { return mp == null ? 8 : state; }

    @Override public boolean isPlaying() { return mp != null && !paused && mp.isPlaying(); }

    @Override public float getVolume() { return volume; }

    @Override public void setVolume(float volume) {
        this.volume = volume;
        if (mp != null) mp.setMute(volume == 0f);
    }

    @Override public boolean isBusy() { return mp == null || state == 1; }

    @Override public boolean capture(String path) { return mp != null && mp.captureFrame(path); }
}
