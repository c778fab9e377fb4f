/*
 * Looks up the camera named by the intent extra in CameraManager. If it is found, the activity
 * binds the layout, creates a LivePlayer with listener and callback objects, wires the controls to
 * numbered inner classes, registers a peer listener and a network receiver, and sends message 1 to
 * the handler. Video starts through openCamera, which may first stop for a mobile-data warning,
 * and then startPreview; handlePlayerCallback keeps the spinner, the flow-saver panel and the talk
 * button in step with the player. Talk is split among three places: startTalk sets talkWanted and
 * sends command 1823 with action 0, PublicCameraPlayerActivity$21 handles the answer, and stopTalk
 * clears talkWanted and sends action 1 if a session had started. Handler message 10013 times the
 * flow saver; onResume arms it and onPause cancels it.
 */
package com.arcsoft.closeli;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.audio.AudioLevel;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.capture.CaptureResult;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.player.LivePlayer;
import com.arcsoft.closeli.utils.OrientationController;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.NetworkMonitor;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.ThemedActivity;
import com.arcsoft.closeli.widget.DecibelView;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppCommandParam;
import com.arcsoft.closeli.xmpp.XmppSender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The player of a camera shared with the account or made public (extra "com.arcsoft.closeli.src"):
 * live view, mute, snapshot and two-way talk, nothing that changes the camera. It follows the
 * camera's peer connection and on/off status, pauses after a while without a touch to save data
 * (flow saver), and lets the account stop watching the camera (cancel the share).
 */
public class PublicCameraPlayerActivity extends ThemedActivity {
    /**
     * Request code that ties a permission answer in onRequestPermissionsResult back to talk.
     */
    private static final int REQUEST_TALK = 23;

    CameraInfo cameraInfo;
    String cameraSource;
    /**
     * Handles the numbered messages used here (1, 10013, 20, 21, 31); onDestroy clears all of
     * them.
     */
    final Handler handler = new PublicCameraPlayerActivity$27(this);
    LivePlayer player;

    View videoLayout;
    ImageView videoView;
    View progressView;
    TextView messageText;
    TextView captureTipText;
    View flowSaverPanel;
    CompoundButton muteSwitch;
    View talkButton;
    View talkPanel;
    TextView talkTipText;
    TextView talkHintText;
    DecibelView decibelView;
    private ProgressDialog progressDialog;

    OrientationController orientationListener;
    /**
     * Starts true, so onCreate enables orientation tracking right away.
     */
    boolean autoRotate = true;
    boolean isLandscape;
    /** Talk may start: the microphone may be used. */
    boolean talkReady;
    /** The hold-to-talk panel is shown. */
    boolean isTalking;
    /** The talk session with the camera (1823 started, not yet stopped). */
    final AudioLevel talkSession = new AudioLevel();
    /** Talk is held down: a start that the camera accepts only now still begins it. */
    boolean talkWanted;

