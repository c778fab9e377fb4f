/*
 * Walks the user through adding cameras on one screen whose behaviour is switched by the mode
 * field. In 1001 the search is requested by sending message 1 to the handler. The scanner's
 * callbacks come back as handler messages, and addFoundDevice fills the lists. Going on from 1001
 * runs proceed, which gives every found camera the account on a background thread and waits on
 * loginLock until srcId is set. Later steps ask the first camera for its Wi-Fi list, start one
 * ConnectTask per camera, and send a storage Request to each camera. The last step reads the
 * account's cameras from the cloud, broadcasts AddCamera for each match and finishes. The mode,
 * the lists and the pendingLogin, proceededMode and srcId fields are shared by all these paths and
 * by the SearchDeviceActivity$N listeners.
 */
package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.ConfigResult;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.esd.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The add-camera steps on a phone, one screen in four modes: 1001 find the cameras on the LAN and
 * give them the account, 1002 put them on the home Wi-Fi, 1003 choose where they record (cloud or
 * a NAS), 1004 done. Its listeners are the SearchDeviceActivity$N classes; no anonymous classes
 * here, their names are taken.
 */
public class SearchDeviceActivity extends com.arcsoft.closeli.utils.BaseActivity implements DeviceScanner.Listener {
    /**
     * How long bindAll waits for a bound camera to come online: 60000 ms, one minute.
     */
    static final long ONLINE_WAIT_MS = 60000;

    /**
     * The current step, 1001 to 1004. showMode indexes its title array by mode - 1001, so only
     * these four values fit.
     */
    int mode = 1001;
    String username;
    String password;
    String cloudToken;
    String unifiedId;
    boolean fromSignUp;
    String[] deviceIdList;
    /**
     * Set once in announceCameras so that finish() is called a single time even if its posted
     * block runs twice.
     */
    boolean finishing;
    /**
     * True while a sign-in started by the Next button is in flight. The button ignores taps while
     * it is set, and onLoginSuccess only proceeds when it is set.
     */
    boolean pendingLogin;
    /**
     * Cleared before a Wi-Fi change (connectWifi) and before each sign-in. The Next button and the
     * Wi-Fi wait runnable read it to learn whether the phone lost its network.
     */
    boolean networkLost;
    /**
     * Written from another thread, hence volatile. bindAll treats a non-null value as the sign
     * that a bound camera came online. resetLogin and previousStep clear it.
     */
    volatile String srcId;
    volatile String did;
    /**
     * Monitor for bindAll's timed wait. onDestroy notifies it so the waiting thread re-checks its
     * loop conditions.
     */
    final Object loginLock = new Object();
    int searchCount;
    /**
     * The mode for which proceed already ran, so a second login callback or tap in the same mode
     * neither binds nor advances twice. It is 0 after showMode and resetLogin.
     */
    private int proceededMode;

    final List<DeviceItem> devices = new ArrayList<>();
    final List<DeviceItem> nasDevices = new ArrayList<>();
    final List<WifiItem> wifiItems = new ArrayList<>();
    /**
     * Touched under its own monitor. It is cleared before each new round of ConnectTask threads.
     */
    final Map<String, ConfigResult> configResults = new HashMap<>();
    /**
     * One entry per camera, set to 0 when chooseStorage sends the destination.
     */
    Map<String, Integer> recordStatus = new HashMap<>();
    String targetSsid;

