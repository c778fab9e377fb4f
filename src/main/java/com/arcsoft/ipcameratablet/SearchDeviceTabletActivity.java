/*
 * Runs the tablet's add-camera flow as one screen whose mode lives in searchMode; showMode swaps
 * the visible lists and texts, and nextStep and previousStep move between modes. Scanner callbacks
 * can come from any thread, so they are posted to the handler; results from cameras arrive as
 * broadcasts to resultReceiver, and network changes go to networkReceiver. In mode 1001, after
 * sign-in, startAddCamera runs OnlineWait, which gives each found camera the account and polls
 * srcId; onWaitEnded then moves on to Wi-Fi or reports. In the last step announceCameras
 * broadcasts the matching cloud devices and closes the screen.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.ConfigResult;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.arcsoft.closeli.discovery.DeviceScanner;
import com.arcsoft.closeli.discovery.Request;
import com.arcsoft.closeli.discovery.WifiCredentials;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The add-camera steps on a tablet (as SearchDeviceActivity on a phone), one screen in four
 * modes: 1001 find the cameras on the LAN and give them the account, 1002 put them on the home
 * Wi-Fi, 1003 choose where they record (cloud or a NAS found on the LAN), 1004 done. Its listeners
 * are the SearchDeviceTabletActivity$N classes; no anonymous classes here, their names are taken.
 */
public class SearchDeviceTabletActivity extends BaseActivity implements DeviceScanner.Listener {
    /**
     * Upper bound for OnlineWait's polling: 60000 ms, one minute, checked every 200 ms, so about
     * 300 checks at most.
     */
    static final long ONLINE_WAIT_MS = 60000;

    /**
     * Only 1001 to 1004 are valid, because showMode indexes its title array with mode - 1001; any
     * other value would throw ArrayIndexOutOfBoundsException there.
     */
    int searchMode = 1001;
    String username;
    String password;
    String cloudToken;
    String unifiedId;
    boolean fromSignUp;
    String[] deviceIdList;
    /**
     * Set by announceCameras just before finish(), so finish() is called once even if the posted
     * block runs again.
     */
    boolean hasFinished;
    boolean nasSearching;
    /**
     * Read by the Next button and the Wi-Fi wait runnable; the Next button's login helper resets
     * it to false before each new sign-in.
     */
    boolean networkLost;
    /**
     * True while a sign-in started by the Next button runs; further Next taps are ignored until
     * startAddCamera or onLoginFailed clears it.
     */
    boolean loginPending;
    /**
     * Volatile because OnlineWait's background thread polls it while other code sets it; non-null
     * means a bound camera came online. previousStep and onLoginFailed clear it.
     */
    volatile String srcId;
    /**
     * Grows by one for each new entry in either deviceList or nasList.
     */
    int deviceCount;
    /**
     * Index of the chosen NAS row, or -1 when none (cloud); ItemAdapter highlights the row at this
     * index.
     */
    int selectedNasIndex = -1;
    String selectedSsid;
    /**
     * The mode startAddCamera last acted on; it lets each mode proceed once. showMode and
     * onLoginFailed reset it to 0 so a new attempt can run.
     */
    private int proceededMode;

    final List<CameraItem> deviceList = new ArrayList<>();
    final List<CameraItem> nasList = new ArrayList<>();
    final List<WifiItem> wifiList = new ArrayList<>();
    final Map<String, ConfigResult> wifiResults = new HashMap<>();
    /**
     * chooseCloud refills this with one entry per camera, keyed by source id.
     */
    Map<String, Integer> storageResults = new HashMap<>();

