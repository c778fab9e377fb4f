package com.arcsoft.closeli;

import android.view.SurfaceHolder;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

/**
 * Makes the player of a camera's stream on the LAN off the UI thread and hands it to the
 * callback, with itself as the operator (a screen keeps only the player of its latest connector).
 * cancel() drops a connector whose player is no longer wanted: it is released when made.
 */
public class DeviceConnector {
    private final String id;
    private final DeviceEventListener listener;
    private final VideoPlayerCallback callback;
    private volatile boolean cancelled;

    public DeviceConnector(String id, DeviceEventListener listener, VideoPlayerCallback callback) {
        this.id = id;
        this.listener = listener;
        this.callback = callback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LanSource source = new LanSource(listener);
                if (cancelled) {
                    source.release();
                    return;
                }
                callback.onPlayerCreated(source, DeviceConnector.this);
            }
        }, "DeviceConnector " + id).start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** A LAN stream played by the decoder; what it does is told to the listener. */
    static class LanSource extends DeviceBase implements PlayerSource {
        private final DeviceEventListener listener;
        private ArcMediaPlayer player;
        private String path;
        private int state = 8;
        private float volume = 1;

        LanSource(DeviceEventListener listener) {
            this.listener = listener;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            // the decoder draws into its own view; the preview surface only sizes the picture
        }

        @Override
        public void prepare() {
            player = new ArcMediaPlayer();
            player.setOnPreparedListener(p -> {
                state = 3;
                listener.onPrepared((PlayerSource) this);
            });
            player.setOnVideoSizeChangedListener((p, width, height) -> listener.onVideoInfo(this, true));
            player.setOnErrorListener((p, what, extra) -> {
                state = 0;
                listener.onStatusChanged(this, 0, what);
                return true;
            });
            player.setOnCompletionListener(p -> listener.onCompleted(this));
        }

        @Override
        public void open(String path) {
            this.path = path;
            player.setDataSource(path);
            listener.onOpened(this);
            player.prepareAsync();
        }

        @Override
        public void start() {
            player.start();
            state = 5;
        }

        @Override
        public void release() {
            if (player != null) {
                player.release();
                player = null;
            }
            state = 8;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        @Override
        public float getVolume() {
            return volume;
        }

        @Override
        public void setVolume(float volume) {
            this.volume = volume;
            if (player != null) {
                player.setMute(volume == 0);
            }
        }

        @Override
        public boolean isBusy() {
            return state != 5;
        }

        @Override
        public boolean capture(String path) {
            return player != null && player.captureFrame(path);
        }
    }
}