    DeviceScanner scanner;
    Handler handler;
    BaseAdapter deviceAdapter;
    View resultsView;
    View noDeviceView;
    ImageView storageRadio;
    private TextView titleView;
    private TextView headerView;
    private TextView nextView;
    private View storageView;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private SearchDeviceActivity$1 resultReceiver;
    private SearchDeviceActivity$15 networkReceiver;
    private SearchDeviceActivity$21 peerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_device);
        Intent intent = getIntent();
        username = intent.getStringExtra("com.arcsoft.closeli.username");
        password = intent.getStringExtra("com.arcsoft.closeli.password");
        cloudToken = intent.getStringExtra("com.arcsoft.closeli.cloudtoken");
        unifiedId = intent.getStringExtra("com.arcsoft.closeli.unifiedID");
        fromSignUp = intent.getBooleanExtra("com.arcsoft.closeli.FromSignUp", false);
        deviceIdList = intent.getStringArrayExtra("com.arcsoft.closeli.DeviceIdList");

        // Created before any listener or receiver is registered, since they and the scanner
        // callbacks post to it.
        handler = new SearchDeviceActivity$12(this);
        titleView = (TextView) findViewById(R.id.search_device_tv_title);
        nextView = (TextView) findViewById(R.id.search_device_tv_next);
        resultsView = findViewById(R.id.search_device_ll_results);
        noDeviceView = findViewById(R.id.search_device_ll_no_device);
        storageView = findViewById(R.id.search_device_ll_storage);
        storageRadio = (ImageView) findViewById(R.id.search_device_iv_cloud_radio);
        ListView list = (ListView) findViewById(R.id.search_device_lv);
        headerView = (TextView) getLayoutInflater().inflate(R.layout.search_device_header, list, false);
        // The header is not selectable, but it occupies list position 0, so positions reported to
        // the item click listener are one more than the data index.
        list.addHeaderView(headerView, null, false);
        deviceAdapter = new DeviceAdapter();
        list.setAdapter(deviceAdapter);
        list.setOnItemClickListener(new SearchDeviceActivity$23(this));
        findViewById(R.id.search_device_iv_back).setOnClickListener(new SearchDeviceActivity$22(this));
        nextView.setOnClickListener(new SearchDeviceActivity$26(this));
        ((CompoundButton) findViewById(R.id.search_device_cb_nas)).setOnCheckedChangeListener(new SearchDeviceActivity$2(this));
        findViewById(R.id.search_device_rl_cloud).setOnClickListener(v -> chooseStorage(null));
        // Retry sends the same message 1 that starts the search in onCreate.
        findViewById(R.id.search_device_btn_retry).setOnClickListener(v -> handler.sendEmptyMessage(1));
        findViewById(R.id.search_device_btn_add_by_id).setOnClickListener(v -> openAddById());
        findViewById(R.id.search_device_btn_adhoc).setOnClickListener(
                v -> startActivity(new Intent(this, SearchAdhocActivity.class).putExtras(getIntent())));

        // Receives the broadcasts that report the results of each setup step: name, Wi-Fi list,
        // Wi-Fi account, login and record device.
        resultReceiver = new SearchDeviceActivity$1(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.arcsoft.closeli.SetDeviceName");
        filter.addAction("com.arcsoft.closeli.GetWifiInfoCompleted");
        filter.addAction("com.arcsoft.closeli.SetWifiAccountCompleted");
        filter.addAction("com.arcsoft.closeli.logincompleted");
        filter.addAction("com.arcsoft.closeli.SetRecordDevice");
        registerReceiver(resultReceiver, filter);
        networkReceiver = new SearchDeviceActivity$15(this);
        registerReceiver(networkReceiver, new IntentFilter("com.arcsoft.closeli.NetworkStateChanged"));
        peerListener = new SearchDeviceActivity$21(this);
        AccountStore.addPeerListener(peerListener);

        // The mode is set to 1001 before the search starts, because addFoundDevice drops cameras
        // that arrive in any other mode.
        showMode(1001);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        // Drops a pending search-finished message and resets the scanner so no callback acts on a
        // destroyed screen.
        stopSearch();
        dismissProgress();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        unregisterReceiver(resultReceiver);
        unregisterReceiver(networkReceiver);
        AccountStore.removePeerListener(peerListener);
        // Wakes a bindAll thread still waiting. It re-checks its conditions and, if the activity
        // is finishing, stops and reports the camera not online.
        synchronized (loginLock) {
            loginLock.notifyAll();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the back icon's listener so the hardware key and the icon behave
        // alike.
        findViewById(R.id.search_device_iv_back).performClick();
    }

    // ---- the scanner's answers (any thread) ----

    @Override
    public void onDeviceFound(DeviceItem item) {
        // The scanner calls from any thread, so the found item travels as the object of handler
        // message 6 to the UI thread, where the lists are changed.
        handler.obtainMessage(6, item).sendToTarget();
    }

    @Override
    public void onSearchFinished() {
        handler.sendEmptyMessage(2);
    }

    /** A found camera or NAS joins its list once. */
    static void addFoundDevice(SearchDeviceActivity activity, DeviceItem item) {
        List<DeviceItem> list = item.nas ? activity.nasDevices : activity.devices;
        // NAS boxes are taken only in 1003 and cameras only in 1001. A NAS answer arriving during
        // 1001, for example, is discarded.
        if ((item.nas ? 1003 : 1001) != activity.mode) {
            return;
        }
        // Source ids are compared ignoring case, so "ABC" and "abc" count as the same device.
        for (DeviceItem known : list) {
            if (known.getSourceId().equalsIgnoreCase(item.getSourceId())) {
                return;
            }
        }
        list.add(item);
        activity.searchCount++;
        activity.updateDeviceList();
    }

    void stopSearch() {
        // Removing message 2 keeps a search-finished message queued before the stop from acting
        // afterwards.
        handler.removeMessages(2);
        if (scanner != null) {
            scanner.reset();
        }
    }

    void updateDeviceList() {
        headerView.setText(headerText());
        deviceAdapter.notifyDataSetChanged();
    }

    void showNoCameraHint() {
        ((TextView) findViewById(R.id.search_device_tv_no_device)).setText(
                fromSignUp ? R.string.no_camera_found_signup : R.string.no_camera_found);
    }

    // ---- the steps ----

    private void showMode(int newMode) {
        mode = newMode;
        // Resetting it lets proceed run once in the new mode.
        proceededMode = 0;
        int[] titles = {R.string.search_step_find, R.string.search_step_wifi, R.string.search_step_storage, R.string.search_step_done};
        // For example, mode 1003 selects index 2, the storage title.
        titleView.setText(titles[newMode - 1001]);
        nextView.setText(newMode == 1004 ? R.string.btn_done : R.string.btn_next);
        // Next is invisible in 1001, so leaving the search step does not go through the button.
        nextView.setVisibility(newMode == 1001 ? View.INVISIBLE : View.VISIBLE);
        storageView.setVisibility(newMode == 1003 ? View.VISIBLE : View.GONE);
        resultsView.setVisibility(View.VISIBLE);
        noDeviceView.setVisibility(View.GONE);
        if (newMode == 1003) {
            // The stored destination defaults to "ArcSoftCloud". The cloud radio is drawn checked
            // only when the stored value equals it.
            String destination = com.arcsoft.closeli.utils.SharedPrefs.open(getApplicationContext(), "GeneralInfo")
                    .getString("com.arcsoft.closeli.StorageDestination", "ArcSoftCloud");
            storageRadio.setImageResource(destination.equals("ArcSoftCloud") ? R.drawable.setup_3_radio_c : R.drawable.setup_3_radio_n);
        }
        updateDeviceList();
    }

    private String headerText() {
        switch (mode) {
            case 1001:
                return getString(R.string.search_found_cameras, devices.size());
            case 1002:
                return getString(R.string.search_choose_wifi);
            case 1003:
                return getString(R.string.search_choose_storage);
            default:
                // Covers 1004, counting the cameras that were added.
                return getString(R.string.search_cameras_added, devices.size());
        }
    }

    /** Next step (the Next button, or a step that is done). */
    static void nextStep(SearchDeviceActivity activity, int fromMode) {
        activity.dismissProgress();
        switch (fromMode) {
            case 1001:
                // From 1001 the search is stopped before the Wi-Fi step so no further cameras join
                // the list.
                activity.stopSearch();
                activity.showMode(1002);
                activity.loadWifiList();
                return;
            case 1002:
                activity.showMode(1003);
                return;
            case 1003:
                activity.showMode(1004);
                return;
            // The default case is 1004, where Done announces the cameras and finishes.
            default:
                activity.announceCameras();
                return;
        }
    }

    /** One step back (the back button in modes 1002 to 1004). */
    static void previousStep(SearchDeviceActivity activity, int fromMode) {
        activity.dismissProgress();
        // Going back to 1001 clears srcId and searches again. Other modes just show the previous
        // step, so nothing is re-requested from the cameras.
        if (fromMode == 1002) {
            activity.showMode(1001);
            activity.srcId = null;
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.showMode(fromMode - 1);
        }
    }

    void loadWifiList() {
        // With no cameras no Wi-Fi request is sent and no progress dialog appears.
        if (devices.isEmpty()) {
            return;
        }
        showProgress(null, getString(R.string.getting_wifi_list));
        // Only the first found camera is asked for networks. The network chosen from its list is
        // then sent to every camera.
        DeviceItem first = devices.get(0);
        scanner.getWifiList(first.getSourceId(), first.getIpAddress(), DeviceScanner.PORT);
    }

    /**
     * Goes on once signed in: in 1001 the found cameras are given the account and a bound one
     * is awaited online; later modes move to the next step.
     */
    void proceed() {
        pendingLogin = false;
        // Guards against running twice in one mode, for example when Next and a login callback
        // both call it.
        if (proceededMode == mode) {
            return;
        }
        proceededMode = mode;
        if (mode != 1001) {
            nextStep(this, mode);
            return;
        }
        showProgress(null, getString(R.string.binding_camera));
        // A snapshot, so the background thread iterates a list the UI thread is not changing.
        final List<DeviceItem> found = new ArrayList<>(devices);
        // The session's credentials are preferred. The ones passed in the intent are used only
        // when the session has none.
        final String user = com.arcsoft.closeli.session.SessionManager.username != null
                ? com.arcsoft.closeli.session.SessionManager.username : username;
        final String pass = com.arcsoft.closeli.session.SessionManager.password != null
                ? com.arcsoft.closeli.session.SessionManager.password : password;
        new Thread(() -> bindAll(found, user, pass), "BindCameras").start();
    }

    /**
     * Runs on the BindCameras thread. Each camera gets the account by a blocking setAccount call.
     * Refusals are removed on the UI thread, and unless all were refused, it waits for srcId. With
     * three cameras and one refusal, the list shows two, the message names one, and the wait
     * begins. With no cameras both sizes are 0, so the login resets with no message.
     */
    private void bindAll(List<DeviceItem> found, String user, String pass) {
        final List<DeviceItem> refused = new ArrayList<>();
        for (DeviceItem item : found) {
            if (!DeviceScanner.setAccount(item.getSourceId(), item.getIpAddress(), DeviceScanner.PORT, user, pass)) {
                refused.add(item);
            }
        }
        handler.post(() -> {
            devices.removeAll(refused);
            updateDeviceList();
            if (!refused.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (DeviceItem item : refused) {
                    names.append("\n\t").append(item.getTitle());
                }
                showMessage(this, getString(R.string.camera_bind_refused) + names);
            }
        });
        if (refused.size() == found.size()) {
            handler.post(() -> {
                dismissProgress();
                resetLogin();
            });
            return;
        }
        boolean online;
        synchronized (loginLock) {
            long end = System.currentTimeMillis() + ONLINE_WAIT_MS;
            while (srcId == null && !isFinishing() && System.currentTimeMillis() < end) {
                try {
                    // The wait is bounded by the time left and kept at least 1 ms, because wait(0)
                    // would wait with no limit.
                    loginLock.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    // An interrupt ends the wait, and the outcome is then decided by srcId alone.
                    break;
                }
            }
            online = srcId != null;
        }
        final boolean ok = online;
        // The outcome is handled on the UI thread. Online moves on to the Wi-Fi step; otherwise
        // the login resets and a not-online message is shown.
        handler.post(() -> {
            if (ok) {
                nextStep(this, 1001);
            } else {
                dismissProgress();
                resetLogin();
                showMessage(this, getString(R.string.camera_not_online));
            }
        });
    }

    /**
     * Clears all sign-in progress so Next can start a new login and proceed can run again in the
     * current mode.
     */
    void resetLogin() {
        pendingLogin = false;
        proceededMode = 0;
        srcId = null;
        did = null;
    }

    void onLoginSuccess() {
        // A login that completes while no Next sign-in is pending is ignored.
        if (pendingLogin) {
            proceed();
        }
    }

    /** The Wi-Fi password dialog for a network ("Other": its name is typed in too). */
    static void showWifiDialog(final SearchDeviceActivity activity, final WifiItem item) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.wifi_password_dialog, null);
        final EditText ssid = (EditText) view.findViewById(R.id.wifi_dialog_et_ssid);
        // An empty SSID marks the "Other" entry. The name field is shown and the title becomes
        // other_network.
        ssid.setVisibility(item.getSsid().length() == 0 ? View.VISIBLE : View.GONE);
        final WifiCredentials credentials = new WifiCredentials(item, ssid,
                (EditText) view.findViewById(R.id.wifi_dialog_et_password),
                (EditText) view.findViewById(R.id.wifi_dialog_et_confirm));
        activity.alertDialog = DialogFactory.createBuilder(activity)
                .setTitle(item.getSsid().length() == 0 ? activity.getString(R.string.other_network) : item.getSsid())
                .setView(view)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> activity.connectWifi(view, credentials, item))
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        activity.alertDialog.show();
    }

    private void connectWifi(View view, WifiCredentials credentials, WifiItem item) {
        DeviceUtils2.hideKeyboard(this, view);
        if (credentials.isNetworkEmpty()) {
            DeviceUtils2.showToast(this, getString(R.string.network_empty));
            showWifiDialog(this, item);
            return;
        }
        if (!credentials.isPasswordConfirmed()) {
            DeviceUtils2.showToast(this, getString(R.string.confirm_password_failed));
            showWifiDialog(this, item);
            return;
        }
        // Results from the previous attempt are dropped before the new connect threads start.
        synchronized (configResults) {
            configResults.clear();
        }
        // No network is marked connected until the new results arrive.
        for (WifiItem other : wifiItems) {
            other.setConnected(false);
        }
        targetSsid = credentials.getNetwork().getSsid();
        networkLost = false;
        showProgress(null, getString(R.string.connecting_to, targetSsid));
        // One ConnectTask thread per camera, each given the same network and password. The account
        // credentials come from the intent fields, not the session, unlike in proceed.
        for (DeviceItem device : devices) {
            ConnectParams params = new ConnectParams(credentials.getNetwork(), credentials.getPassword(), username, password,
                    credentials.getSecurityType());
            new Thread(new ConnectTask(this, device.getIpAddress(), DeviceScanner.PORT, params, device.getSourceId(),
                    device.getTitle())).start();
        }
    }

    /** Records to the cloud (nas null) or to a NAS: every camera is told, SetRecordDevice answers. */
    void chooseStorage(DeviceItem nas) {
        Request request = new Request();
        request.destination = nas == null ? "ArcSoftCloud" : nas.getSourceId();
        request.address = nas == null ? "0.0.0.0" : nas.getIpAddress();
        // Every camera starts at status 0 before the request goes out.
        recordStatus.clear();
        for (DeviceItem device : devices) {
            recordStatus.put(device.getSourceId(), 0);
        }
        // With no cameras nothing is sent and no progress dialog is shown.
        if (devices.isEmpty()) {
            return;
        }
        showProgress(null, getString(R.string.setting_storage));
        for (DeviceItem device : devices) {
            scanner.setStorageDestination(device.getSourceId(), device.getIpAddress(), DeviceScanner.PORT, request);
        }
    }

    /** Done: the cameras of the account are read from the cloud and the main list is told. */
    private void announceCameras() {
        showProgress(null, getString(R.string.msg_22));
        final List<DeviceItem> added = new ArrayList<>(devices);
        new Thread(() -> {
            // The cloud lookup runs off the UI thread. A null map means no broadcasts, but the
            // screen still finishes.
            LinkedHashMap<String, DeviceInfo> map = PurchaseManager.getDeviceMap(true);
            if (map != null) {
                for (DeviceInfo info : map.values()) {
                    for (DeviceItem item : added) {
                        // Only cameras that are both in the account and found here, matched by id
                        // ignoring case, are broadcast as AddCamera.
                        if (info.sDeviceID.equalsIgnoreCase(item.getSourceId())) {
                            Intent in = new Intent("com.arcsoft.closeli.AddCamera");
                            in.putExtra("com.arcsoft.closeli.src", info.sDeviceID);
                            in.putExtra("com.arcsoft.closeli.Title", info.sDeviceName);
                            in.putExtra("com.arcsoft.closeli.did", info.sDid);
                            in.putExtra("com.arcsoft.closeli.ConfigResult", true);
                            sendBroadcast(in);
                        }
                    }
                }
            }
            handler.post(() -> {
                dismissProgress();
                // Ensures finish() is called only once.
                if (!finishing) {
                    finishing = true;
                    finish();
                }
            });
        }, "AnnounceCameras").start();
    }

    private void openAddById() {
        Intent intent = new Intent(this, AddNewDeviceActivity.class);
        intent.putExtra("com.arcsoft.closeli.DeviceIdList", deviceIdList);
        startActivity(intent);
    }

    // ---- dialogs ----

    void showProgress(String title, String message) {
        dismissProgress();
        // Indeterminate and not cancelable, so only the code closes it. Any earlier dialog is
        // dismissed first so at most one is open.
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    void showAlert(String title, String message) {
        // Replaces the reference to any earlier alert, so onDestroy dismisses only the latest one.
        alertDialog = DialogFactory.createBuilder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.btn_ok, null).create();
        alertDialog.show();
    }

    /** A message with an OK button (results of the Wi-Fi step, failures). */
    static void showMessage(SearchDeviceActivity activity, String message) {
        activity.showAlert(activity.getString(R.string.info_title), message);
    }

    /** One list for all modes: cameras (1001, 1004), Wi-Fi networks (1002), NAS boxes (1003). */
    private class DeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The rows shown follow the mode, so changing mode plus notifyDataSetChanged swaps the
            // whole list.
            return mode == 1002 ? wifiItems.size() : mode == 1003 ? nasDevices.size() : devices.size();
        }

        @Override
        public Object getItem(int position) {
            return mode == 1002 ? wifiItems.get(position) : mode == 1003 ? nasDevices.get(position) : devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are reused, so listeners, clickability and the settings icon are reset below
            // before each row is filled.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_device_item, parent, false);
            }
            TextView name = (TextView) view.findViewById(R.id.search_device_item_tv_name);
            TextView info = (TextView) view.findViewById(R.id.search_device_item_tv_info);
            ImageView picture = (ImageView) view.findViewById(R.id.search_device_item_iv);
            View settings = view.findViewById(R.id.search_device_item_iv_setting);
            settings.setOnClickListener(null);
            settings.setVisibility(View.GONE);
            view.setOnClickListener(null);
            view.setClickable(false);
            Object item = getItem(position);
            if (item instanceof WifiItem) {
                WifiItem wifi = (WifiItem) item;
                name.setText(wifi.getLabel());
                // Shows "connected" only for a network whose connected flag is set. connectWifi
                // clears these flags.
                info.setText(wifi.connected ? getString(R.string.connected) : "");
                picture.setImageResource(R.drawable.ic_wifi);
            } else {
                final DeviceItem device = (DeviceItem) item;
                name.setText(device.getTitle());
                info.setText(device.getSourceId());
                if (device.image != null) {
                    picture.setImageBitmap(device.image);
                } else {
                    picture.setImageResource(device.nas ? R.drawable.ic_nas : R.drawable.ic_camera);
                }
                if (device.nas) {
                    // Tapping a NAS row makes it the recording destination.
                    view.setOnClickListener(v -> chooseStorage(device));
                } else {
                    settings.setVisibility(View.VISIBLE);
                    settings.setTag(device);
                    // The camera rides on the icon's tag, so one listener class can serve every
                    // row.
                    settings.setOnClickListener(new SearchDeviceActivity$16(SearchDeviceActivity.this));
                }
            }
            return view;
        }
    }
}
