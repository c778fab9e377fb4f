/*
 * Drives the wizard through its pages and the steps of one setup attempt. `create` wires the
 * buttons and registers for peer events. `connect` starts a LAN search whose answers
 * `onDeviceFound` collects. `onSearchFinished` hands a snapshot of them to a worker thread running
 * `setUp`. For each camera, `setUp` sends the Wi-Fi network, then the account, then blocks in
 * `waitOnline` until `onPeerConnected` reports that camera's id or time runs out. Every view
 * change from other threads is posted to `handler`. `destroy` must run when the screen goes, to
 * stop the search, unregister and wake a waiting worker.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.splash.controller.SplashController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The Hemu add-camera wizard of DeviceSetupActivity, in the screen's view setup_root: the camera
 * type's instructions, the home Wi-Fi network and its password, then the camera is found on the
 * LAN (DeviceScanner), sent the network and the account of the extras
 * ("com.arcsoft.closeli.username"/"password"), and awaited online; the main list is told
 * (AddCamera). A camera of another account refuses and stays where it is.
 */
public class CameraDetailsFragment implements SplashController, DeviceScanner.Listener, PeerListener {
    /**
     * A camera that accepts both requests can hold the worker thread for up to 60 seconds before
     * the next camera is tried.
     */
    static final long ONLINE_WAIT_MS = 60000;

    final Activity activity;
    final View root;
    /**
     * `onSearchFinished` and `setUp` run off the main thread, so they post their view updates
     * through this main-looper handler.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled by the scanner's thread and cleared by `connect`, so it is locked on itself wherever
     * it is read or written.
     */
    final List<DeviceItem> found = new ArrayList<>();
    private final DeviceScanner scanner = new DeviceScanner();
    /**
     * `onlineLock` hands the peer id from `onPeerConnected` to the worker blocked in `waitOnline`,
     * and `destroy` uses it to wake that worker.
     */
    private final Object onlineLock = new Object();
    private volatile String onlineId;
    private String ssid;
    private String wifiPassword;
    /**
     * True while a search or setup runs; `handleBackPressed` then swallows Back.
     */
    boolean working;
    /**
     * Set by `destroy`; both `onSearchFinished` and `waitOnline` stop on it.
     */
    boolean released;

