package com.arcsoft.closeli;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.ThemedActivity;
import com.arcsoft.closeli.widget.PlayerBarTouchListener;

import java.util.List;

/**
 * The live player of the camera named by the extra "com.arcsoft.closeli.src": the camera's picture
 * (CameraDevice, drawn into the video view) under the player bar (MediaPlayerController), which
 * tells this screen what to play and when to close.
 */
public class Player1Activity extends ThemedActivity
        implements PlaybackDelegate, PlayerBarTouchListener, DeviceEventListener {
    MediaPlayerController controller;
    CameraDevice device;
    private CameraInfo cameraInfo;
    /** The player bar locked the picture: no zooming. */
    private boolean locked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player1);
        cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.arcsoft.closeli.src"));
        if (cameraInfo == null) {
            finish();
            return;
        }
        device = new CameraDevice(this, cameraInfo);
        device.addListener(this);
        controller = new MediaPlayerController(this, cameraInfo, this, this);
        controller.setDevice(device);
        device.open((ImageView) findViewById(R.id.player1_iv_video));
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.destroy();
            device.close();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (controller != null) controller.applyOrientation(newConfig);
    }

    // ---- the camera's stream ----
    @Override
    public void onPrepared(DeviceBase source) {
        device.play();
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
        return false;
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
        if (!playing) {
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

    /** Cloud recordings are played by the recordings screen; the live picture stays here. */
    @Override
    public void playRecords(CloudRecord first, List<CloudRecord> records) {
    }

    @Override
    public void playEvent(CloudRecord event) {
    }

    @Override
    public void playFrom(long time, List<CloudRecord> records) {
    }

    @Override
    public void onBackToLive(String deviceId) {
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
        device.close();
    }

    /** Closed to save mobile data: the picture stops until the user opens the camera again. */
    @Override
    public void onPlayerClosed(boolean dataSaver) {
        setPlaying(false);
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