    private BroadcastReceiver networkReceiver;
    private PeerListener peerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_camera_player);
        // The extra is the key that CameraManager uses to find the camera.
        cameraSource = getIntent().getStringExtra("com.arcsoft.closeli.src");
        cameraInfo = CameraManager.getInstance().getCamera(cameraSource);
        // Without a camera the activity ends before the player exists or anything is registered,
        // and onDestroy's null check on player depends on that.
        if (cameraInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.public_player_tv_title)).setText(cameraInfo.getName());
        videoLayout = findViewById(R.id.public_player_fl_video);
        videoView = (ImageView) findViewById(R.id.public_player_iv_video);
        progressView = findViewById(R.id.public_player_pb_loading);
        messageText = (TextView) findViewById(R.id.public_player_tv_message);
        captureTipText = (TextView) findViewById(R.id.public_player_tv_capture_tip);
        flowSaverPanel = findViewById(R.id.public_player_ll_flow_saver);
        muteSwitch = (CompoundButton) findViewById(R.id.public_player_cb_mute);
        talkButton = findViewById(R.id.public_player_iv_talk);
        talkPanel = findViewById(R.id.public_player_ll_talk);
        talkTipText = (TextView) findViewById(R.id.public_player_tv_talk_tip);
        talkHintText = (TextView) findViewById(R.id.public_player_tv_talk_hint);
        decibelView = (DecibelView) findViewById(R.id.public_player_v_decibel);

        player = new LivePlayer(this, cameraInfo);
        player.setPlayerListener(new PublicCameraPlayerActivity$29(this));
        player.setPlayerCallback(new PublicCameraPlayerActivity$22(this));

        // Mute is kept under LivePreviewMute in the GeneralInfo preferences, and both mute
        // listeners receive this same prefs object.
        SharedPrefs prefs = SharedPrefs.open(getApplicationContext(), "GeneralInfo");
        ImageView muteIcon = (ImageView) findViewById(R.id.public_player_iv_mute);
        // The saved state is set before the change listener is attached, so restoring it does not
        // run PublicCameraPlayerActivity$3.
        muteSwitch.setChecked(prefs.getBoolean("LivePreviewMute", false));
        muteIcon.setImageResource(muteSwitch.isChecked() ? R.drawable.hemu_mute_style : R.drawable.hemu_volume_style);
        muteSwitch.setOnCheckedChangeListener(new PublicCameraPlayerActivity$3(this, prefs));
        muteIcon.setOnClickListener(new PublicCameraPlayerActivity$9(this, prefs, muteIcon));
        talkButton.setOnClickListener(new PublicCameraPlayerActivity$5(this, talkButton));
        decibelView.setAudioTalkViewListener(new PublicCameraPlayerActivity$7(this));
        findViewById(R.id.public_player_btn_refresh).setOnClickListener(new PublicCameraPlayerActivity$32(this));
        videoLayout.setOnTouchListener(new PublicCameraPlayerActivity$33(this));
        findViewById(R.id.public_player_iv_snapshot).setOnClickListener(v -> takeSnapshot());
        findViewById(R.id.public_player_iv_back).setOnClickListener(v -> finish());
        View cancelShare = findViewById(R.id.public_player_btn_cancel_share);
        // The cancel-share button appears only when cameraInfo.isShared() is true.
        cancelShare.setVisibility(cameraInfo.isShared() ? View.VISIBLE : View.GONE);
        // cancelShare runs only after the user confirms; the negative button just closes the
        // dialog.
        cancelShare.setOnClickListener(v -> DialogFactory.createBuilder(this)
                .setMessage(R.string.public_player_cancel_share_confirm)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> cancelShare())
                .setNegativeButton(R.string.btn_cancel, null).show());
        // the school (ChangXing) pages of a public classroom camera
        View schoolBar = findViewById(R.id.public_player_ll_changxing);
        // The school bar appears only for the ChangXing service type, but its three buttons are
        // wired either way.
        schoolBar.setVisibility(AppConfig.serviceType == ServiceType.ChangXing ? View.VISIBLE : View.GONE);
        findViewById(R.id.public_player_btn_syllabus).setOnClickListener(new PublicCameraPlayerActivity$17(this));
        findViewById(R.id.public_player_btn_course).setOnClickListener(new PublicCameraPlayerActivity$18(this));
        findViewById(R.id.public_player_btn_stage).setOnClickListener(new PublicCameraPlayerActivity$19(this));

        orientationListener = new OrientationController(this);
        if (autoRotate) {
            orientationListener.enable();
        }
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The peer listener and the network receiver are kept in fields so that onDestroy can
        // remove exactly these instances.
        peerListener = new PublicCameraPlayerActivity$28(this);
        AccountStore.addPeerListener(peerListener);
        networkReceiver = new PublicCameraPlayerActivity$1(this);
        IntentFilter filter = new IntentFilter("com.arcsoft.closeli.NetworkStateChanged");
        filter.addAction("com.arcsoft.closeli.NetworkConnectedChanged");
        registerReceiver(networkReceiver, filter);
        // handleNetworkConnected sends the same message 1 again to reopen after the network
        // returns.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flow saver is off when the delay is zero or less. Removing first leaves a single pending
        // timer, so each resume restarts the full delay.
        if (AppConfig.flowSaverDelay > 0) {
            handler.removeMessages(10013);
            handler.sendEmptyMessageDelayed(10013, AppConfig.flowSaverDelay);
        }
    }

    @Override
    protected void onPause() {
        // No flow-saver timer stays pending while the activity is in the background.
        handler.removeMessages(10013);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // player is null only when onCreate ended early; in that case nothing was registered, and
        // unregisterReceiver would throw.
        if (player != null) {
            // Clears all pending messages and posted runnables, so none of them reach the views
            // after teardown.
            handler.removeCallbacksAndMessages(null);
            // An active talk session is ended on the camera side with action 1 before the session
            // is released.
            if (talkSession.isTalking()) {
                sendTalk(1);
            }
            talkSession.release();
            // Stops the preview, which also hides the talk panel, and then releases the player.
            closeCamera();
            orientationListener.disable();
            unregisterReceiver(networkReceiver);
            AccountStore.removePeerListener(peerListener);
            dismissProgressDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // ---- live view ----

    /** Opens the camera (the one shown when camera is null); on mobile data after a warning, unless it was turned off. */
    void openCamera(CameraInfo camera, String source) {
        // An explicit camera is used first, then a lookup by source, then the camera this activity
        // was opened for.
        CameraInfo target = camera != null ? camera : CameraManager.getInstance().getCamera(source);
        if (target == null) {
            target = cameraInfo;
        }
        // On mobile data the warning appears unless its preference is true. The preview then waits
        // for the OK handler, PublicCameraPlayerActivity$12, which receives the checkbox, while
        // Cancel closes the activity.
        if (new NetworkMonitor(this).isMobile() && !SharedPrefs.open(getApplicationContext(), "GeneralInfo")
                .getBoolean("com.arcsoft.closeli.warnninguse3gnetwork", false)) {
            View view = getLayoutInflater().inflate(R.layout.public_player_mobile_warning, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.public_player_cb_dont_warn);
            DialogFactory.createBuilder(this).setView(view)
                    .setPositiveButton(R.string.btn_ok, new PublicCameraPlayerActivity$12(this, checkBox))
                    .setNegativeButton(R.string.btn_cancel, (dialog, which) -> finish()).show();
            return;
        }
        startPreview(target);
    }

    static void showPreview(PublicCameraPlayerActivity activity, CameraInfo camera) {
        activity.startPreview(camera);
    }

    /** Live view of the camera, or the reason there is none (turned off). */
    private void startPreview(CameraInfo camera) {
        // A call that arrives while the activity is finishing, such as a dialog answer, starts
        // nothing.
        if (isFinishing()) {
            return;
        }
        // A camera that is off gets no player: any running preview stops and a message takes the
        // place of the video.
        if (!camera.isOn()) {
            stopPreview();
            videoLayout.setVisibility(View.GONE);
            messageText.setText(R.string.camera_list_tips_off);
            messageText.setVisibility(View.VISIBLE);
            return;
        }
        messageText.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        // The spinner stays visible until handlePlayerCallback sees the player rendering.
        progressView.setVisibility(View.VISIBLE);
        player.open(videoView);
        // Volume follows the mute switch each time a preview starts: 0 when muted, 1 otherwise.
        player.device.setVolume(muteSwitch.isChecked() ? 0f : 1f);
    }

    void stopPreview() {
        if (player != null) {
            player.stop();
        }
        // Stopping the video also hides the talk panel and ends any talk, matching isTalkBlocked's
        // need for a rendered picture.
        enableTalk(false);
    }

    void closeCamera() {
        stopPreview();
        player.release();
    }

    /** The player's state changed: loading, the picture, or the flow saver's pause. */
    void handlePlayerCallback() {
        if (player == null) {
            return;
        }
        // Loading shows only while the player runs without a frame: a stopped player hides it, a
        // started player that is not yet rendering shows it, and a rendering player hides it.
        progressView.setVisibility(!player.isStopped() && !player.isRendering() ? View.VISIBLE : View.GONE);
        flowSaverPanel.setVisibility(player.isFlowSaver() ? View.VISIBLE : View.GONE);
        // Follows isTalkBlocked, so the talk button turns on once rendering begins and off again
        // when it stops.
        talkButton.setEnabled(!isTalkBlocked());
    }

    void handleNetworkConnected() {
        AccountStore.setNetworkAvailable(true);
        // Reopens only a player that stopped for some other reason; a flow-saver pause stays
        // paused.
        if (player.isStopped() && !player.isFlowSaver()) {
            handler.sendEmptyMessage(1);
        }
    }

    void handleNetworkDisconnected() {
        // The shared network flag is cleared before the preview stops and the error text appears.
        AccountStore.setNetworkAvailable(false);
        stopPreview();
        messageText.setText(R.string.network_error);
        messageText.setVisibility(View.VISIBLE);
    }

    // ---- snapshot ----

    /** Saves the picture on screen as <storage>/<app>/Snapshot/<time>.png, off the main thread. */
    void takeSnapshot() {
        // The device is read on the main thread before the worker starts.
        final DeviceBase device = player.device;
        final PublicCameraPlayerActivity$13 listener = new PublicCameraPlayerActivity$13(this);
        final File storage = Environment.getExternalStorageDirectory();
        final String dir = storage.getAbsolutePath() + "/" + DeviceUtils2.getAppDirName(this) + "/Snapshot/";
        new Thread(new Runnable() {
            public void run() {
                // Missing storage, or 1 MiB (1,048,576 bytes) of free space or less, gives result
                // 2 with no path, and no file is written.
                if (!storage.exists() || storage.getFreeSpace() <= 1024 * 1024) {
                    listener.onCaptureResult(new CaptureResult(2, null));
                    return;
                }
                // The file name is the time down to milliseconds, formatted with Locale.US so the
                // digits stay ASCII whatever the device language.
                String path = dir + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date()) + ".png";
                // Order matters: with no device nothing is created; otherwise the folder must
                // exist or be made before capture runs. The result is 0 when capture succeeds and
                // 1 otherwise, with the path passed either way, and the listener is called on this
                // worker thread.
                boolean saved = device != null && (new File(dir).isDirectory() || new File(dir).mkdirs()) && device.capture(path);
                listener.onCaptureResult(new CaptureResult(saved ? 0 : 1, path));
            }
        }, "Snapshot").start();
    }

    void showCaptureTip() {
        captureTipText.setVisibility(View.VISIBLE);
        // Removing the pending message 20 first restarts the 3000 ms countdown when snapshots
        // follow each other quickly.
        handler.removeMessages(20);
        handler.sendEmptyMessageDelayed(20, 3000);
    }

    void hideCaptureTip() {
        captureTipText.setVisibility(View.GONE);
    }

    // ---- two-way talk ----

    /** No talk while the camera can't talk or there is no live picture. */
    boolean isTalkBlocked() {
        // Blocked when the app build or this camera lacks talk, when there is no player, or when
        // no frame is rendering.
        return !AppConfig.supportTalk || !cameraInfo.supportsTalk() || player == null || !player.isRendering();
    }

    static void askForTalk(PublicCameraPlayerActivity activity, View view) {
        activity.requestTalk(view);
    }

    /** Asks for the microphone; once it may be used, the talk button is pressed again. */
    private void requestTalk(View view) {
        // When checkPermissions returns true, the microphone may be used now; otherwise the answer
        // arrives in onRequestPermissionsResult under REQUEST_TALK. Pressing the view again reruns
        // its click handler with talkReady set.
        if (PermissionUtils.checkPermissions(this, PermissionUtils.talkPermissions, REQUEST_TALK)) {
            talkReady = true;
            view.performClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass call above.
        if (requestCode != REQUEST_TALK) {
            return;
        }
        if (PermissionUtils.allGranted(grantResults)) {
            talkReady = true;
            // Presses the talkButton field rather than the view that asked, so the same click
            // handler runs again.
            talkButton.performClick();
        } else {
            // A denial goes to PermissionUtils.onDenied, and talkReady keeps its value.
            PermissionUtils.onDenied(this, permissions, requestCode);
        }
    }

    /** Shows (or hides, ending any talk) the hold-to-talk panel. */
    void enableTalk(boolean enable) {
        if (talkPanel == null) {
            return;
        }
        talkPanel.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            decibelView.init();
            talkHintText.setText(R.string.audio_talk_hold_talk);
        } else {
            // Hiding the panel clears the talking flag, cancels pending message 21, ends any talk
            // with the camera and resets the meter.
            isTalking = false;
            handler.removeMessages(21);
            stopTalk();
            decibelView.reset();
        }
    }

    void showTalkTip(String text) {
        if (talkTipText != null) {
            // A pending message 31 is cancelled so it cannot act on the text set here.
            handler.removeMessages(31);
            talkTipText.setText(text);
            talkTipText.setVisibility(View.VISIBLE);
        }
    }

    /** Asks the camera to start talk (command 1823, 0); PublicCameraPlayerActivity$21 takes the answer. */
    void startTalk() {
        // When talk is blocked, nothing is sent and talkWanted keeps its value.
        if (isTalkBlocked()) {
            return;
        }
        // Set before the request goes out, so PublicCameraPlayerActivity$21 can tell whether the
        // hold is still on; if stopTalk clears it first, the answer sends action 1 instead of
        // starting talk.
        talkWanted = true;
        XmppSender.send(cameraInfo.getDeviceId(), new XmppCameraMessage(1823,
                new XmppCommandParam(AccountStore.getUserId(this), 0)), new PublicCameraPlayerActivity$21(this));
    }

    void stopTalk() {
        // Cleared first, so a start answer that arrives later ends talk instead of beginning it.
        talkWanted = false;
        // The camera is told to stop, with action 1, only when a session had actually started.
        if (talkSession.isTalking()) {
            talkSession.stop();
            sendTalk(1);
        }
        if (decibelView != null) {
            // The meter drops to zero whether or not a session was running.
            decibelView.setDecibel(0);
        }
    }

    void sendTalk(int action) {
        // Uses the same command 1823 as startTalk with the given action, and registers no answer
        // handler.
        XmppSender.send(cameraInfo.getDeviceId(), new XmppCameraMessage(1823,
                new XmppCommandParam(AccountStore.getUserId(this), action)), null);
    }

    // ---- stop watching the shared camera ----

    void cancelShare() {
        // Not cancelable, so the user waits while PublicCameraPlayerActivity$26 runs with the
        // camera's source id and the user id.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.public_player_cancelling_share), true, false);
        new PublicCameraPlayerActivity$26(this, cameraInfo.getSrcId(), AccountStore.getUserId(this)).execute();
    }

    void dismissProgressDialog() {
        // The field is cleared even when the dialog was no longer showing, so a later call does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
