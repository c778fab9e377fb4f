package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's logic: MainActivity hands it its view and its lifecycle. It lists the
 * account's cameras (cached list first, then the cloud's, then a reload every
 * AppConfig.refreshInterval while the network is up), keeps them current from the app's
 * broadcasts (MainPhoneBroadcastReceiver), shows alerts above the list, and opens a camera's
 * live view.
 */
public class MainController {
    final Activity activity;
    final View rootView;
    final int startResult;

    final CameraManager cameraRepo = CameraManager.getInstance();
    final MainController$1 handler = new MainController$1(this);
    final MainPhoneHandler uiHandler = new MainPhoneHandler(this);
    final MainController$25 networkMonitor = new MainController$25(this);
    final TimeZoneManager mTimeZoneManager;
    Handler thumbnailHandler;
    private HandlerThread thumbnailThread;
    private MainPhoneBroadcastReceiver cameraReceiver;
    private NetworkStateReceiver networkReceiver;

    /** The cameras listed, their rows, and the HemuPro copies of them. */
    ArrayList<CameraInfo> cameras = new ArrayList<>();
    List<CameraItem> items = new ArrayList<>();
    private List<CameraInfo> otherCameras = new ArrayList<>();
    /** The alerts shown above the list, newest last. */
    final ArrayList<MotionSettingsFragment> alerts = new ArrayList<>();
    final ArrayList<CameraNotice> cameraNotices = new ArrayList<>();
    /** Newer app versions that the server offers, one entry per camera. */
    final ArrayList<MediaController> updateList = new ArrayList<>();

    ListView listView;
    ExpandableListView groupView;
    View gridView;
    private ListView alertView;
    CameraListAdapter listAdapter;
    CameraGroupAdapter groupAdapter;
    BaseAdapter gridAdapter;
    BaseAdapter hemuAdapter;
    private AlertListAdapter alertAdapter;
    Dialog menuDialog;

    String userName;
    String password;
    String token;
    String unifiedId;
    final AccountCallback autoLogin;
    final int sourceType = 1000;
    String sourceFilter;
    String listSource;

    boolean paused = true;
    boolean finishing;
    private boolean destroyed;
    private boolean pushChecked;
    private boolean updateChecked;
    boolean loaded;
    boolean launchHandled;
    boolean pendingCheck = true;
    boolean pendingRefresh;
    boolean needsSync;
    boolean showNames;
    /** 1 while an event clip named by the launch intent waits for the list; -1 otherwise. */
    int pendingAction = -1;

    public MainController(Activity activity, View rootView, int startResult) {
        this.activity = activity;
        this.rootView = rootView;
        this.startResult = startResult;
        this.mTimeZoneManager = new TimeZoneManager(activity);
        // A sign-in that this screen starts by itself reloads the list when it succeeds.
        this.autoLogin = (error, account) -> {
            if (error == 0 && !isDestroyed()) {
                refreshList(false);
            }
        };
    }