    DeviceScanner deviceScanner;
    Handler handler;
    /**
     * Kept so onDestroy can cancel a wait still running.
     */
    AsyncTask<Void, Void, Boolean> waitTask;
    View resultLayout;
    View emptyLayout;
    ImageView cloudRadio;
    ListView nasListView;
    BaseAdapter wifiAdapter;
    private BaseAdapter deviceAdapter;
    private BaseAdapter nasAdapter;
    private ListView deviceListView;
    private ListView wifiListView;
    private View storageView;
    private TextView titleView;
    private TextView headerView;
    private TextView nextView;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private SearchDeviceTabletActivity$1 resultReceiver;
    private SearchDeviceTabletActivity$16 networkReceiver;
    private SearchDeviceTabletActivity$22 peerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_device_tablet);
        Intent intent = getIntent();
        username = intent.getStringExtra("com.arcsoft.closeli.username");
        password = intent.getStringExtra("com.arcsoft.closeli.password");
        cloudToken = intent.getStringExtra("com.arcsoft.closeli.cloudtoken");
        unifiedId = intent.getStringExtra("com.arcsoft.closeli.unifiedID");
        fromSignUp = intent.getBooleanExtra("com.arcsoft.closeli.FromSignUp", false);
        deviceIdList = intent.getStringArrayExtra("com.arcsoft.closeli.DeviceIdList");

        // Created before any listener can send it messages: 1 is sent at start, on retry and on
        // entering 1003; 2 is sent when a search ends; 6 carries a found DeviceItem.
        handler = new SearchDeviceTabletActivity$12(this);
        titleView = (TextView) findViewById(R.id.search_device_tablet_tv_title);
        headerView = (TextView) findViewById(R.id.search_device_tablet_tv_header);
        nextView = (TextView) findViewById(R.id.search_device_tablet_tv_next);
        resultLayout = findViewById(R.id.search_device_tablet_ll_results);
        emptyLayout = findViewById(R.id.search_device_tablet_ll_no_device);
        storageView = findViewById(R.id.search_device_tablet_ll_storage);
        cloudRadio = (ImageView) findViewById(R.id.search_device_tablet_iv_cloud_radio);

        deviceListView = (ListView) findViewById(R.id.search_device_tablet_lv_devices);
        deviceAdapter = new ItemAdapter(deviceList);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new SearchDeviceTabletActivity$24(this));
        wifiListView = (ListView) findViewById(R.id.search_device_tablet_lv_wifi);
        wifiAdapter = new ItemAdapter(wifiList);
        wifiListView.setAdapter(wifiAdapter);
        // Tapping a network opens the password dialog for that WifiItem.
        wifiListView.setOnItemClickListener((parent, view, position, id) -> {
            WifiItem item = wifiList.get(position);
            // the last entry is "Other": its name is typed in
            if (position == wifiList.size() - 1) {
                // Clearing ssid on the list's own item makes showWifiDialog show the name field
                // and the other-network title.
                item.ssid = "";
            }
            showWifiDialog(this, item);
        });
        nasListView = (ListView) findViewById(R.id.search_device_tablet_lv_nas);
        nasAdapter = new ItemAdapter(nasList);
        nasListView.setAdapter(nasAdapter);
        nasListView.setOnItemClickListener(new SearchDeviceTabletActivity$2(this));
        findViewById(R.id.search_device_tablet_rl_cloud).setOnClickListener(v -> chooseCloud());
        findViewById(R.id.search_device_tablet_tv_back).setOnClickListener(new SearchDeviceTabletActivity$23(this));
        nextView.setOnClickListener(new SearchDeviceTabletActivity$28(this));
        // Retry sends the same message 1 that starts the first search.
        findViewById(R.id.search_device_tablet_btn_retry).setOnClickListener(v -> handler.sendEmptyMessage(1));

        // Each receiver and listener registered here is removed again in onDestroy; a missing
        // unregister would leak the activity.
        resultReceiver = new SearchDeviceTabletActivity$1(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.arcsoft.closeli.SetDeviceName");
        filter.addAction("com.arcsoft.closeli.GetWifiInfoCompleted");
        filter.addAction("com.arcsoft.closeli.SetWifiAccountCompleted");
        filter.addAction("com.arcsoft.closeli.logincompleted");
        filter.addAction("com.arcsoft.closeli.SetRecordDevice");
        registerReceiver(resultReceiver, filter);
        networkReceiver = new SearchDeviceTabletActivity$16(this);
        registerReceiver(networkReceiver, new IntentFilter("com.arcsoft.closeli.NetworkStateChanged"));
        peerListener = new SearchDeviceTabletActivity$22(this);
        AccountStore.addPeerListener(peerListener);

        // showMode runs first so searchMode is already 1001 when found devices arrive and
        // addFoundDevice puts them in deviceList.
        showMode(1001);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDestroy() {
        // Removing a queued end-of-search and resetting the scanner first keeps late results from
        // reaching a closing screen.
        stopSearch();
        dismissProgress();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (waitTask != null) {
            // cancel(true) interrupts the waiting thread; OnlineWait.onCancelled then sees
            // isFinishing() and posts nothing.
            waitTask.cancel(true);
        }
        unregisterReceiver(resultReceiver);
        unregisterReceiver(networkReceiver);
        AccountStore.removePeerListener(peerListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same handler as the on-screen back view.
        findViewById(R.id.search_device_tablet_tv_back).performClick();
    }

    // ---- the scanner's answers (any thread) ----

    @Override
    public void onDeviceFound(DeviceItem item) {
        // Posting the item as message 6 moves list changes onto the handler's thread, since the
        // scanner may call from any thread.
        handler.obtainMessage(6, item).sendToTarget();
    }

    @Override
    public void onSearchFinished() {
        handler.sendEmptyMessage(2);
    }

    /** A found camera (1001) or NAS (1003) joins its list once. */
    static void addFoundDevice(SearchDeviceTabletActivity activity, CameraItem item) {
        // The list is chosen by the current mode: NAS results in 1003, cameras otherwise. Source
        // ids are compared ignoring case, so "AB12" and "ab12" count as the same device and the
        // second is dropped.
        List<CameraItem> list = activity.searchMode == 1003 ? activity.nasList : activity.deviceList;
        for (CameraItem known : list) {
            if (known.getSourceId().equalsIgnoreCase(item.getSourceId())) {
                return;
            }
        }
        list.add(item);
        activity.deviceCount++;
        activity.refreshDeviceList();
    }

    /** Ends a search that is still running. */
    void stopSearch() {
        // Drops a pending end-of-search message so it cannot act after the search was stopped.
        handler.removeMessages(2);
        if (deviceScanner != null) {
            deviceScanner.reset();
        }
        nasSearching = false;
    }

    void refreshDeviceList() {
        // Both adapters read the lists directly, so both are told the data changed.
        headerView.setText(headerText());
        deviceAdapter.notifyDataSetChanged();
        nasAdapter.notifyDataSetChanged();
    }

    void showNoDeviceFound() {
        ((TextView) findViewById(R.id.search_device_tablet_tv_no_device)).setText(
                fromSignUp ? R.string.no_camera_found_signup : R.string.no_camera_found);
    }

    // ---- the steps ----

    private void showMode(int mode) {
        // Resetting proceededMode lets startAddCamera act once in the new mode.
        searchMode = mode;
        proceededMode = 0;
        int[] titles = {R.string.search_step_find, R.string.search_step_wifi, R.string.search_step_storage, R.string.search_step_done};
        // Example: mode 1003 gives index 2, the storage title.
        titleView.setText(titles[mode - 1001]);
        nextView.setText(mode == 1004 ? R.string.btn_done : R.string.btn_next);
        // Next stays hidden while cameras are being found.
        nextView.setVisibility(mode == 1001 ? View.INVISIBLE : View.VISIBLE);
        deviceListView.setVisibility(mode == 1001 || mode == 1004 ? View.VISIBLE : View.GONE);
        wifiListView.setVisibility(mode == 1002 ? View.VISIBLE : View.GONE);
        storageView.setVisibility(mode == 1003 ? View.VISIBLE : View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (mode == 1003) {
            // The stored destination defaults to "ArcSoftCloud", and the cloud radio shows checked
            // only when it equals that.
            String destination = SharedPrefs.open(getApplicationContext(), "GeneralInfo")
                    .getString("com.arcsoft.closeli.StorageDestination", "ArcSoftCloud");
            cloudRadio.setImageResource(destination.equals("ArcSoftCloud") ? R.drawable.setup_3_radio_c : R.drawable.setup_3_radio_n);
        }
        refreshDeviceList();
    }

    private String headerText() {
        switch (searchMode) {
            case 1001:
                // The found count is passed as the format argument of the string.
                return getString(R.string.search_found_cameras, deviceList.size());
            case 1002:
                return getString(R.string.search_choose_wifi);
            case 1003:
                return getString(R.string.search_choose_storage);
            default:
                return getString(R.string.search_cameras_added, deviceList.size());
        }
    }

    /** Next step (the Next button, or a step that is done). */
    static void nextStep(SearchDeviceTabletActivity activity, int fromMode) {
        // Any progress from the step just done is dismissed before the new screen shows.
        activity.dismissProgress();
        switch (fromMode) {
            case 1001:
                activity.stopSearch();
                activity.showMode(1002);
                activity.loadWifiList();
                return;
            case 1002:
                activity.showMode(1003);
                // Set before message 1 so the search started is the NAS search; its results land
                // in nasList because searchMode is already 1003.
                activity.nasSearching = true;
                activity.handler.sendEmptyMessage(1);
                return;
            case 1003:
                activity.stopSearch();
                activity.showMode(1004);
                return;
            default:
                // From 1004 the Done button ends the flow.
                activity.announceCameras();
                return;
        }
    }

    /** One step back (the back button in modes 1002 to 1004). */
    static void previousStep(SearchDeviceTabletActivity activity, int fromMode) {
        activity.dismissProgress();
        activity.stopSearch();
        // Going back to 1001 forgets the online camera and searches again; from 1003 or 1004 only
        // the screen changes, and the Wi-Fi list is not reloaded.
        if (fromMode == 1002) {
            activity.showMode(1001);
            activity.srcId = null;
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.showMode(fromMode - 1);
        }
    }

    void loadWifiList() {
        // With no camera there is nobody to ask, so no progress is shown.
        if (deviceList.isEmpty()) {
            return;
        }
        showProgress(null, getString(R.string.getting_wifi_list));
        // Only the first found camera is asked for the networks it sees; the answer comes as
        // GetWifiInfoCompleted.
        CameraItem first = deviceList.get(0);
        deviceScanner.getWifiList(first.getSourceId(), first.getIpAddress(), DeviceScanner.PORT);
    }

    /**
     * Goes on once signed in: in 1001 the found cameras are given the account and a bound one
     * is awaited online (waitTask, cancelled by the peer listener when it is); later modes move
     * to the next step.
     */
    void startAddCamera() {
        loginPending = false;
        // A second call in the same mode, such as a repeated login callback, does nothing.
        if (proceededMode == searchMode) {
            return;
        }
        proceededMode = searchMode;
        if (searchMode != 1001) {
            nextStep(this, searchMode);
            return;
        }
        showProgress(null, getString(R.string.binding_camera));
        // Credentials from the current session are preferred over those from the intent.
        String user = SessionManager.username != null ? SessionManager.username : username;
        String pass = SessionManager.password != null ? SessionManager.password : password;
        // OnlineWait gets a copy, so later changes to deviceList do not affect its loop.
        waitTask = new OnlineWait(new ArrayList<>(deviceList), user, pass);
        waitTask.execute();
    }

    void onLoginSucceeded() {
        // Only proceeds when a sign-in started by the Next button is still pending.
        if (loginPending) {
            startAddCamera();
        }
    }

    void onLoginFailed() {
        // Clears the pending state, the proceeded mode and the online camera so Next can try
        // again.
        loginPending = false;
        proceededMode = 0;
        srcId = null;
    }

    /** The camera came online (waitTask cancelled) or the wait ended: on to Wi-Fi, or a message. */
    void onWaitEnded(List<CameraItem> refused) {
        // Refusing cameras leave the list. Example: three found, one refused, none online: the
        // refused name is listed, and since two remain the not-online message follows too.
        deviceList.removeAll(refused);
        refreshDeviceList();
        if (!refused.isEmpty()) {
            StringBuilder names = new StringBuilder();
            for (CameraItem item : refused) {
                // Each refused camera's name goes on its own indented line.
                names.append("\n\t").append(item.getName());
            }
            showMessage(this, getString(R.string.camera_bind_refused) + names);
        }
        if (srcId != null) {
            nextStep(this, 1001);
        } else {
            dismissProgress();
            onLoginFailed();
            // When every camera refused and the list is now empty, only the refusal message is
            // shown.
            if (refused.isEmpty() || !deviceList.isEmpty()) {
                showMessage(this, getString(R.string.camera_not_online));
            }
        }
    }

    /** The Wi-Fi password dialog for a network ("Other": its name is typed in too). */
    static void showWifiDialog(SearchDeviceTabletActivity activity, WifiItem item) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wifi_password_dialog, null);
        EditText ssid = (EditText) view.findViewById(R.id.wifi_dialog_et_ssid);
        // An empty network name means "Other", so the name field is shown.
        ssid.setVisibility(item.getSsid().length() == 0 ? View.VISIBLE : View.GONE);
        WifiCredentials credentials = new WifiCredentials(item, ssid,
                (EditText) view.findViewById(R.id.wifi_dialog_et_password),
                (EditText) view.findViewById(R.id.wifi_dialog_et_confirm));
        // Kept in alertDialog so onDestroy can dismiss it; the OK button's listener gets the view,
        // the credentials and the item.
        activity.alertDialog = DialogFactory.createBuilder(activity)
                .setTitle(item.getSsid().length() == 0 ? activity.getString(R.string.other_network) : item.getSsid())
                .setView(view)
                .setPositiveButton(R.string.btn_ok, new SearchDeviceTabletActivity$10(activity, view, credentials, item))
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        activity.alertDialog.show();
    }

    /** Records to the cloud: every camera is told, SetRecordDevice answers. */
    private void chooseCloud() {
        Request request = new Request();
        request.destination = "ArcSoftCloud";
        // Cloud recording is sent with the placeholder address 0.0.0.0.
        request.address = "0.0.0.0";
        // Choosing cloud clears any NAS selection and its highlight.
        selectedNasIndex = -1;
        nasListView.clearChoices();
        storageResults.clear();
        // The map is refilled with 0 for every camera before the early return below, even when
        // nothing is sent.
        for (CameraItem device : deviceList) {
            storageResults.put(device.getSourceId(), 0);
        }
        if (deviceList.isEmpty() || deviceScanner == null) {
            return;
        }
        showProgress(null, getString(R.string.setting_storage));
        for (CameraItem device : deviceList) {
            // One request per camera; each answers with a SetRecordDevice broadcast.
            deviceScanner.setStorageDestination(device.getSourceId(), device.getIpAddress(), DeviceScanner.PORT, request);
        }
    }

    /** Done: the cameras of the account are read from the cloud and the main list is told. */
    private void announceCameras() {
        showProgress(null, getString(R.string.msg_22));
        // A copy, so the thread reads a fixed list while the UI may change deviceList.
        final List<CameraItem> added = new ArrayList<>(deviceList);
        new Thread(() -> {
            // The cloud list is fetched off the main thread; a null map sends nothing but the
            // screen still closes.
            LinkedHashMap<String, DeviceInfo> map = PurchaseManager.getDeviceMap(true);
            if (map != null) {
                for (DeviceInfo info : map.values()) {
                    for (CameraItem item : added) {
                        // Each cloud device whose id matches a found camera, ignoring case, is
                        // announced with its id, name and did.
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
            // Back on the handler's thread, where dialogs and finish() can be touched.
            handler.post(() -> {
                dismissProgress();
                if (!hasFinished) {
                    hasFinished = true;
                    finish();
                }
            });
        }, "AnnounceCameras").start();
    }

    // ---- dialogs ----

    void showProgress(String title, String message) {
        // Only one progress dialog exists at a time; it is indeterminate and cannot be cancelled
        // by the user.
        dismissProgress();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    void showAlert(String title, String message) {
        // Replaces the stored alertDialog without dismissing an earlier one.
        alertDialog = DialogFactory.createBuilder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.btn_ok, null).create();
        alertDialog.show();
    }

    /** A message with an OK button (results of the Wi-Fi step, failures). */
    static void showMessage(SearchDeviceTabletActivity activity, String message) {
        activity.showAlert(activity.getString(R.string.info_title), message);
    }

    /**
     * Gives the found cameras the account, then waits until a bound one is online: the peer
     * listener sets srcId and cancels this task. Answers the cameras that refused.
     */
    private class OnlineWait extends AsyncTask<Void, Void, Boolean> {
        private final List<CameraItem> found;
        private final String user;
        private final String pass;
        /**
         * Guarded by its own lock because the background loop writes it while refusedNow may read
         * it.
         */
        private final List<CameraItem> refused = new ArrayList<>();

        OnlineWait(List<CameraItem> found, String user, String pass) {
            this.found = found;
            this.user = user;
            this.pass = pass;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            for (CameraItem item : found) {
                // Cameras are given the account one after another; each failure is recorded as
                // refused.
                if (!DeviceScanner.setAccount(item.getSourceId(), item.getIpAddress(), DeviceScanner.PORT, user, pass)) {
                    synchronized (refused) {
                        refused.add(item);
                    }
                }
            }
            long end = System.currentTimeMillis() + ONLINE_WAIT_MS;
            // The wait ends when a camera is online, every camera refused, the task is cancelled,
            // or time runs out. Example: two found, both refused: refused.size() equals
            // found.size(), so no time is spent waiting.
            while (srcId == null && refused.size() < found.size() && !isCancelled() && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    break;
                }
            }
            return srcId != null;
        }

        @Override
        protected void onCancelled(Boolean online) {
            // Cancelled from onDestroy while finishing, nothing is reported; otherwise onWaitEnded
            // is posted to the handler.
            if (!isFinishing()) {
                handler.post(() -> onWaitEnded(refusedNow()));
            }
        }

        @Override
        protected void onPostExecute(Boolean online) {
            // Runs on the main thread after a timeout, all refusals, or srcId being set without a
            // cancel.
            onWaitEnded(refusedNow());
        }

        private List<CameraItem> refusedNow() {
            synchronized (refused) {
                // A snapshot taken under the lock, so onWaitEnded works on a stable list.
                return new ArrayList<>(refused);
            }
        }
    }

    /** One list for cameras, Wi-Fi networks or NAS boxes. */
    private class ItemAdapter extends BaseAdapter {
        /**
         * Held by reference, so the rows follow the list after notifyDataSetChanged.
         */
        private final List<?> items;

        ItemAdapter(List<?> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Views are recycled, so the settings listener and visibility are reset on every call.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_device_item, parent, false);
            }
            TextView name = (TextView) view.findViewById(R.id.search_device_item_tv_name);
            TextView info = (TextView) view.findViewById(R.id.search_device_item_tv_info);
            ImageView picture = (ImageView) view.findViewById(R.id.search_device_item_iv);
            View settings = view.findViewById(R.id.search_device_item_iv_setting);
            settings.setOnClickListener(null);
            settings.setVisibility(View.GONE);
            Object item = getItem(position);
            if (item instanceof WifiItem) {
                WifiItem wifi = (WifiItem) item;
                name.setText(wifi.getLabel());
                info.setText(wifi.connected ? getString(R.string.connected) : "");
                picture.setImageResource(R.drawable.ic_wifi);
            } else {
                CameraItem camera = (CameraItem) item;
                // A NAS row is told apart by list identity, not by the item.
                boolean nas = items == nasList;
                name.setText(camera.getName());
                info.setText(camera.getSourceId());
                // Color 0 clears the highlight on a recycled row.
                view.setBackgroundColor(nas && position == selectedNasIndex ? getResources().getColor(R.color.disc_selected) : 0);
                picture.setImageResource(nas ? R.drawable.ic_nas : R.drawable.ic_camera);
                // Only cameras on the done screen get the settings button; the tag carries the
                // camera to its click listener.
                if (!nas && searchMode == 1004) {
                    settings.setVisibility(View.VISIBLE);
                    settings.setTag(camera);
                    settings.setOnClickListener(new SearchDeviceTabletActivity$17(SearchDeviceTabletActivity.this));
                }
            }
            return view;
        }
    }
}