    public CameraDetailsFragment(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    @Override
    public void create() {
        // Without the extra the type is 11; `introText` turns 12 into "C12" and any other value
        // into "C11".
        int type = activity.getIntent().getIntExtra("com.arcsoft.closeli.AddHeMuCameraType", 11);
        ((TextView) root.findViewById(R.id.setup_tv_intro)).setText(introText(type));
        root.findViewById(R.id.setup_btn_next).setOnClickListener(v -> showPage(R.id.setup_ll_wifi));
        root.findViewById(R.id.setup_btn_connect).setOnClickListener(v -> connect());
        root.findViewById(R.id.setup_btn_retry).setOnClickListener(v -> showPage(R.id.setup_ll_wifi));
        root.findViewById(R.id.setup_btn_done).setOnClickListener(v -> activity.finish());
        scanner.setListener(this);
        // Registered here, so `destroy` must remove it again.
        AccountStore.addPeerListener(this);
        show();
    }

    /** The first page: what to do with the camera before it is set up. */
    String introText(int type) {
        return activity.getString(R.string.hemu_setup_intro, type == 12 ? "C12" : "C11");
    }

    @Override
    public void show() {
        showPage(R.id.setup_ll_intro);
    }

    void showPage(int page) {
        // Exactly one of the three pages is visible afterwards: the one passed in.
        int[] pages = {R.id.setup_ll_intro, R.id.setup_ll_wifi, R.id.setup_ll_progress};
        for (int id : pages) {
            root.findViewById(id).setVisibility(id == page ? View.VISIBLE : View.GONE);
        }
    }

    /** Back goes one page back while the wizard is not working; on the first page it leaves. */
    @Override
    public boolean handleBackPressed() {
        if (working) {
            return true;
        }
        if (root.findViewById(R.id.setup_ll_intro).getVisibility() != View.VISIBLE) {
            // Going back from the Wi-Fi page leads to the intro page; going back from the progress
            // page leads to the Wi-Fi page.
            showPage(root.findViewById(R.id.setup_ll_wifi).getVisibility() == View.VISIBLE ? R.id.setup_ll_intro : R.id.setup_ll_wifi);
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        released = true;
        // Bumps the scanner's generation, so a running search neither reports further cameras nor
        // calls `onSearchFinished`.
        scanner.reset();
        AccountStore.removePeerListener(this);
        synchronized (onlineLock) {
            // Wakes a worker waiting in `waitOnline` so it sees `released` and returns false at
            // once.
            onlineLock.notifyAll();
        }
    }

    /** No page of the wizard starts a screen for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The wizard asks for no permission. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // ---- the camera joins the network and the account ----

    private void connect() {
        ssid = ((EditText) root.findViewById(R.id.setup_et_ssid)).getText().toString().trim();
        wifiPassword = ((EditText) root.findViewById(R.id.setup_et_password)).getText().toString();
        // The SSID is trimmed, so a name of only spaces counts as empty; the password is sent
        // exactly as typed.
        if (ssid.length() == 0) {
            DeviceUtils2.showToast(activity, activity.getString(R.string.network_empty));
            return;
        }
        DeviceUtils2.hideKeyboard(activity, root);
        working = true;
        // Clears an id left from an earlier attempt, so that peer cannot count as this camera
        // coming online.
        onlineId = null;
        found.clear();
        status(activity.getString(R.string.searching_for_camera), false);
        // Searches for cameras (`nas` false) without credentials.
        scanner.start(activity, null, null, false);
    }

    void status(String text, boolean finished) {
        showPage(R.id.setup_ll_progress);
        ((TextView) root.findViewById(R.id.setup_tv_status)).setText(text);
        root.findViewById(R.id.setup_pb).setVisibility(finished ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.setup_btn_retry).setVisibility(finished ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.setup_btn_done).setVisibility(View.GONE);
        // `working` follows the spinner: true until a finished status, such as failure or success,
        // is shown.
        working = !finished;
    }

    @Override
    public void onDeviceFound(DeviceItem item) {
        synchronized (found) {
            found.add(item);
        }
    }

    @Override
    public void onSearchFinished() {
        final List<DeviceItem> cameras;
        synchronized (found) {
            // Copying under the lock gives `setUp` a list that later answers cannot change.
            cameras = new ArrayList<>(found);
        }
        if (released) {
            return;
        }
        if (cameras.isEmpty()) {
            handler.post(() -> status(activity.getString(R.string.no_camera_found), true));
            return;
        }
        // `setUp` makes blocking socket requests and may wait up to a minute per camera, so it
        // must not run on the main thread.
        new Thread(() -> setUp(cameras), "HemuSetup").start();
    }

    /** The first camera that takes the network and the account is the one set up. */
    private void setUp(List<DeviceItem> cameras) {
        String user = activity.getIntent().getStringExtra("com.arcsoft.closeli.username");
        String pass = activity.getIntent().getStringExtra("com.arcsoft.closeli.password");
        // Only the last camera's failure reason is kept; with two cameras where the first refuses
        // the account and the second never comes online, `camera_not_online` is shown.
        String failure = "";
        for (DeviceItem camera : cameras) {
            handler.post(() -> status(activity.getString(R.string.connecting_to, ssid), false));
            WifiItem network = WifiItem.createOther(activity, ssid);
            ConnectParams params = new ConnectParams(network, wifiPassword, user, pass, network.getSecurityType());
            // A camera that rejects the network is skipped, and its account is never sent.
            if (!DeviceScanner.setWifi(camera.getSourceId(), camera.getIpAddress(), DeviceScanner.PORT, params)) {
                failure = activity.getString(R.string.set_wifi_failed);
                continue;
            }
            handler.post(() -> status(activity.getString(R.string.binding_camera), false));
            if (!DeviceScanner.setAccount(camera.getSourceId(), camera.getIpAddress(), DeviceScanner.PORT, user, pass)) {
                failure = activity.getString(R.string.camera_bind_refused) + "\n\t" + camera.getTitle();
                continue;
            }
            // The camera counts as set up only once its id has come online and the account's
            // device map lists it.
            if (waitOnline(camera) && announce(camera)) {
                handler.post(() -> done(camera));
                return;
            }
            failure = activity.getString(R.string.camera_not_online);
        }
        final String message = failure;
        handler.post(() -> status(message, true));
    }

    private boolean waitOnline(DeviceItem camera) {
        long end = System.currentTimeMillis() + ONLINE_WAIT_MS;
        synchronized (onlineLock) {
            // The loop re-checks after each wake-up: it ends on release, a matching id (compared
            // ignoring case), or the deadline.
            while (!released && !camera.getSourceId().equalsIgnoreCase(onlineId) && System.currentTimeMillis() < end) {
                try {
                    // Waiting at least 1 ms keeps the deadline check from calling `wait(0)`, which
                    // would wait without a limit.
                    onlineLock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    return false;
                }
            }
            // Recomputed after the loop, so a timeout or release yields false unless this camera's
            // id has arrived.
            return camera.getSourceId().equalsIgnoreCase(onlineId);
        }
    }

    /** The camera as the account's list has it goes to the main list. */
    private boolean announce(DeviceItem camera) {
        LinkedHashMap<String, DeviceInfo> map = PurchaseManager.getDeviceMap(true);
        // With no device map the camera is treated as not set up, and `setUp` moves on to the next
        // camera.
        if (map == null) {
            return false;
        }
        for (DeviceInfo info : map.values()) {
            // The scanned source id is matched against each entry's `sDeviceID`, ignoring case.
            if (info.sDeviceID.equalsIgnoreCase(camera.getSourceId())) {
                Intent in = new Intent("com.arcsoft.closeli.AddCamera");
                in.putExtra("com.arcsoft.closeli.src", info.sDeviceID);
                in.putExtra("com.arcsoft.closeli.Title", info.sDeviceName);
                in.putExtra("com.arcsoft.closeli.did", info.sDid);
                in.putExtra("com.arcsoft.closeli.ConfigResult", true);
                activity.sendBroadcast(in);
                return true;
            }
        }
        return false;
    }

    private void done(DeviceItem camera) {
        // `status(..., true)` shows Retry; here it is hidden again and Done, which finishes the
        // screen, is shown.
        status(activity.getString(R.string.hemu_setup_done, camera.getTitle()), true);
        root.findViewById(R.id.setup_btn_retry).setVisibility(View.GONE);
        root.findViewById(R.id.setup_btn_done).setVisibility(View.VISIBLE);
    }

    // ---- the cameras coming online (P2P) ----

    @Override
    public void onPeerConnected(String peerId) {
        synchronized (onlineLock) {
            // Only the most recent peer is kept, so another peer connecting later replaces the id
            // `waitOnline` compares.
            onlineId = peerId;
            onlineLock.notifyAll();
        }
    }

    /**
     * Only connections matter to the wizard; disconnects, messages and events are ignored.
     */
    @Override
    public void onPeerDisconnected(String peerId) {
    }

    @Override
    public void onMessage(String peerId, int type, Object data) {
    }

    @Override
    public void onEvent(EventType type, Object data) {
    }
}
