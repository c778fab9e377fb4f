/*
 * Shows the recorded videos of one camera in a swipeable pager, with one RecordedVideoListView
 * page per recording mode and a tab strip when more than one mode is enabled. onCreate reads the
 * camera identifiers from the launching intent, may ask CloudSessionManager for cloud recordings,
 * builds the views and pages, checks the DVR subscription and registers a broadcast receiver.
 * Later events reach the page at index currentPage through that receiver, the listener callbacks
 * and a Handler keyed by message codes 1 to 3. The finishing flag and macId are shared by all of
 * these paths. Once finishing is set, callbacks and broadcasts stop doing work, and onDestroy
 * clears pending handler work and unregisters the receiver.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.CameraNameListener;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.RecordedVideoDialog;
import com.arcsoft.closeli.RecordedVideosPagerAdapter;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.CloudSessionManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DvrSubscriptionHelper;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.ui.DvrPlanListener;
import com.arcsoft.closeli.ui.VideoEditBar;
import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.closeli.widget.XListView;
import com.arcsoft.esd.ServicePurInfo;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.recorded.RecordedVideoFetcher;
import com.arcsoft.ipcameratablet.recorded.RecordedVideoListView;
import com.arcsoft.ipcameratablet.recorded.RecordedVideoListener;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RecordedVideosWithModeActivityEx extends BaseActivity
        implements View.OnTouchListener {

    /**
     * Log tag for the Logger calls below.
     */
    static final String TAG = RecordedVideosWithModeActivityEx.class.getSimpleName();

    Context context;
    private RecordedVideoDialog cameraDialog;
    private CameraNameListener cameraNameListener;

    RecordedVideosPagerAdapter pagerAdapter;
    CancelableViewPager viewPager;
    List<RecordedVideoListView> pageViews;
    UnderlineTabPageIndicator tabIndicator;
    VideoEditBar videoEditBar;
    CameraInfo cameraInfo;

    /**
     * Defaults until onCreate overwrites them from intent extras. macId is compared with the
     * device id of each broadcast, and the camera-change listener can replace it.
     */
    String source = "";
    String macId = "";
    String did = "";
    String deviceName = "";
    /**
     * A value of -1 means the subscription is not yet known, so checkDvrPlan starts a lookup. A
     * value of 0 opens the subscribe dialog. Any known value is pushed into every page.
     */
    int dvrServiceId = -1;

    private ProgressDialog progressDialog = null;

    boolean isCloud = false; // cloud or local
    /**
     * hasTimestamp is true only when the intent carried a timestamp greater than zero. With
     * isCloud, it makes each completion broadcast schedule another cloud request.
     */
    boolean hasTimestamp = false;
    long timestamp = -1;
    /**
     * Set by the first back press that finishes the activity, and by onDestroy. Receivers, fetch
     * callbacks and delayed runnables check it and skip their work once it is set.
     */
    boolean finishing = false;
    /**
     * Index into pageViews used by every callback to pick the page it updates. initViewPager sets
     * it to 0.
     */
    int currentPage = 0;
    /**
     * When set, only the first successful load defers its list update through the handler. That
     * load then clears the flag.
     */
    private boolean fromPlayer = false;

    /**
     * Held so that onDestroy can cancel a subscription lookup that is still running.
     */
    DvrSubscriptionHelper purchaseRequest = null;

    /**
     * Runs on the thread that builds the activity, so background callbacks post here before they
     * touch views. Code 1 loads the current page in its mode. Code 2 carries the subscribe-lookup
     * result in arg1 (1 opens the plan page, anything else shows a toast). Code 3 applies
     * dvrServiceId to every page.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // mapTabMode turns the page index into the mode value that the page was built
                    // with in initViewPager.
                    pageViews.get(currentPage).loadVideos(mapTabMode(currentPage));
                    break;
                case 2:
                    dismissProgress();
                    // Message only carries ints, so the boolean result travels as arg1 == 1.
                    boolean canSubscribe = msg.arg1 == 1;
                    if (canSubscribe) {
                        openDvrPlanPage();
                    } else {
                        Logger.debug(TAG, "just test a bug 11111111111111111");
                        DeviceUtils2.showToast(context, String.format(context.getString(R.string.dvr_get_plan_failed), DeviceUtils2.getAppName(context)));
                    }
                    break;
                case 3:
                    for (RecordedVideoListView lv : pageViews) {
                        lv.setDvrServiceId(dvrServiceId);
                    }
                    if (dvrServiceId == 0) {
                        showSubscribeDialog();
                    }
                    break;

                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Given to every page. Pages use it to show or hide the shared progress dialog and to ask for
     * a reload through a fresh RecordedVideoFetcher.
     */
    DvrPlanListener dvrListener = new DvrPlanListener() {

        @Override
        public void onProgress(boolean isLoading, int resId) {
            if (isLoading) {
                showProgress(null, getString(resId), false);
            } else {
                dismissProgress();
            }
        }

        @Override
        public void onLoadRequested() {
            showProgress(null, getString(R.string.loading_message), false);
            // The fetcher is started for macId and did. Its results land in the nested listener,
            // which updates whichever page is current when each callback fires.
            new RecordedVideoFetcher(macId, did, new RecordedVideoListener() {

                @Override
                public void onError(int messageId) {
                    dismissProgress();
                    // Tablets show the error text inside the current page, while phones get a
                    // toast instead.
                    RecordedVideoListView current = pageViews.get(currentPage);
                    if (DeviceUtils2.isTablet(context)) {
                        current.showMessage((String) context.getText(messageId));
                    } else {
                        DeviceUtils2.showToast(context, (String) context.getText(messageId));
                    }
                }

                @Override
                public void onLoaded(int position) {
                    if (!finishing) {
                        // After a launch from the player, the first update is posted to the
                        // handler so that it runs after the messages already queued.
                        if (fromPlayer) {
                            fromPlayer = false;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgress();
                                    RecordedVideoListView current = pageViews.get(currentPage);
                                    current.updateList(true);
                                    ((ExpandableListGridView) current.getContentView().findViewById(R.id.video_date_list)).showLatestData();
                                }
                            });
                        } else {
                            dismissProgress();
                            RecordedVideoListView current = pageViews.get(currentPage);
                            current.updateList(true);
                            ((ExpandableListGridView) current.getContentView().findViewById(R.id.video_date_list)).showLatestData();
                        }
                    }
                }

                @Override
                public void onGroupsLoaded(List<VideoListAdapter.GroupInfo> groups) {
                    dismissProgress();
                    // Each group is copied into tempGroups, and each video inherits maxRow and
                    // maxColum from the last video seen with the same module id. For example,
                    // groups A with modules 5 and 7, then B with module 5 and selectChild set: B's
                    // module-5 video takes A's module-5 values, and childs gets "1" mapped to B's
                    // list. When groups is null, only the progress dialog is dismissed.
                    ArrayList<VideoListAdapter.GroupInfo> tempGroups = new ArrayList<VideoListAdapter.GroupInfo>();
                    HashMap<String, RecordVideoInfo> tempChilds = new HashMap<String, RecordVideoInfo>();
                    HashMap<String, List<RecordVideoInfo>> childs = new HashMap<String, List<RecordVideoInfo>>();
                    if (groups != null) {
                        for (VideoListAdapter.GroupInfo group : groups) {
                            tempGroups.add(group);
                            if (group.list != null) {
                                for (RecordVideoInfo info : group.list) {
                                    // Equals the index of the current group plus one, because the
                                    // group was added just before.
                                    info.setTempGroupCount(tempGroups.size());
                                    String key = String.valueOf(info.getModuleId());
                                    if (tempChilds.containsKey(key)) {
                                        RecordVideoInfo current = tempChilds.get(key);
                                        info.setMaxRow(current.getMaxRow());
                                        info.setMaxColum(current.getMaxColum());
                                    }
                                    tempChilds.put(key, info);
                                }
                            }
                            if (group.selectChild) {
                                if (group.list != null) {
                                    // The key is the zero-based index of the group just added,
                                    // written as a string.
                                    childs.put(String.valueOf(tempGroups.size() - 1), group.list);
                                }
                            }
                            if (group.list != null) {
                                // Each group's list is sorted by module id, highest first. This
                                // happens after the inheritance pass, so that pass sees the list
                                // in the order it was delivered.
                                Collections.sort(group.list, new Comparator<RecordVideoInfo>() {

                                    @Override
                                    public int compare(RecordVideoInfo lhs, RecordVideoInfo rhs) {
                                        if (lhs.getModuleId() > rhs.getModuleId()) {
                                            return -1;
                                        } else if (lhs.getModuleId() < rhs.getModuleId()) {
                                            return 1;
                                        }
                                        return 0;
                                    }
                                });
                            }
                        }
                        ((XListView) pageViews.get(currentPage).getContentView().findViewById(R.id.video_date_list)).setGroups(tempGroups, childs);
                    }
                }
            }).start();
        }
    };

    /**
     * Builds the default ServicePurInfo only while the field is null, so repeated calls keep the
     * first instance. That instance has service id -1, price 0 and single-space name and product
     * id.
     */
    private void initDefaultPurInfo() {
        if (defaultPurInfo == null) {
            defaultPurInfo = new ServicePurInfo();
            defaultPurInfo.iServiceID = -1;
            defaultPurInfo.dPrice = 0;
            defaultPurInfo.sServiceName = " ";
            defaultPurInfo.sProductId = " ";
        }
    }

    ServicePurInfo defaultPurInfo = null;
    /**
     * Checked by the subscribe-button callback and by openDvrPlanPage. When it is empty, both
     * paths end in the plan-failed toast.
     */
    List<ServicePurInfo> servicePurInfos = new ArrayList<ServicePurInfo>();

    /**
     * Handles errors, loads and group results with the same steps as the fetcher listener inside
     * dvrListener.
     */
    private RecordedVideoListener recordListener = new RecordedVideoListener() {
        @Override
        public void onError(int messageId) {
            dismissProgress();
            RecordedVideoListView current = pageViews.get(currentPage);
            if (DeviceUtils2.isTablet(context)) {
                current.showMessage((String) context.getText(messageId));
            } else {
                DeviceUtils2.showToast(context, (String) context.getText(messageId));
            }
        }

        @Override
        public void onLoaded(int position) {
            if (!finishing) {
                if (fromPlayer) {
                    fromPlayer = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            RecordedVideoListView current = pageViews.get(currentPage);
                            current.updateList(true);
                            ((ExpandableListGridView) current.getContentView().findViewById(R.id.video_date_list)).showLatestData();
                        }
                    });
                } else {
                    dismissProgress();
                    RecordedVideoListView current = pageViews.get(currentPage);
                    current.updateList(true);
                    ((ExpandableListGridView) current.getContentView().findViewById(R.id.video_date_list)).showLatestData();
                }
            }
        }

        @Override
        public void onGroupsLoaded(List<VideoListAdapter.GroupInfo> groups) {
            // Builds groups, carries over module sizes, sorts and calls setGroups exactly as the
            // dvrListener fetcher callback does, for the same current page.
            dismissProgress();
            ArrayList<VideoListAdapter.GroupInfo> tempGroups = new ArrayList<VideoListAdapter.GroupInfo>();
            HashMap<String, RecordVideoInfo> tempChilds = new HashMap<String, RecordVideoInfo>();
            HashMap<String, List<RecordVideoInfo>> childs = new HashMap<String, List<RecordVideoInfo>>();
            if (groups != null) {
                for (VideoListAdapter.GroupInfo group : groups) {
                    tempGroups.add(group);
                    if (group.list != null) {
                        for (RecordVideoInfo info : group.list) {
                            info.setTempGroupCount(tempGroups.size());
                            String key = String.valueOf(info.getModuleId());
                            if (tempChilds.containsKey(key)) {
                                RecordVideoInfo current = tempChilds.get(key);
                                info.setMaxRow(current.getMaxRow());
                                info.setMaxColum(current.getMaxColum());
                            }
                            tempChilds.put(key, info);
                        }
                    }
                    if (group.selectChild) {
                        if (group.list != null) {
                            childs.put(String.valueOf(tempGroups.size() - 1), group.list);
                        }
                    }
                    if (group.list != null) {
                        Collections.sort(group.list, new Comparator<RecordVideoInfo>() {

                            @Override
                            public int compare(RecordVideoInfo lhs, RecordVideoInfo rhs) {
                                if (lhs.getModuleId() > rhs.getModuleId()) {
                                    return -1;
                                } else if (lhs.getModuleId() < rhs.getModuleId()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                    }
                }
                ((XListView) pageViews.get(currentPage).getContentView().findViewById(R.id.video_date_list)).setGroups(tempGroups, childs);
            }
        }
    };

    /**
     * Handles the broadcast actions registered in onCreate. Actions about videos act only when the
     * device id matches macId and the edit bar is not editing, so an edit in progress is never
     * refreshed away.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if (!finishing) {
                String action = intent.getAction();
                // Read once per broadcast so that every branch sees the same edit state.
                boolean isEditMode = videoEditBar != null && videoEditBar.isEditing();
                if (action.equals("com.arcsoft.closeli.videochanged")) {
                    dismissProgress();
                    String devId = intent.getStringExtra("com.arcsoft.closeli.devid");
                    // The whole adapter is rebuilt only when the current page has no videos. The
                    // page's list is updated in both cases.
                    if (macId.equals(devId) && !isEditMode) { // in edit mode, don't need to do refresh action
                        if (!pageViews.get(currentPage).hasVideos()) {
                            pagerAdapter.refresh();
                        }
                        pageViews.get(currentPage).updateList(false);
                    }
                } else if (action.equals("com.arcsoft.closeli.videocompleted")) {
                    dismissProgress();
                    String devId = intent.getStringExtra("com.arcsoft.closeli.devid");
                    if (macId.equals(devId) && !isEditMode) {
                        pagerAdapter.refresh();
                        // isLoading is a static field, so the value is shared by every
                        // RecordedVideoListView.
                        RecordedVideoListView.isLoading = false;
                    }
                    // For a cloud view opened with a timestamp, each completion schedules the same
                    // request again 5000 ms later. This is independent of the device match. It
                    // repeats until a checknew broadcast or onDestroy clears hasTimestamp.
                    if (hasTimestamp && isCloud) {
                        RecordedVideoListView.isLoading = true;
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Checked again because the runnable fires 5 seconds later.
                                // onDestroy also removes it through removeCallbacksAndMessages.
                                if (!finishing) {
                                    HomelinkClient.initialize(context);
                                    CloudSessionManager.requestRecordedVideos(context.getApplicationContext(), macId, null, timestamp);
                                }
                            }
                        }, 5000);
                    }
                } else if (action.equals("com.arcsoft.closeli.videofailed")) {
                    dismissProgress();
                    String devId = intent.getStringExtra("com.arcsoft.closeli.devid");
                    if (macId.equals(devId) && !isEditMode) {
                        pagerAdapter.refresh();
                        RecordedVideoListView.isLoading = false;
                        DeviceUtils2.showToast(context, context.getResources().getString(R.string.msg_14));
                    }
                } else if (action.equals("com.arcsoft.closeli.videodatechange")) {
                    // A missing extra selects group 0.
                    int groupPos = intent.getIntExtra("com.arcsoft.closeli.grouppos", 0);
                    ((ExpandableListGridView) pageViews.get(currentPage).getContentView().findViewById(R.id.video_date_list)).setSelectedGroup(groupPos);
                } else if (action.equals("recordedvideo.statuschanged")) {
                    // While a video is open, the pager cannot be swiped and the tabs are disabled,
                    // so the current page stays fixed.
                    boolean openStatus = intent.getBooleanExtra("openstatus", false);
                    viewPager.setCanScroll(!openStatus);
                    tabIndicator.setEnabled(!openStatus);
                } else if (action.equals("com.arcsoft.closeli.checknew")) {
                    String devId = intent.getStringExtra("com.arcsoft.closeli.devid");
                    // Clearing the flag here for any device stops further delayed re-requests. The
                    // refresh itself happens only when the activity is visible.
                    hasTimestamp = false;
                    if (macId.equals(devId) && !isEditMode && isVisible()) {
                        if (!pageViews.get(currentPage).hasVideos()) {
                            pagerAdapter.refresh();
                        }
                        pageViews.get(currentPage).updateList(false);
                    }
                }

            }
        }
    };

    /**
     * The order of steps matters. Extras are read before initViews, because VideoEditBar takes
     * macId. The pages are built before checkDvrPlan, which iterates pageViews. The receiver is
     * registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.page_recorded_videos_with_mode);
        // Static flag shared with the list views. It is reset on every creation and set again in
        // onDestroy.
        RecordedVideoListView.isClosed = false;
        overridePendingTransition(0, 0);
        context = this;
        source = (String) this.getIntent().getCharSequenceExtra("com.arcsoft.closeli.src");
        isCloud = this.getIntent().getBooleanExtra("com.arcsoft.closeli.iscloud", false);
        fromPlayer = this.getIntent().getBooleanExtra("com.arcsoft.closeli.fromplayer", false);
        macId = (String) this.getIntent().getCharSequenceExtra("com.arcsoft.closeli.macid");
        did = (String) this.getIntent().getCharSequenceExtra("com.arcsoft.closeli.did");
        deviceName = (String) this.getIntent().getCharSequenceExtra("com.arcsoft.closeli.devicename");
        dvrServiceId = this.getIntent().getIntExtra("com.arcsoft.closeli.dvrserviceid", -1);
        timestamp = getIntent().getLongExtra("com.arcsoft.closeli.timestamp", -1);
        // A missing extra (-1) or a zero counts as no timestamp.
        hasTimestamp = timestamp > 0;
        // Falls back to a second lookup for one product type when the plain lookup by source finds
        // nothing.
        cameraInfo = CameraManager.getInstance().getCamera(source);
        if (cameraInfo == null) {
            if (AppConfig.productType == ProductType.HemuPro) {
                cameraInfo = CameraManager.getInstance().findHemuCamera(source);
            }
        }
        // The request is posted so it runs after onCreate returns, while isLoading is set
        // immediately. Only the product-type branch with a found camera passes the intent
        // timestamp and device id. Otherwise -1 is sent as the timestamp.
        if (isCloud) {
            RecordedVideoListView.isLoading = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HomelinkClient.initialize(context);
                    if (AppConfig.productType == ProductType.HemuPro && cameraInfo != null) {
                        CloudSessionManager.requestRecordedVideos(context, macId, null, timestamp, cameraInfo.getDeviceId());
                    } else {
                        CloudSessionManager.requestRecordedVideos(context, macId, null, -1);
                    }
                    // This dialog is closed by a video broadcast, a load callback or onDestroy.
                    showProgress(null, getString(R.string.loading_message), false);
                }
            });
        }
        initViews();
        initViewPager();

        initDefaultPurInfo();

        checkDvrPlan();
        // Actions with the same strings must be sent by the broadcasting side, or the receiver
        // never fires.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.arcsoft.closeli.videochanged");
        iFilter.addAction("com.arcsoft.closeli.videocompleted");
        iFilter.addAction("com.arcsoft.closeli.videofailed");
        iFilter.addAction("com.arcsoft.closeli.videodatechange");
        iFilter.addAction("com.arcsoft.closeli.checknew");
        iFilter.addAction("recordedvideo.statuschanged");
        context.registerReceiver(statusReceiver, iFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The first back press only leaves edit mode. The finishing flag stops a second press from
     * calling finish again.
     */
    @Override
    public void onBackPressed() {
        if (videoEditBar != null && videoEditBar.isEditing()) {
            videoEditBar.exitEdit();
        } else {
            if (!finishing) {
                finishing = true;
                finish();
            }
        }
    }

    /**
     * Runs only when both DVR config flags are on. A camera that is found but not owned by the
     * user exits early. A camera that is not found is treated like an owned one.
     */
    private void checkDvrPlan() {
        if (AppConfig.dvrEnabled && AppConfig.dvrServiceEnabled) {
            CameraInfo cameraInfo = CameraManager.getInstance().getCamera(source);
            if (cameraInfo == null) {
                if (AppConfig.productType == ProductType.HemuPro) {
                    cameraInfo = CameraManager.getInstance().findHemuCamera(source);
                }
            }
            if (cameraInfo != null) {
                if (!cameraInfo.isOwner()) {
                    return;
                }
            }
            // A service id that is already known from the intent is applied at once, with no
            // network lookup.
            if (dvrServiceId != -1) {
                for (RecordedVideoListView lv : pageViews) {
                    lv.setDvrServiceId(dvrServiceId);
                }
                if (dvrServiceId == 0) {
                    showSubscribeDialog();
                }
            } else {
                purchaseRequest = new DvrSubscriptionHelper(did,
                        new DvrSubscriptionHelper.Callback() {

                            @Override
                            public void onSubscriptionPlan(int serviceId) {
                                // Stored before the message is sent, so the handler reads the new
                                // value when it handles code 3.
                                dvrServiceId = serviceId;
                                handler.sendEmptyMessage(3);
                            }
                        });
                purchaseRequest.start();
            }
        }
    }

    /**
     * Visibility blocks the dialog only on SDKs below Honeycomb. On newer SDKs it is shown even
     * when the activity is not visible. The config-flag and owner checks match checkDvrPlan.
     */
    public void showSubscribeDialog() {
        if (!isVisible() && DeviceUtils2.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        if (!AppConfig.dvrEnabled || !AppConfig.dvrServiceEnabled) {
            return;
        }
        CameraInfo ci = CameraManager.getInstance().getCamera(source);
        if (ci == null) {
            if (AppConfig.productType == ProductType.HemuPro) {
                ci = CameraManager.getInstance().findHemuCamera(source);
            }
        }
        if (ci != null) {
            if (!ci.isOwner()) {
                return;
            }
        }
        // Cancel only closes the dialog. Subscribe shows progress and starts a new
        // DvrSubscriptionHelper, whose result comes back to the handler as code 2.
        AlertDialog alertDialog = DialogFactory.createBuilder(context).setTitle(context.getResources().getString(R.string.bummer))
                .setMessage(String.format(context.getResources().getString(R.string.recorded_new_dvr), DeviceUtils2.getAppName(context)))
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.dvr_subscribe, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress(null, getString(R.string.loading_message), false);
                        DvrSubscriptionHelper helper = new DvrSubscriptionHelper(did, new DvrSubscriptionHelper.Callback() {

                            @Override
                            public void onSubscriptionPlan(int serviceId) {
                                Message msg = Message.obtain();
                                msg.what = 2;
                                // The serviceId passed to the callback is not used. The outcome
                                // depends only on whether servicePurInfos has entries.
                                msg.arg1 = servicePurInfos != null && servicePurInfos.size() > 0 ? 1 : 0;
                                handler.sendMessage(msg);
                            }
                        });
                        helper.start();
                    }
                }).create();
        // Not cancelable, so back does not close it and the user must press a button.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Opens the plan page when purchase info exists, and otherwise shows the same failure toast as
     * handler code 2.
     */
    final void openDvrPlanPage() {
        if (servicePurInfos != null && servicePurInfos.size() != 0) {
            Intent intent = new Intent();
            // The target activity is chosen by product type, and for other product types by the
            // hemuDvrPurchase config flag.
            if (AppConfig.productType == ProductType.Closeli) {
                intent.setClass(context, CloseliServiceActivity.class);
            } else {
                if (AppConfig.hemuDvrPurchase) {
                    intent.setClass(context, HemuDVRPlanPurchaseActivity.class);
                } else {
                    intent.setClass(context, DVRPlanActivity.class);
                }
            }
            // macId goes out under the src key, while this activity reads its own source from that
            // key.
            intent.putExtra("com.arcsoft.closeli.src", macId);
            intent.putExtra("com.arcsoft.closeli.did", did);
            context.startActivity(intent);
        } else {
            Logger.debug(TAG, "just test a bug 22222222222222222");
            DeviceUtils2.showToast(context, String.format(context.getString(R.string.dvr_get_plan_failed), DeviceUtils2.getAppName(context)));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs after the intent extras are read, because the edit bar and camera dialog take macId and
     * source.
     */
    private void initViews() {
        videoEditBar = new VideoEditBar(this, macId);
        cameraDialog = new RecordedVideoDialog(context, source);
        TextView deviceNameView = (TextView) findViewById(R.id.ipcamera_name);
        deviceNameView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CameraSelectActivity.class);
                        intent.putExtra("macid", macId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_enter, R.anim.alpha_out);
                    }
                }
        );
        deviceNameView.setText(deviceName);
        deviceNameView.setVisibility(View.VISIBLE);
        // When a different device id arrives, it replaces macId, so later broadcasts are matched
        // against the new camera before the adapter is refreshed.
        cameraNameListener = new CameraNameListener() {

            @Override
            public void onCameraChanged(String did, String name) {
                if (!macId.equals(did)) {
                    macId = did;
                    ((TextView) findViewById(R.id.camera_name)).setText(name);
                    pagerAdapter.refresh();
                }
            }
        };
        // The divider and calendar buttons are hidden, but their click handlers are still
        // attached.
        findViewById(R.id.divided_line).setVisibility(View.GONE);
        findViewById(R.id.calendar).setVisibility(View.GONE);
        findViewById(R.id.calendar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected state toggles only on Honeycomb and later. The list header of the
                // current page toggles on every SDK.
                if (DeviceUtils2.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                    findViewById(R.id.calendar).setSelected(!findViewById(R.id.calendar).isSelected());
                }
                ((XListView) pageViews.get(currentPage).getContentView().findViewById(R.id.video_date_list)).toggleHeader();
            }
        });
        findViewById(R.id.calendar_today).setVisibility(View.GONE);
        findViewById(R.id.calendar_today).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((XListView) pageViews.get(currentPage).getContentView().findViewById(R.id.video_date_list)).setSelectedGroup(0);
            }
        });
    }

    /**
     * Maps a page index to its mode in the same order that initViewPager adds the pages. With both
     * modes enabled, the pages are [-1, 2, 3, 1]. With only accelerate mode, they are [-1, 2, 1],
     * so index 2 gives 1. When neither mode is enabled, the result is 2 for any index.
     */
    final int mapTabMode(int position) {
        int mode = 2;
        if (AppConfig.supportNormalMode || AppConfig.supportAccelerateMode) {
            switch (position) {
                case 0:
                    mode = -1;
                    break;
                case 1:
                    mode = 2;
                    break;
                case 2:
                    // Index 2 is the normal-mode page if that mode exists. Otherwise it is the
                    // accelerate page.
                    mode = AppConfig.supportNormalMode ? 3 : 1;
                    break;
                case 3:
                    mode = 1;
                    break;
                default:
                    mode = -1;
                    break;
            }
        }
        return mode;
    }

    /**
     * Builds the pages. A single page for mode 2 gets no tab strip, while an all-modes page at
     * index 0 is added only when at least one extra mode is enabled.
     */
    private void initViewPager() {
        viewPager = (CancelableViewPager) findViewById(R.id.vPager);
        tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);
        tabIndicator.setDrawLine(false);
        pageViews = new ArrayList<RecordedVideoListView>();
        // Tab strip and its background are hidden when there is only one page.
        if (AppConfig.supportNormalMode || AppConfig.supportAccelerateMode) {
            pageViews.add(new RecordedVideoListView(this, -1, videoEditBar, dvrListener));
        } else {
            tabIndicator.setVisibility(View.GONE);
            findViewById(R.id.icontitle_bg).setVisibility(View.GONE);
        }
        pageViews.add(new RecordedVideoListView(this, 2, videoEditBar, dvrListener));
        if (AppConfig.supportNormalMode) {
            pageViews.add(new RecordedVideoListView(this, 3, videoEditBar, dvrListener));
        }
        if (AppConfig.supportAccelerateMode) {
            pageViews.add(new RecordedVideoListView(this, 1, videoEditBar, dvrListener));
        }
        pagerAdapter = new RecordedVideosPagerAdapter(this, pageViews);
        viewPager.setOnTouchListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Both branches start on page 0. Only the multi-page branch links the tab indicator and
        // the page-change listener.
        if (!AppConfig.supportNormalMode && !AppConfig.supportAccelerateMode) {
            viewPager.setCurrentItem(0);
            currentPage = 0;
        } else {
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
            viewPager.setCurrentItem(0);
            currentPage = 0;
        }
    }

    /**
     * Returns false so that touches still reach the pager's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Tear-down order: static flags, background lookup and dialogs first, then the pager is
     * detached before the adapter is released. Pending handler work, the cloud session, the
     * receiver and the registry entry follow.
     */
    @Override
    protected void onDestroy() {
        RecordedVideoListView.isClosed = true;
        dismissProgress();
        if (purchaseRequest != null) {
            purchaseRequest.cancel();
            purchaseRequest = null;
        }
        if (cameraDialog != null) {
            cameraDialog.dismiss();
            cameraDialog = null;
        }
        if (viewPager != null) { // release the view references
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }
        if (pagerAdapter != null && pageViews != null) {
            pagerAdapter.release();
        }
        if (videoEditBar != null) {
            videoEditBar.exitEdit();
        }
        hasTimestamp = false;
        finishing = true;
        // Removes queued messages and the 5-second re-request runnable, so none of them run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        CloudSessionManager.setRunning(false);
        unregisterReceiver(statusReceiver);
        ActivityRegistry.unregister(this);
        super.onDestroy();
    }

    /**
     * The adapter is refreshed on every resume, including the first one after onCreate, and the
     * time zone is updated before super.onResume.
     */
    @Override
    protected void onResume() {
        if (pagerAdapter != null) {
            pagerAdapter.refresh();
        }
        TimeZoneUtils.update(this);
        super.onResume();
    }

    /**
     * Any earlier dialog is dismissed first, so progressDialog tracks at most one dialog.
     */
    final void showProgress(String title, String message, boolean cancelable) {
        dismissProgress();
        progressDialog = ProgressDialog.show(context, title, message, true, true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        // Overrides the cancelable flag passed to ProgressDialog.show, so back does not close the
        // dialog. The key listener returns false, so keys are still handled by default.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Clears the field after dismissing, so repeated calls do nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A result code of 1 means the started activity returned an updated video under the tempInfo
     * extra, which is applied to the current page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            RecordVideoInfo temp = data.getParcelableExtra("tempInfo");
            if (pageViews != null) {
                pageViews.get(currentPage).updateVideoInfo(temp);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
