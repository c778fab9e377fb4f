/*
 * Stand-in for ArcSoft's video decoder/renderer (com.arcsoft.MediaPlayer.ArcMediaPlayer); not the
 * decoder itself. It "plays" a stream named by setDataSource: prepareAsync reports prepared, the
 * video size and the start of rendering through the listeners, then draws a frame (stream name and
 * clock, and "(sound off)" while muted) about once a second into the ImageView given to setDisplay, until stop(). A clip file
 * (a path ending in .mp4) opens only when the file exists.
 */
package com.arcsoft.MediaPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArcMediaPlayer {
    public interface OnCompletionListener { void onCompletion(ArcMediaPlayer player); }
    public interface OnPreparedListener { void onPrepared(ArcMediaPlayer player); }
    public interface OnErrorListener { boolean onError(ArcMediaPlayer player, int what, int extra); }
    public interface OnInfoListener { boolean onInfo(ArcMediaPlayer player, int what, int extra); }
    public interface onMessageListener { boolean onMessage(ArcMediaPlayer player, int messageInfo, int level); }
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(ArcMediaPlayer player, int width, int height); }

    public static final int MEDIA_INFO_RENDERING_START = 900;
    /** onMessage: the stream could not be opened (the camera does not answer). */
    public static final int MSG_STREAM_FAILED = 12897;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private onMessageListener messageListener;
    private OnVideoSizeChangedListener sizeListener;
    private ImageView display;
    private String source;
    private int width;
    private int height;
    private boolean playing;
    private boolean released;
    private int frames;
    private Bitmap frame;
    private volatile boolean muted;

    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    public void setOnMessageListener(onMessageListener l) { messageListener = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { sizeListener = l; }

    public void setDisplay(ImageView view) { display = view; }

    public void setDataSource(String url) { source = url; }

    /** The size of the stream; a subclass picks it from what the stream's source says. */
    protected int[] openStream(String url) {
        // a clip file (cloud recording) opens only when it is there
        if (url == null || url.endsWith(".mp4") && !new File(url).isFile()) return null;
        return new int[] {640, 360};
    }

    /** Whether the stream still sends; a subclass asks its source. */
    protected boolean sending(String url) {
        return true;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            public void run() {
                if (released) return;
                int[] size = openStream(source);
                if (size == null) {
                    if (messageListener != null) messageListener.onMessage(ArcMediaPlayer.this, MSG_STREAM_FAILED, 0);
                    else if (errorListener != null) errorListener.onError(ArcMediaPlayer.this, MSG_STREAM_FAILED, 0);
                    return;
                }
                width = size[0];
                height = size[1];
                if (preparedListener != null) preparedListener.onPrepared(ArcMediaPlayer.this);
                if (sizeListener != null) sizeListener.onVideoSizeChanged(ArcMediaPlayer.this, width, height);
            }
        });
    }

    public void start() {
        if (released || playing) return;
        playing = true;
        handler.post(tick);
    }

    private final Runnable tick = new Runnable() {
        public void run() {
            if (!playing) return;
            if (!sending(source)) {
                playing = false;
                if (errorListener != null) errorListener.onError(ArcMediaPlayer.this, MSG_STREAM_FAILED, 0);
                return;
            }
            render();
            if (frames++ == 0 && infoListener != null) infoListener.onInfo(ArcMediaPlayer.this, MEDIA_INFO_RENDERING_START, 0);
            handler.postDelayed(this, 1000);
        }
    };

    /** Draws one frame: a dark picture with the stream's name and the time. */
    private void render() {
        if (width <= 0 || height <= 0) return;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.rgb(30, 40, 60 + (frames % 10) * 8));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextSize(height / 12f);
        c.drawText(String.valueOf(source), width / 20f, height / 3f, p);
        c.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), width / 20f, height / 2f, p);
        if (muted) c.drawText("(sound off)", width / 20f, height * 2 / 3f, p);
        frame = bmp;
        if (display != null) display.setImageBitmap(bmp);
    }

    public boolean isPlaying() { return playing; }
    public int getVideoWidth() { return width; }
    public int getVideoHeight() { return height; }
    public int getFrameCount() { return frames; }

    public void setMute(boolean mute) { muted = mute; }
    public boolean isMute() { return muted; }

    /** Writes the frame on screen as a PNG file; false when nothing was rendered yet or the file can't be written. */
    public boolean captureFrame(String path) {
        Bitmap bmp = frame;
        if (bmp == null || path == null || path.length() == 0) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public void pause() { playing = false; }

    public void stop() {
        boolean was = playing;
        playing = false;
        handler.removeCallbacks(tick);
        if (was && completionListener != null) {
            handler.post(new Runnable() { public void run() { if (completionListener != null) completionListener.onCompletion(ArcMediaPlayer.this); } });
        }
    }

    public void reset() { stop(); frames = 0; frame = null; width = 0; height = 0; }

    public void release() {
        reset();
        released = true;
        display = null;
    }
}