    /** Without a session or an account to sign in with, the sign-in screen takes over (with the launch's extras). */
    public void init() {
        if (!SessionManager.isLoggedIn() && !SessionManager.hasSavedAccount()) {
            activity.startActivity(new Intent(activity, LoginActivity.class).putExtras(activity.getIntent()));
            activity.finish();
            return;
        }
        SharedPrefs prefs = SharedPrefs.open(activity, "GeneralInfo");
        userName = prefs.getString("com.arcsoft.closeli.username", "");
        password = prefs.getString("com.arcsoft.closeli.password", "");
        token = prefs.getString("com.arcsoft.closeli.cloudtoken", "");
        unifiedId = prefs.getString("com.arcsoft.closeli.unifiedID", "");
        listSource = userName;
        needsSync = AppConfig.productType == ProductType.HemuPro;
        NetworkUtils.watchActivities(activity.getApplication());
        NetworkUtils.watchNetwork(activity.getApplication());
        AccountStore.init(activity);

        thumbnailThread = new HandlerThread("thumbnails");
        thumbnailThread.start();
        thumbnailHandler = new Handler(thumbnailThread.getLooper());
        setUpViews(prefs.getInt("VipNumber", 0));

        cameraReceiver = new MainPhoneBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"NetworkStateChanged", "SetDeviceName", "GetDevicePreview", "DeleteCamera",
                "AddCamera", "logincompleted", "close.activities", "UpdateCameraStubStatus", "UpdateCameraFirmware",
                "DeviceStatusChange", "SmbFollowChanged", "SetDeviceTimeZone", "ReceivedNotification", "InvalidToken",
                "RefreshCamearList"}) {
            filter.addAction("com.arcsoft.closeli." + action);
        }
        filter.addAction("init.cameralist.completed");
        activity.registerReceiver(cameraReceiver, filter);
        networkReceiver = new NetworkStateReceiver(this);
        activity.registerReceiver(networkReceiver, new IntentFilter("com.arcsoft.closeli.NetworkStateChanged"));

        if (activity.getIntent().getStringExtra("com.arcsoft.closeli.src") != null) {
            pendingAction = 1;
        }
        new MainController$19(this).execute(new Void[0]);
        refreshList(true);
    }

    private void setUpViews(int vipNumber) {
        View page = LayoutInflater.from(activity).inflate(R.layout.main_page, (ViewGroup) rootView, true);
        listView = (ListView) page.findViewById(R.id.main_lv_cameras);
        View banner = LayoutInflater.from(activity).inflate(R.layout.main_vip_banner, listView, false);
        View bannerText = banner.findViewById(R.id.main_vip_banner);
        bannerText.setVisibility(vipNumber > 0 ? View.VISIBLE : View.GONE);
        bannerText.setOnClickListener(new VipBannerClickListener(this, bannerText));
        listView.addHeaderView(banner, null, false);
        listAdapter = new CameraListAdapter(activity);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new MainPhoneItemClickListener(this));
        if (AppConfig.productType == ProductType.HemuPro) {
            hemuAdapter = listAdapter;
        }

        groupView = (ExpandableListView) page.findViewById(R.id.main_elv_groups);
        groupAdapter = new CameraGroupAdapter(this);
        groupView.setAdapter(groupAdapter);
        groupView.setOnChildClickListener(new MainController$12(this));
        groupView.setOnGroupExpandListener(new GroupExpandListener(this));

        alertView = (ListView) page.findViewById(R.id.main_lv_alerts);
        alertAdapter = new AlertListAdapter(this);
        alertView.setAdapter(alertAdapter);
        alertView.setOnItemClickListener(new MainController$13(this));

        page.findViewById(R.id.main_btn_add_camera).setOnClickListener(v -> openAddCamera());
        page.findViewById(R.id.main_btn_refresh).setOnClickListener(new MainController$11(this));
        page.findViewById(R.id.main_tv_load_error).setOnClickListener(new MainController$11(this));
        ((TextView) page.findViewById(R.id.main_tv_no_camera)).setText(Html.fromHtml(
                activity.getString(R.string.main_no_camera, R.drawable.logo_closeli), new HtmlImageGetter(this), null));
        View experience = page.findViewById(R.id.main_btn_experience);
        experience.setVisibility(AppConfig.experienceEnabled ? View.VISIBLE : View.GONE);
        experience.setOnClickListener(new MainController$2(this));
        if (vipNumber > 0) {
            final AlertDialog vipDialog = DialogFactory.createBuilder(activity).setTitle(R.string.vip_title)
                    .setMessage(activity.getString(R.string.vip_message, vipNumber))
                    .setPositiveButton(R.string.btn_ok, new VipDialogClickListener(this)).create();
            page.findViewById(R.id.app_icon).setOnClickListener(v -> vipDialog.show());
        }

        menuDialog = DialogFactory.createBuilder(activity).setTitle(R.string.main_menu)
                .setItems(new CharSequence[] {activity.getString(R.string.main_menu_refresh),
                        activity.getString(R.string.main_menu_clear_alerts),
                        activity.getString(R.string.main_menu_account),
                        activity.getString(R.string.main_menu_multi_player)}, (dialog, which) -> {
                    if (which == 0) {
                        refresh();
                    } else if (which == 3) {
                        activity.startActivity(new Intent(activity, MultiPlayerActivity.class));
                    } else if (which == 2) {
                        activity.startActivity(new Intent(activity, com.arcsoft.closeli.fragment.SmbSettingsActivity.class));
                    } else {
                        DialogFactory.createBuilder(activity).setMessage(R.string.clear_alerts_confirm)
                                .setPositiveButton(R.string.btn_ok, new MainController$15(this))
                                .setNegativeButton(R.string.btn_cancel, new MainController$14(this)).show();
                    }
                }).create();
        page.findViewById(R.id.main_btn_menu).setOnClickListener(new MainController$10(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onStart() {
    }

    /**
     * Back on screen: watch the cameras again, bring their online state up to date, and sign in
     * again when the session was lost.
     */
    public void onResume() {
        if (isDestroyed()) {
            return;
        }
        paused = false;
        networkMonitor.startMonitoring();
        uiHandler.sendEmptyMessage(9);
        if (!SessionManager.isLoggedIn()) {
            uiHandler.sendEmptyMessage(11);
        }
    }

    public void onPause() {
        paused = true;
        if (!isDestroyed()) {
            networkMonitor.stopMonitoring();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (cameraReceiver != null) {
            activity.unregisterReceiver(cameraReceiver);
            activity.unregisterReceiver(networkReceiver);
            networkMonitor.stopMonitoring();
            thumbnailThread.quit();
        }
    }

    /** Opened again from a notice: the clip it names is played once the list is loaded. */
    public void onNewIntent(Intent intent) {
        if (isDestroyed() || intent.getStringExtra("com.arcsoft.closeli.src") == null) {
            return;
        }
        activity.setIntent(intent);
        pendingAction = 1;
        launchHandled = false;
        refreshList(false);
    }

    /** Back from another screen that may have changed cameras: the list is read again. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (!isDestroyed()) {
            new MainController$18(this).execute(new Void[0]);
        }
    }

    // ---- state and lookups ----

    boolean isDestroyed() {
        return destroyed || cameraReceiver == null;
    }

    Activity getActivity() {
        return activity;
    }

    Context getContext() {
        return activity;
    }

    String getString(int resId) {
        return activity.getString(resId);
    }

    View findView(int id) {
        return rootView.findViewById(id);
    }

    CameraInfo getCameraInfo(String srcId) {
        return find(cameras, srcId);
    }

    /** The HemuPro copy of a camera (listed among the extra cameras), or null. */
    CameraInfo getOtherCameraInfo(String srcId) {
        return find(otherCameras, srcId);
    }

    private static CameraInfo find(List<CameraInfo> cameras, String srcId) {
        if (srcId != null) {
            for (CameraInfo camera : cameras) {
                if (camera.getSrcId().equalsIgnoreCase(srcId)) {
                    return camera;
                }
            }
        }
        return null;
    }

    static CameraInfo findCameraBySource(MainController controller, String srcId) {
        return controller.getCameraInfo(srcId);
    }

    static CameraInfo findHemuCamera(MainController controller, String id) {
        return controller.cameraRepo.findHemuCamera(id);
    }

    String getAccountName() {
        return AccountStore.getAccountName(activity);
    }

    /** A server notice is shown once per account. */
    boolean shouldShowNotice(String account, String noticeId) {
        SharedPrefs prefs = SharedPrefs.open(activity, "Notices");
        String key = account + "/" + noticeId;
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        prefs.put(key, true).commit();
        return true;
    }

    /** The version of this app, which the server's offers are compared with. */
    String getAppVersion() {
        try {
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether the offered version is newer than the current one (dotted numbers, part by part). */
    public static boolean checkVersion(String current, String offered) {
        String[] a = current.split("\\.");
        String[] b = offered == null ? new String[0] : offered.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(part(b, i), part(a, i));
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The cameras of a group; null when no group is chosen. */
    List<CameraInfo> filterByGroup(String groupId, List<CameraInfo> cameras) {
        if (TextUtils.isEmpty(groupId) || cameras == null) {
            return null;
        }
        List<CameraInfo> list = new ArrayList<>();
        for (CameraInfo camera : cameras) {
            if (groupId.equals(camera.getGroupId())) {
                list.add(camera);
            }
        }
        return list;
    }

    /** Cameras that are not cloud cameras (found on the home network). */
    boolean hasLocalCameras() {
        for (CameraInfo camera : cameras) {
            if (camera.getServiceType() != sourceType) {
                return true;
            }
        }
        return false;
    }

    /** Cameras that can be reached now. */
    boolean hasRemoteCameras() {
        for (CameraInfo camera : cameras) {
            if (camera.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    // ---- loading ----

    /** The refresh button and the error text: the whole list, and the extra cameras on HemuPro. */
    void refresh() {
        refreshList(true);
        if (AppConfig.productType == ProductType.HemuPro) {
            new MainController$21(this).execute(new Void[0]);
        }
    }

    /** Loads the cameras from the cloud; with showLoading the list waits behind the loading view. */
    void refreshList(boolean showLoading) {
        if (isDestroyed()) {
            return;
        }
        if (showLoading) {
            findView(R.id.main_pb_loading).setVisibility(View.VISIBLE);
        }
        findView(R.id.main_tv_load_error).setVisibility(View.GONE);
        EventTracker.track(AnalyticsEvent.GetCameraList, EventStep.Step1);
        if (AppConfig.productType == ProductType.HemuPro) {
            new MainController$20(this).execute(new Void[0]);
        } else {
            new MainController$23(this).execute(new Void[0]);
        }
    }

    /** Redraws one camera's row, or reloads the list (later, while the screen is not showing). */
    void refreshCameras(String srcId, boolean showLoading) {
        if (srcId != null && getCameraInfo(srcId) != null) {
            refreshUi();
        } else if (paused) {
            pendingRefresh = true;
        } else {
            refreshList(showLoading);
        }
    }

    void hideLoading() {
        listAdapter.setLoading(false);
        findView(R.id.main_pb_loading).setVisibility(View.GONE);
    }

    void showLoadError() {
        findView(R.id.main_tv_load_error).setVisibility(View.VISIBLE);
        if (items.isEmpty()) {
            listView.setVisibility(View.GONE);
        }
    }

    /** Until the list has loaded, its cameras are the ones this phone has seen: reloads badge only cameras new since. */
    static void setCameraList(MainController controller, List<CameraInfo> cameras) {
        if (cameras == null) {
            return;
        }
        for (CameraInfo camera : controller.loaded ? new ArrayList<CameraInfo>() : cameras) {
            AccountStore.isKnown(camera.getDeviceId());
        }
        controller.cameras = new ArrayList<>(cameras);
        controller.updateRows();
    }

    /** The HemuPro copies of the cameras, as the extra cameras list them. */
    static void setCameraListFromDb(MainController controller, List<CameraInfo> cameras) {
        controller.otherCameras = new ArrayList<>(cameras);
    }

    /** Keeps the list in the local cache for the next start (off the main thread). */
    static void syncCameraList(MainController controller, List<CameraInfo> cameras) {
        if (cameras != null) {
            controller.cameraRepo.saveToDb(controller.activity, controller.listSource, cameras);
        }
    }

    /** Lists the cameras of the shared store again (one was added or removed). */
    void updateCameraList() {
        if (cameraRepo.getCameras() != null) {
            cameras = new ArrayList<>(cameraRepo.getCameras());
        }
        updateRows();
    }

    private void updateRows() {
        List<CameraItem> rows = new ArrayList<>();
        for (CameraInfo camera : cameras) {
            rows.add(new CameraItem(camera));
        }
        items = rows;
        listAdapter.setCameras(cameras);
        updateGroups();
    }

    void removeCamera(String srcId) {
        CameraInfo camera = getCameraInfo(srcId);
        cameraRepo.removeCamera(srcId);
        if (camera != null) {
            cameras.remove(camera);
            updateRows();
            refreshUi();
        }
    }

    /** Marks the cameras that the server's updates name (message 14), then redraws. */
    static void refreshCameraView(MainController controller, boolean markForced, boolean markOptional) {
        controller.handler.obtainMessage(14, markForced ? 1 : 0, markOptional ? 1 : 0,
                new ArrayList<>(controller.updateList)).sendToTarget();
        controller.refreshUi();
        if (!controller.updateChecked) {
            controller.updateChecked = true;
            controller.checkCompatibility();
        }
    }

    /** Asks the server whether this app and the cameras need an update (MainController$17). */
    private void checkCompatibility() {
        String[] cameraIds = new String[cameras.size()];
        for (int i = 0; i < cameraIds.length; i++) {
            cameraIds[i] = cameras.get(i).getDeviceId();
        }
        NetworkUtils.checkCompatibility(getAppVersion(), cameraIds,
                new MainController$17(this, cameraIds, AccountStore.getUserId(activity)));
    }

    void refreshUi() {
        uiHandler.sendEmptyMessage(1);
    }

    // ---- groups ----

    void updateGroups() {
        groupAdapter.refreshGroups();
    }

    static void refreshGroups(MainController controller, int groupPosition, int childPosition) {
        controller.updateGroups();
        updateGroupStatus(controller, groupPosition, childPosition);
    }

    /** Opens the groups that were open before, and scrolls to the place given. */
    static void updateGroupStatus(MainController controller, int groupPosition, int childPosition) {
        for (int i = 0; i < controller.groupAdapter.getGroupCount(); i++) {
            if (controller.groupAdapter.isExpanded(i)) {
                controller.groupView.expandGroup(i);
            }
        }
        controller.setScrollPosition(groupPosition, childPosition);
    }

    /** Scrolls the shown list once it is laid out (MainController$16). */
    void setScrollPosition(int groupPosition, int childPosition) {
        int position = groupView.getVisibility() == View.VISIBLE
                ? groupView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition))
                : childPosition;
        handler.post(new MainController$16(this, position));
    }

    static void onDelayed(MainController controller, int position) {
        if (controller.groupView.getVisibility() == View.VISIBLE) {
            controller.groupView.setSelection(position);
        } else {
            controller.listView.setSelection(position);
        }
    }

    /**
     * The add-camera entry: the Hemu products' camera-type chooser, else the setup instructions
     * before the LAN search, with the account and the cameras it has already.
     */
    void openAddCamera() {
        if (AppConfig.productType == ProductType.HemuCamera || AppConfig.productType == ProductType.ChinaMobile) {
            activity.startActivity(new Intent(activity, com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity.class));
            return;
        }
        String[] ids = new String[cameras.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = cameras.get(i).getSrcId();
        }
        activity.startActivity(new Intent(activity, com.arcsoft.closeli.discovery.PrepareSearchActivity.class)
                .putExtra("com.arcsoft.closeli.username", SessionManager.username)
                .putExtra("com.arcsoft.closeli.password", SessionManager.password)
                .putExtra("com.arcsoft.closeli.cloudtoken", SessionManager.getCloudToken())
                .putExtra("com.arcsoft.closeli.unifiedID", SessionManager.unifiedId)
                .putExtra("com.arcsoft.closeli.FromSignUp", false)
                .putExtra("com.arcsoft.closeli.DeviceIdList", ids));
    }

    /** The business product lists its cameras by group: the flat list leaves the screen. */
    void showSmbScreen() {
        groupView.setVisibility(View.VISIBLE);
        ((ViewGroup) listView.getParent()).removeView(listView);
    }

    /** No camera yet: the empty view tells how to add one. */
    void showCameraSetup() {
        uiHandler.sendEmptyMessage(cameras.isEmpty() ? 7 : 8);
    }

    /** HemuPro also lists the extra cameras: the empty view shows only when both lists are empty. */
    void updateHemuState() {
        if (items.isEmpty() && !otherCameras.isEmpty()) {
            uiHandler.sendEmptyMessage(8);
        }
    }

    // ---- alerts ----

    void updateNotifications() {
        alertAdapter.notifyDataSetChanged();
        alertView.setVisibility(alerts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void updateCameraStubStatus(String srcId, int status) {
        CameraInfo camera = getCameraInfo(srcId);
        if (camera != null) {
            camera.setDeviceStatus(status);
            refreshUi();
        }
    }

    // ---- live view ----

    void requestLivePreview(CameraInfo camera) {
        if (!AccountStore.isNetworkAvailable()) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        startLivePreview(this, camera);
    }

    /** A camera shared with the account or public opens in the public player. */
    static void startLivePreview(MainController controller, CameraInfo camera) {
        controller.launchHandled = true;
        Class<?> player = camera.isShared() || camera.isPublicDevice() ? PublicCameraPlayerActivity.class : Player1Activity.class;
        controller.activity.startActivity(new Intent(controller.activity, player)
                .putExtra("com.arcsoft.closeli.src", camera.getSrcId()));
    }

    /** A camera that is offline or turned off: says so, and opens it (the player shows its state). */
    static void openCamera(MainController controller, CameraInfo camera) {
        Toast.makeText(controller.activity, camera.isOnline() ? R.string.camera_off : R.string.camera_offline,
                Toast.LENGTH_SHORT).show();
        startLivePreview(controller, camera);
    }

    /** Plays the clip of an event (from a notice) that starts at startTime. */
    static void playEventRecord(MainController controller, CameraInfo camera, long startTime) {
        controller.launchHandled = true;
        controller.activity.startActivity(new Intent(controller.activity, Player1Activity.class)
                .putExtra("com.arcsoft.closeli.src", camera.getSrcId())
                .putExtra("com.arcsoft.closeli.EventStartTime", startTime));
    }

    /** Checks the camera's cloud plan again (CameraStatusRetryTask), then redraws its row. */
    static void updateCameraStatus(MainController controller, CameraInfo camera, boolean showLoading) {
        new CameraStatusRetryTask(controller, camera).execute(new Void[0]);
        controller.refreshCameras(camera.getSrcId(), showLoading);
    }

    // ---- account ----

    /** The session was refused (the password changed): back to the sign-in screen, which says so and asks for the new one. */
    void handleInvalidToken() {
        SessionManager.clearSession();
        SharedPrefs.open(activity, "GeneralInfo").remove("com.arcsoft.closeli.cloudtoken").remove("com.arcsoft.closeli.password").commit();
        Toast.makeText(activity, R.string.session_expired, Toast.LENGTH_LONG).show();
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("com.arcsoft.closeli.passwordchanged", true));
        finishing = true;
        activity.finish();
    }

    /** Makes sure this phone gets the account's push notices (once per screen, or when forced). */
    static void checkPushStatus(MainController controller, Context context, boolean force) {
        if ((force || !controller.pushChecked) && SessionManager.isLoggedIn()) {
            controller.pushChecked = true;
            UpnsManager.start(SessionManager.username, AccountStore.getDeviceId(context));
        }
    }

    // ---- cloud plan reminder ----

    /** Names the cameras whose cloud-recording plan ran out; "" when none did or the list failed to load (null). */
    static String buildExpiredMessage(MainController controller, List<CameraInfo> cameras) {
        StringBuilder names = new StringBuilder();
        for (CameraInfo camera : cameras == null ? new ArrayList<CameraInfo>() : cameras) {
            if (camera.getDvrStatus() == CameraInfo.DVR_EXPIRED) {
                names.append(names.length() > 0 ? ", " : "").append(camera.getName());
            }
        }
        return names.length() == 0 ? "" : controller.activity.getString(R.string.dvr_expired_message, names);
    }

    static void showExpiredDialog(MainController controller, String message) {
        DialogFactory.createBuilder(controller.activity).setTitle(R.string.dvr_expired_title).setMessage(message)
                .setPositiveButton(R.string.btn_ok, new MainController$14(controller))
                .setNegativeButton(R.string.dvr_dont_remind, new MainController$24(controller)).show();
    }
}
