package com.arcsoft.closeli;

import android.content.Context;
import android.widget.ImageView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.closeli.audio.AudioLevel;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One camera's live stream: it opens the camera player on the camera, reports the player's events
 * to its listeners (CameraDevice$N turn the player's callbacks into them), records, takes
 * snapshots and holds the talk session. Closing hands the player to CloseVideoPlayerTask, and the
 * player's id stays in closingPlayers until it is shut down.
 */
public class CameraDevice extends DeviceBase {
    /** State of the last stream: 0 error, 3 prepared, 5 rendering, 8 stopped. */
    static int CameraDeviceStatus = 8;
    static final Set<Integer> closingPlayers = new HashSet<>();
    private static int nextPlayerId;

    final Context context;
    final CameraInfo cameraInfo;
    final List<DeviceEventListener> listeners = new CopyOnWriteArrayList<>();
    final int[] videoSize = new int[2];
    int width;
    int height;
    boolean prepared;
    CameraPlayer mp;
    private int playerId;
    private float volume = 1f;
    private final CameraRecorder recorder = new CameraRecorder(this);
    private final AudioLevel talkSession = new AudioLevel();

    public CameraDevice(Context context, CameraInfo cameraInfo) {
        this.context = context;
        this.cameraInfo = cameraInfo;
    }

    public CameraInfo getCameraInfo() { return cameraInfo; }

    public void addListener(DeviceEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DeviceEventListener listener) {
        listeners.remove(listener);
    }

    /** Connects to the camera and plays its stream into the given view. */
    public void open(ImageView display) {
        if (mp != null) close();
        prepared = false;
        mp = new CameraPlayer();
        synchronized (CameraDevice.class) {
            playerId = ++nextPlayerId;
        }
        mp.setOnCompletionListener(new CameraDevice$1(this));
        mp.setOnPreparedListener(new CameraDevice$2(this));
        mp.setOnErrorListener(new CameraDevice$3(this));
        mp.setOnInfoListener(new CameraDevice$4(this));
        mp.setOnMessageListener(new CameraDevice$5(this));
        mp.setOnVideoSizeChangedListener(new CameraDevice$7(this));
        mp.setDisplay(display);
        mp.setMute(volume == 0f);
        mp.setDataSource(cameraInfo.getDeviceId());
        CameraDeviceStatus = 1;
        mp.prepareAsync();
    }

    /** After prepared: the stream starts to render. */
    public void play() {
        if (mp != null && prepared) mp.start();
    }

    public void close() {
        recorder.stopRecording();
        talkSession.stop();
        if (mp == null) return;
        CameraPlayer player = mp;
        mp = null;
        prepared = false;
        CameraDeviceStatus = 8;
        synchronized (closingPlayers) {
            closingPlayers.add(playerId);
        }
        new CloseVideoPlayerTask(player, null, null, true, playerId).start();
    }

    /** Waits until every closed player has been shut down (at most the time given). */
    public static void waitForClosing(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (closingPlayers) {
            while (!closingPlayers.isEmpty() && System.currentTimeMillis() < end) {
                try {
                    closingPlayers.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** The video's size changed: a recording of the old size ends. */
    void onRecordListener(ArcMediaPlayer player) {
        recorder.onSizeChanged();
    }

    CameraRecorder getRecorder() { return recorder; }

    AudioLevel getTalkSession() { return talkSession; }

    String getAppDirName() { return DeviceUtils2.getAppName(context); }

    public int[] getVideoSize() { return videoSize; }

    @Override public int getState() { return mp == null ? 8 : CameraDeviceStatus; }

    @Override public boolean isPlaying() { return mp != null && mp.isPlaying(); }

    @Override public float getVolume() { return volume; }

    @Override public void setVolume(float volume) {
        this.volume = volume;
        if (mp != null) mp.setMute(volume == 0f);
    }

    @Override public boolean isBusy() { return mp == null || !prepared; }

    @Override public boolean capture(String path) { return mp != null && mp.captureFrame(path); }

}
