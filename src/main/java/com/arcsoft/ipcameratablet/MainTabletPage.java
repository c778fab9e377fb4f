package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.PublicCameraPlayerActivity;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.TimeZoneManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.discovery.PrepareSearchActivity;
import com.arcsoft.closeli.server.CompatibilityCallback;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.task.CameraTask;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.CheckCameraInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tablet's main page (DrawerMainActivity hands it its view and lifecycle): the account's
 * cameras in a grid, kept in sync from the app's broadcasts (CameraActionReceiver) and the cameras'
 * reports (CameraEventListener) and reloaded every AppConfig.refreshInterval; the alert inbox beside
 * it (CameraItemClickListener, ClearListConfirmListener); the app update check
 * (CompatibilityCheckCallback) after the first list.
 */
public class MainTabletPage {
    final Activity activity;
    private final View rootView;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Message 9: a while after this device itself came online, the cameras' online state is read again. */
    final Handler timerHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 9) {
            resetCameraStatus();
        }
        return true;
    });
    private final Runnable periodicReload = new Runnable() {
        public void run() {
            reloadCameraList();
            timerHandler.postDelayed(this, AppConfig.refreshInterval);
        }
    };
    /** Keeps each camera's time zone on the device. */
    final TimeZoneManager timeZoneManager;

    /** The signed-in account, to sign in again with: user name, password, cloud token, unified id. */
    String userName;
    String password;
    String token;
    String unifiedId;

    final List<CameraInfo> cameraList = new ArrayList<>();
    final List<CameraHolder> cameraHolders = new ArrayList<>();
    final CameraAdapter cameraAdapter = new CameraAdapter();
    /** Told when a camera comes online or goes offline: its cell. */
    final CameraAdapter cameraListener = cameraAdapter;
    final ArrayList<PendingNotification> pendingNotifications = new ArrayList<>();
    private final BaseAdapter inboxAdapter = new InboxAdapter();
    /** Work waiting on a camera, ended when the camera goes offline. */
    final Map<String, CameraTask> offlineTasks = new ConcurrentHashMap<>();
    /** Newer app versions that the server offers, one entry per camera. */
    final ArrayList<ClientUpdateInfo> clientUpdates = new ArrayList<>();
    /** A camera whose firmware no longer works with the cloud is marked for a forced update. */
    final CompatibilityCallback updateCallback = ret -> {
        if (ret != null && ret.failFlag == 0) {
            for (CheckCameraInfo info : ret.currentCameras) {
                CameraInfo camera = findCamera(this, info.sDeviceID);
                if (camera != null && info.iType == 0) {
                    camera.setUpdate(true, true);
                }
            }
            updateCameraViews();
        }
    };
    private final CameraEventListener cameraEventListener = new CameraEventListener(this);
    private CameraActionReceiver receiver;
    private GridView gridView;

    boolean quietMode;
    boolean stopped;
    boolean closing;
    boolean listLoaded;
    private boolean destroyed;
    private boolean updateChecked;

    public MainTabletPage(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.timeZoneManager = new TimeZoneManager(activity);
    }

    /** Without a session or an account to sign in with, the sign-in screen takes over. */
    public void init() {
        if (!SessionManager.isLoggedIn() && !SessionManager.hasSavedAccount()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
            return;
        }
        SharedPrefs prefs = SharedPrefs.open(activity, "GeneralInfo");
        userName = prefs.getString("com.arcsoft.closeli.username", "");
        password = prefs.getString("com.arcsoft.closeli.password", "");
        token = prefs.getString("com.arcsoft.closeli.cloudtoken", "");
        unifiedId = prefs.getString("com.arcsoft.closeli.unifiedID", "");
        NetworkUtils.watchActivities(activity.getApplication());
        NetworkUtils.watchNetwork(activity.getApplication());
        AccountStore.init(activity);

        View page = LayoutInflater.from(activity).inflate(R.layout.main_tablet, (ViewGroup) rootView, true);
        gridView = (GridView) page.findViewById(R.id.main_tablet_gv_cameras);
        gridView.setAdapter(cameraAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> openCamera(cameraList.get(position)));
        ListView inbox = (ListView) page.findViewById(R.id.main_tablet_lv_alerts);
        inbox.setEmptyView(page.findViewById(R.id.main_tablet_tv_no_alerts));
        inbox.setAdapter(inboxAdapter);
        inbox.setOnItemClickListener(new CameraItemClickListener(this));
        page.findViewById(R.id.main_tablet_btn_clear).setOnClickListener(v -> DialogFactory.createBuilder(activity)
                .setMessage(R.string.clear_alerts_confirm)
                .setPositiveButton(R.string.btn_ok, new ClearListConfirmListener(this))
                .setNegativeButton(R.string.btn_cancel, null).show());
        page.findViewById(R.id.main_tablet_btn_refresh).setOnClickListener(v -> reloadCameras(true));
        page.findViewById(R.id.main_tablet_btn_add_camera).setOnClickListener(v -> openAddCamera());

        receiver = new CameraActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"SetDeviceName", "GetDevicePreview", "DeleteCamera", "AddCamera",
                "logincompleted", "close.activities", "UpdateCameraStubStatus", "UpdateCameraFirmware",
                "SetDeviceTimeZone", "DeviceStatusChange", "ReceivedNotification", "InvalidToken", "RefreshCamearList"}) {
            filter.addAction("com.arcsoft.closeli." + action);
        }
        filter.addAction("init.cameralist.completed");
        activity.registerReceiver(receiver, filter);
        AccountStore.addPeerListener(cameraEventListener);

        refreshNotifications();
        setCameras(CameraManager.getInstance().loadFromDb(activity, userName));
        reloadCameras(true);
    }

    public void onStart() {
        stopped = false;
    }

    public void onResume() {
        timerHandler.removeCallbacks(periodicReload);
        timerHandler.postDelayed(periodicReload, AppConfig.refreshInterval);
    }

    public void onPause() {
        timerHandler.removeCallbacks(periodicReload);
    }

    public void onStop() {
        stopped = true;
    }

    public void onDestroy() {
        destroyed = true;
        timerHandler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            AccountStore.removePeerListener(cameraEventListener);
        }
    }

    // ---- lookups ----

    String getString(int resId) {
        return activity.getString(resId);
    }

    boolean isFinishing() {
        return destroyed || activity.isFinishing();
    }

    /** The listed camera with this source id, or null. */
    static CameraInfo findCamera(MainTabletPage page, String srcId) {
        if (srcId != null) {
            for (CameraInfo camera : page.cameraList) {
                if (camera.getSrcId().equalsIgnoreCase(srcId)) {
                    return camera;
                }
            }
        }
        return null;
    }

    /** The listed camera with this bare id (as the cloud announces a new camera) or source id, or null. */
    static CameraInfo lookupCamera(MainTabletPage page, String id) {
        for (CameraInfo camera : page.cameraList) {
            if (camera.getDeviceId().equalsIgnoreCase(id) || camera.getSrcId().equalsIgnoreCase(id)) {
                return camera;
            }
        }
        return null;
    }

    // ---- the camera grid ----

    /** Loads the cameras from the cloud off the main thread; the first list also starts the update check. */
    void reloadCameraList() {
        new Thread(() -> {
            CameraManager.getInstance().fetchAllCameras();
            final List<CameraInfo> cameras = CameraManager.getInstance().getCameras();
            if (cameras != null) {
                CameraManager.getInstance().saveToDb(activity, userName, cameras);
            }
            mainHandler.post(() -> {
                if (isFinishing()) {
                    return;
                }
                rootView.findViewById(R.id.main_tablet_pb_loading).setVisibility(View.GONE);
                if (cameras == null) {
                    Toast.makeText(activity, R.string.main_load_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                listLoaded = true;
                setCameras(cameras);
                if (!updateChecked) {
                    updateChecked = true;
                    checkCompatibility();
                }
            });
        }, "tablet-cameras").start();
    }

    /** Reloads the list; with showLoading the grid waits behind the loading view. */
    void reloadCameras(boolean showLoading) {
        if (showLoading) {
            rootView.findViewById(R.id.main_tablet_pb_loading).setVisibility(View.VISIBLE);
        }
        reloadCameraList();
    }

    void setCameras(List<CameraInfo> cameras) {
        if (cameras != null) {
            cameraList.clear();
            cameraList.addAll(cameras);
            updateCameraViews();
        }
    }

    /** Redraws the grid and the inbox, which names the cameras (from any thread). */
    void updateCameraViews() {
        mainHandler.post(() -> {
            cameraAdapter.notifyDataSetChanged();
            inboxAdapter.notifyDataSetChanged();
            rootView.findViewById(R.id.main_tablet_tv_no_camera)
                    .setVisibility(listLoaded && cameraList.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /** Redraws the grid and scrolls it to the cell given. */
    static void updateView(MainTabletPage page, int position, int offset) {
        page.updateCameraViews();
        page.gridView.setSelection(position);
    }

    static void removeCamera(MainTabletPage page, String srcId) {
        CameraInfo camera = findCamera(page, srcId);
        CameraManager.getInstance().removeCamera(srcId);
        if (camera != null) {
            page.cameraList.remove(camera);
            page.updateCameraViews();
        }
    }

    static void updateCameraStubStatus(MainTabletPage page, String srcId, int status) {
        CameraInfo camera = findCamera(page, srcId);
        if (camera != null) {
            camera.setDeviceStatus(status);
            page.updateCameraViews();
        }
    }

    /** A camera announced as added is listed already: its cell is drawn again as it is now. */
    void handleDuplicateCamera() {
        updateCameraViews();
    }

    /** Raises cameras to online as the cameras' own reports have it, then redraws. */
    private void resetCameraStatus() {
        for (CameraInfo camera : cameraList) {
            if (!camera.isOnline()) {
                camera.setOnline(AccountStore.isOnline(camera.getSrcId()));
            }
        }
        updateCameraViews();
    }

    /** An alert was taken off the inbox: its camera opens in the live view. */
    static void onCameraRemoved(MainTabletPage page, CameraInfo camera) {
        page.openCamera(camera);
    }

    /** A camera shared with the account or public opens in the public player. */
    private void openCamera(CameraInfo camera) {
        if (!AccountStore.isNetworkAvailable()) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Class<?> player = camera.isShared() || camera.isPublicDevice() ? PublicCameraPlayerActivity.class : Player1Activity.class;
        activity.startActivity(new Intent(activity, player).putExtra("com.arcsoft.closeli.src", camera.getSrcId()));
    }

    /** The setup instructions, then the tablet's LAN search, with the account and the cameras it has. */
    private void openAddCamera() {
        String[] ids = new String[cameraList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = cameraList.get(i).getSrcId();
        }
        activity.startActivity(new Intent(activity, PrepareSearchActivity.class)
                .putExtra("com.arcsoft.closeli.username", userName)
                .putExtra("com.arcsoft.closeli.password", password)
                .putExtra("com.arcsoft.closeli.cloudtoken", token)
                .putExtra("com.arcsoft.closeli.unifiedID", unifiedId)
                .putExtra("com.arcsoft.closeli.FromSignUp", false)
                .putExtra("com.arcsoft.closeli.DeviceIdList", ids));
    }

    // ---- the alert inbox ----

    /** Reads the inbox kept on the device and shows it. */
    void refreshNotifications() {
        pendingNotifications.clear();
        try {
            JSONArray saved = new JSONArray(SharedPrefs.open(activity, "TabletInbox").getString(userName, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                PendingNotification pn = new PendingNotification(this);
                pn.type = saved.getJSONObject(i).getInt("type");
                pn.title = saved.getJSONObject(i).getString("title");
                pn.deviceId = saved.getJSONObject(i).optString("deviceId");
                pendingNotifications.add(pn);
            }
        } catch (JSONException e) {
            pendingNotifications.clear();
        }
        inboxAdapter.notifyDataSetChanged();
    }

    /** Keeps the inbox on the device for the next start and shows it. */
    void persistPendingNotifications() {
        JSONArray saved = new JSONArray();
        try {
            for (PendingNotification pn : pendingNotifications) {
                saved.put(new JSONObject().put("type", pn.type).put("title", pn.title).put("deviceId", pn.deviceId));
            }
        } catch (JSONException e) {
            return;
        }
        SharedPrefs.open(activity, "TabletInbox").put(userName, saved.toString()).commit();
        inboxAdapter.notifyDataSetChanged();
    }

    // ---- account and updates ----

    /** The session was refused: back to the sign-in screen. */
    void logout() {
        SessionManager.clearSession();
        SharedPrefs.open(activity, "GeneralInfo").remove("com.arcsoft.closeli.cloudtoken").commit();
        Toast.makeText(activity, R.string.session_expired, Toast.LENGTH_LONG).show();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        closing = true;
        activity.finish();
    }

    /** Asks the server whether this app and the cameras need an update (CompatibilityCheckCallback). */
    private void checkCompatibility() {
        String[] ids = new String[cameraList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = cameraList.get(i).getDeviceId();
        }
        NetworkUtils.checkCompatibility(getClientVersion(), ids,
                new CompatibilityCheckCallback(this, ids, AccountStore.getUserId(activity)));
    }

    String getClientVersion() {
        return DeviceUtils2.getAppVersion(activity);
    }

    /** Whether the offered version is newer than the current one (dotted numbers, part by part). */
    boolean shouldUpdate(String current, String offered) {
        return com.arcsoft.closeli.MainController.checkVersion(current, offered);
    }

    /** The camera grid; it is also told when a camera comes online or goes offline. */
    class CameraAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cameraList.size();
        }

        @Override
        public CameraInfo getItem(int position) {
            return cameraList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.main_camera_item, parent, false);
                CameraHolder holder = new CameraHolder(view);
                view.setTag(holder);
                cameraHolders.add(holder);
            }
            ((CameraHolder) view.getTag()).bind(getItem(position));
            return view;
        }

        /** Back online: the camera's picture is loaded again and its cell redrawn. */
        void onCameraOnline(CameraInfo camera, String peerId) {
            camera.prepare(activity);
            updateCameraViews();
        }

        void onCameraOffline(String srcId) {
            updateCameraViews();
        }
    }

    /** The inbox: each row names the alert and its camera, and is tagged with the camera. */
    private class InboxAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pendingNotifications.size();
        }

        @Override
        public PendingNotification getItem(int position) {
            return pendingNotifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.main_alert_item, parent, false);
            PendingNotification pn = getItem(position);
            CameraInfo camera = findCamera(MainTabletPage.this, pn.deviceId);
            ((TextView) view.findViewById(R.id.main_alert_tv_title)).setText(pn.title);
            ((TextView) view.findViewById(R.id.main_alert_tv_message)).setText(camera == null ? pn.deviceId : camera.getName());
            view.setTag(camera);
            return view;
        }
    }
}
