package com.arcsoft.closeli;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.RecordSource;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.NetworkMonitor;
import com.arcsoft.closeli.utils.ThemedActivity;
import com.arcsoft.closeli.widget.PlayerBarTouchListener;

import java.util.List;

/**
 * The live player of the camera named by the extra "com.arcsoft.closeli.src": the camera's picture
 * (CameraDevice, drawn into the video view) under the player bar (MediaPlayerController), which
 * tells this screen what to play and when to close. Opened for an event ("com.arcsoft.closeli.EventStartTime"),
 * it plays the cloud recording from that time once the camera's recordings are loaded.
 */
public class Player1Activity extends ThemedActivity
        implements PlaybackDelegate, PlayerBarTouchListener, DeviceEventListener, RecordDevice.Listener {
    MediaPlayerController controller;
    CameraDevice device;
    /** The cloud recording playing instead of the live picture, or null. */
    RecordDevice recordDevice;
    private CameraInfo cameraInfo;
    /** The event to play from once the recordings are loaded; -1 when none (or played). */
    private long eventStartTime;
    /** The player bar locked the picture: no zooming. */
    private boolean locked;
    /** Two fingers spread or pinch the picture (1x to 4x, around its centre). */
    private ScaleGestureDetector pinch;
    private float zoom = 1f;
    private int baseWidth;
    private int baseHeight;
    /** The zoomed picture's size and place, as the player bar's magic zoom reads them off a video surface. */
    private SurfaceView zoomedSurface;
    /**
     * The data saver: 10013 (flowSaverDelay after the picture starts or the bar is touched) stops
     * the picture on mobile data and shows the bar's "tap to reload", which sends 10014: play again.
     */
    final Handler flowHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10013 && new NetworkMonitor(Player1Activity.this).isMobile()) {
                setPlaying(false);
                controller.setLeftPanelVisible(true);
            } else if (msg.what == 10014) {
                controller.setLeftPanelVisible(false);
                setPlaying(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player1);
        cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.arcsoft.closeli.src"));
        eventStartTime = getIntent().getLongExtra("com.arcsoft.closeli.EventStartTime", -1);
        if (cameraInfo == null) {
            finish();
            return;
        }
        device = new CameraDevice(this, cameraInfo);
        device.addListener(this);
        controller = new MediaPlayerController(this, cameraInfo, this, this);
        controller.setDevice(device);
        controller.setHandler(flowHandler);
        fitPicture(getResources().getConfiguration());
        device.open((ImageView) findViewById(R.id.player1_iv_video));
        zoomedSurface = new SurfaceView(this);
        pinch = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomPicture(detector.getScaleFactor());
                return true;
            }
        });
        playEvent();
    }

    /** Enlarges the picture around its centre and tells the bar, which shows the zoom for 3 s and whose magic zoom can keep that view. */
    private void zoomPicture(float factor) {
        ImageView picture = (ImageView) findViewById(R.id.player1_iv_video);
        if (baseWidth == 0) {
            baseWidth = picture.getWidth();
            baseHeight = picture.getHeight();
        }
        zoom = Math.max(1f, Math.min(4f, zoom * factor));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) picture.getLayoutParams();
        params.width = Math.round(baseWidth * zoom);
        params.height = Math.round(baseHeight * zoom);
        params.leftMargin = -(params.width - baseWidth) / 2;
        params.topMargin = -(params.height - baseHeight) / 2;
        picture.setLayoutParams(params);
        zoomedSurface.setLayoutParams(new ViewGroup.MarginLayoutParams(params));
        controller.updateSurfaceState(zoomedSurface, baseWidth, baseHeight);
        controller.showZoomLevel(zoom);
        controller.hideZoomLevelDelayed(3000);
    }

    @Override
    protected void onDestroy() {
        flowHandler.removeCallbacksAndMessages(null);
        if (controller != null) {
            stopRecords();
            controller.destroy();
            device.close();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) {
            fitPicture(newConfig);
            controller.applyOrientation(newConfig);
        }
    }

    /**
     * On its side the picture has the whole screen, under the see-through controls; upright, the
     * 210 dp above the bar's white panel. Zooming starts again.
     */
    private void fitPicture(Configuration config) {
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        controller.rootView.findViewById(R.id.player_controler).setBackgroundResource(landscape ? 0 : R.color.clr_white);
        ImageView picture = (ImageView) findViewById(R.id.player1_iv_video);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) picture.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(210 * getResources().getDisplayMetrics().density);
        params.leftMargin = 0;
        params.topMargin = 0;
        picture.setLayoutParams(params);
        zoom = 1f;
        baseWidth = 0;
    }

    /** The answer to the player bar's permission request (talk's microphone) goes to the bar. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        controller.onPermissionResult(requestCode, permissions, grantResults);
    }

    // ---- the camera's stream ----
    @Override
    public void onPrepared(DeviceBase source) {
        device.play();
        restartFlowSaver();
        controller.updateControlsState();
    }

    @Override
    public void onRendering(DeviceBase source, boolean rendering) {
        controller.updateControlsState();
    }

    @Override
    public void onError(DeviceBase source, int status, int what) {
        controller.refreshLiveControl();
        controller.updateControlsState();
    }

    // ---- touches on the player bar: taps on the picture go on to the bar's own views ----
    @Override
    public boolean onPlayerBarTouch(MotionEvent event) {
        restartFlowSaver();
        if (canZoom()) pinch.onTouchEvent(event);
        return pinch.isInProgress();
    }

    private void restartFlowSaver() {
        flowHandler.removeMessages(10013);
        if (AppConfig.flowSaverDelay > 0) flowHandler.sendEmptyMessageDelayed(10013, AppConfig.flowSaverDelay);
    }

    // ---- what the player bar asks of this screen ----
    @Override
    public boolean canZoom() {
        return !locked && device.isPlaying();
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void setPlaying(boolean playing) {
        if (recordDevice != null) {
            if (playing) recordDevice.resume(); else recordDevice.pause();
        } else if (!playing) {
            device.close();
        } else if (!device.isPlaying()) {
            device.open((ImageView) findViewById(R.id.player1_iv_video));
        }
        controller.updateControlsState();
    }

    @Override
    public void pause() {
        setPlaying(false);
    }

    /** Plays the camera's cloud recordings from the first record's time (the live picture stops). */
    @Override
    public void playRecords(CloudRecord first, List<CloudRecord> records) {
        if (first != null) playFrom(first.getStartTime(), records);
    }

    @Override
    public void playEvent(CloudRecord event) {
        playFrom(event.getStartTime(), RecordSource.getInstance().getRecordsAt(event.getStartTime()));
    }

    @Override
    public void playFrom(long time, List<CloudRecord> records) {
        stopRecords();
        RecordDevice recording = new RecordDevice((ImageView) findViewById(R.id.player1_iv_video), records, time, this);
        device.close();
        recordDevice = recording;
        controller.setPlaybackMode(true);
        controller.setDevice(recording);
        controller.timeline.setCurrentTime(time);
        if (!recording.begin()) {
            DeviceUtils2.showToast(this, R.string.timeline_no_recording);
        }
    }

    /** The recording's position moves the timeline along. */
    @Override
    public void onPosition(long time) {
        if (!controller.timeline.isDragging()) controller.timeline.setCurrentTime(time);
        controller.updateControlsState();
    }

    /** The last recording ended: playback pauses at its end. */
    @Override
    public void onEnded() {
        controller.stopPlaying();
    }

    private void stopRecords() {
        if (recordDevice != null) {
            recordDevice.stop();
            recordDevice = null;
        }
    }

    @Override
    public void onBackToLive(String deviceId) {
        stopRecords();
        controller.setPlaybackMode(false);
        controller.setDevice(device);
        setPlaying(true);
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onMenuClosed() {
    }

    @Override
    public void onSettingsOpened() {
    }

    @Override
    /** The player bar stopped everything (the camera went off or offline): the picture stops. */
    public void onPlaybackStopped() {
        stopRecords();
        device.close();
    }

    /** The player bar's timeline data came (false: the timeline, true: a range of records) and the timeline shows it. */
    @Override
    public void onPlayerClosed(boolean recordsLoaded) {
        controller.timeline.refresh();
        playEvent();
    }

    /** Plays the event the screen was opened for, once the camera's recordings are loaded. */
    private void playEvent() {
        if (eventStartTime > 0 && RecordSource.getInstance().getRecords() != null) {
            MediaPlayerController.playFromTime(controller, eventStartTime);
            eventStartTime = -1;
        }
    }

    @Override
    public void onTimelineSelected(boolean selected, long time) {
    }

    @Override
    public void onRecordSelected(CloudRecord record, List<CloudRecord> records) {
    }

    @Override
    public void showHiddenInfo() {
        DialogFactory.createBuilder(this).setTitle(cameraInfo.getName())
                .setMessage(cameraInfo.getDeviceId() + "\n" + cameraInfo.getModel())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
