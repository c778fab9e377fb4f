package com.arcsoft.closeli;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.arcsoft.MediaPlayer.CameraPlayer;
import com.arcsoft.closeli.media.RecordSaveListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a camera's live stream to a video file on the phone, in the app's Video folder, showing
 * the elapsed time while it runs (on the clock that times the ticks, not the wall clock, which may be set).
 */
public class CameraRecorder {
    private final CameraDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioTalkView progress;
    private RecordSaveListener listener;
    private String path;
    private long start;

    CameraRecorder(CameraDevice device) {
        this.device = device;
    }

    public boolean isRecording() {
        return path != null;
    }

    void startRecording(AudioTalkView progress, RecordSaveListener listener) {
        CameraPlayer player = device.mp;
        String file = new File(Environment.getExternalStorageDirectory(), device.getAppDirName() + "/Video/"
                + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date()) + ".mp4").getAbsolutePath();
        if (player == null || !player.startRecord(file)) {
            if (listener != null) listener.onRecordFinished(false, null);
            return;
        }
        this.progress = progress;
        this.listener = listener;
        path = file;
        start = SystemClock.elapsedRealtime();
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        public void run() {
            if (path == null) return;
            if (progress != null) progress.onElapsed(SystemClock.elapsedRealtime() - start);
            handler.postDelayed(this, 1000);
        }
    };

    void stopRecording() {
        String file = path;
        path = null;
        handler.removeCallbacks(tick);
        if (file == null) return;
        boolean saved = device.mp != null && device.mp.stopRecord();
        if (listener != null) listener.onRecordFinished(saved, file);
        listener = null;
    }

    /** The stream changed size while recording: the recording ends there and is saved. */
    void onSizeChanged() {
        if (isRecording()) stopRecording();
    }
}
