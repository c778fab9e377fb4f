package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.core.RecordSource;
import com.arcsoft.closeli.core.SessionManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.face.FaceRecognitionManagerActivity;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.EventTracker2;
import com.arcsoft.closeli.setting.EventSaveEditActivity;
import com.arcsoft.closeli.support.SupportActivity;
import com.arcsoft.closeli.ui.PlayerToolbar;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.FisheyeModePopup;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.CameraContext;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.viewer.ViewFinder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Drives the camera player screen: wires the PTZ panel and timeline action buttons to their
 * listeners, sizes the PTZ panel, starts cloud download and delete tasks for a selected time
 * range, and opens the related screens for the current camera.
 */
public class MediaPlayerController implements com.arcsoft.closeli.core.PlaybackListener {

    View playerView;
    public boolean isLandscape = false;
    final View rootView;
    Activity activity;
    public boolean isLiveActive = false;
    Timeline timeline;

    TextView dateText;

    View extraOverlay;

    private View bottomOverlay;
    PlayerToolbar toolbar;
    LinearLayout bottomLayout;

    LinearLayout bottomBar2;

    ImageButton clipButton;
    private ImageButton zoomButton;
    private ImageButton zoomIconButton;
    private ImageButton talkButton;
    boolean darkTheme = true;

    /**
     * In layoutPtzPanel index 0 is used as the total available height and index 1 as the base from
     * which the video height is derived.
     */
    int[] locationOnScreen = new int[2];
    private View ptzCurrentTimeView;
    private View favoritePtzView;
    private ImageButton ptzLeftButton;
    private ImageButton ptzRightButton;
    private ImageButton ptzUpButton;
    private LinearLayout bottomBarLayout2;

    /**
     * Two values whose ratio sets the video aspect; index 1 must be nonzero or the layout math
     * gets an infinite ratio.
     */
    final int[] screenIds = AppConfig.productType.getAspectRatio();

    boolean firstLoadDone = false;

    boolean isTalkConfigEnabled = com.arcsoft.closeli.AppConfig.talkEnabled;

    /**
     * Locale.US keeps the digits fixed whatever the device locale; in this file it only formats
     * the debug log in refreshTimeline.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);

    boolean timelineTracked = false;

    private ViewFinder liveController;
    CameraInfo cameraInfo;
    DisplayMetrics displayMetrics;
    RecordSource deviceManager;
    PlaybackDelegate progressDialog;

    FisheyeModePopup progressPopup;
    private boolean settingsHidden;

    boolean destroyed = false;

    boolean isRecording;

    com.arcsoft.closeli.utils.NetworkMonitor networkMonitor;

    /**
     * 8 is View.GONE, so all four arrows are removed from layout, not just made invisible.
     */
    final void hidePtzArrows() {
        findControlView(com.arcsoft.closeli.R.id.player1bar_iv_ptz_left).setVisibility(8);
        findControlView(com.arcsoft.closeli.R.id.player1bar_iv_ptz_right).setVisibility(8);
        findControlView(com.arcsoft.closeli.R.id.player1bar_iv_ptz_up).setVisibility(8);
        findControlView(com.arcsoft.closeli.R.id.player1bar_iv_ptz_down).setVisibility(8);
    }

    /**
     * Each control is wired only when the camera's capabilities allow it; otherwise it is hidden.
     * Flip, mirror and zoom hide their whole container, while pan and tilt hide only the button.
     * cameraInfo must be set before this runs.
     */
    private void bindPtzButtons(View view) {
        view.findViewById(com.arcsoft.closeli.R.id.player1bar_ll_ptz_back_logo).setOnClickListener(
                new PtzBackLogoListener(this));
        view.findViewById(com.arcsoft.closeli.R.id.player1bar_ll_ptz_reset).setOnClickListener(
                new PtzResetListener(this));
        view.findViewById(com.arcsoft.closeli.R.id.player1bar_ll_ptz_patrol).setOnClickListener(
                new PtzPatrolListener(this));
        if (com.arcsoft.closeli.utils.DeviceUtils.supportsFlip(cameraInfo.getCapabilities())) {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_flip).setOnClickListener(
                    new PtzFlipListener(this));
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_rl_ptz_flip).setVisibility(
                    View.GONE);
        }

        // Mirror is gated on the same flip capability as flip, so both appear or disappear
        // together.
        if (com.arcsoft.closeli.utils.DeviceUtils.supportsFlip(cameraInfo.getCapabilities())) {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_mirror).setOnClickListener(
                    new PtzMirrorListener(this));
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_rl_ptz_mirror).setVisibility(
                    View.GONE);
        }

        if (com.arcsoft.closeli.utils.DeviceUtils.supportsPanTilt(cameraInfo.getCapabilities())) {
            // Each direction gets its own listener instance, which handles click, long click and
            // touch for that one button.
            PtzButtonListener listener = new PtzButtonListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_left).setOnClickListener(listener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_left)
                    .setOnLongClickListener(listener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_left).setOnTouchListener(listener);
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_left).setVisibility(View.GONE);
        }

        if (com.arcsoft.closeli.utils.DeviceUtils.supportsPanTilt(cameraInfo.getCapabilities())) {
            PtzButtonListener listener = new PtzButtonListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_right).setOnClickListener(listener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_right).setOnLongClickListener(
                    listener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_right).setOnTouchListener(listener);
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_right).setVisibility(View.GONE);
        }

        if (com.arcsoft.closeli.utils.DeviceUtils.supportsPanTilt(cameraInfo.getCapabilities())) {
            PtzButtonListener listener = new PtzButtonListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_up).setOnClickListener(listener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_up)
                    .setOnLongClickListener(listener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_up).setOnTouchListener(listener);
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_up).setVisibility(View.GONE);
        }

        if (com.arcsoft.closeli.utils.DeviceUtils.supportsPanTilt(cameraInfo.getCapabilities())) {
            PtzButtonListener listener = new PtzButtonListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_down).setOnClickListener(
                    listener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_down).setOnLongClickListener(
                    listener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_down).setOnTouchListener(
                    listener);
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_down).setVisibility(View.GONE);
        }

        if (com.arcsoft.closeli.utils.DeviceUtils.supportsZoom(cameraInfo.getCapabilities())) {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_zoom_in).setOnClickListener(
                    new PtzZoomInListener(this));
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_rl_ptz_zoom_in).setVisibility(View.GONE);
        }

        if (com.arcsoft.closeli.utils.DeviceUtils.supportsZoom(cameraInfo.getCapabilities())) {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_zoom_out).setOnClickListener(
                    new PtzZoomOutListener(this));
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_rl_ptz_zoom_out).setVisibility(View.GONE);
        }
        view.findViewById(com.arcsoft.closeli.R.id.player1bar_ll_ptz_back).setOnClickListener(
                new PtzBackListener(this));
        // Favorites are offered only for cameras the user owns; shared cameras lose the whole
        // favorites block.
        if (!cameraInfo.isShared()) {
            view.findViewById(com.arcsoft.closeli.R.id.tv_ptz_favorite).setOnClickListener(
                    new PtzFavoriteListener(this, view));
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.ll_favorite_ptz).setVisibility(View.GONE);
        }
        // Captured even when hidden above, so for shared cameras this holds a GONE view.
        favoritePtzView = view.findViewById(com.arcsoft.closeli.R.id.ll_favorite_ptz);
        ptzCurrentTimeView = view.findViewById(com.arcsoft.closeli.R.id.player1_ptz_ll_current_time);

        ptzLeftButton = (ImageButton) view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_left);
        ptzRightButton = (ImageButton) view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_right);
        ptzUpButton = (ImageButton) view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_up);
        talkButton = (ImageButton) view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_down);

        // The toolbar is built over the same bottom PTZ area that layoutPtzPanel resizes.
        toolbar = new PlayerToolbar(activity, view.findViewById(com.arcsoft.closeli.R.id.bottom_ll_ptz_control), cameraInfo);

    }

    /**
     * Sizes the PTZ area to fill what is left under the video. Relies on locationOnScreen,
     * displayMetrics and screenIds being set first.
     */
    private void layoutPtzPanel() {

        // Full screen applies only in landscape on a phone; a landscape tablet keeps the video
        // area reserved.
        boolean isFullScreen = isLandscape && !com.arcsoft.closeli.utils.DeviceUtils2.isTablet(activity);
        findControlView(com.arcsoft.closeli.R.id.ll_ptz_tips_controlor).setVisibility(
                isLandscape ? View.GONE : View.VISIBLE);
        findControlView(com.arcsoft.closeli.R.id.bottom_ll_ptz_control).setBackgroundResource(
                isLandscape ? com.arcsoft.closeli.R.color.transparent : com.arcsoft.closeli.R.color.clr_white);

        // This is the status bar height, subtracted from the available height.
        int navBarHeight = com.arcsoft.closeli.utils.DeviceUtils2.getStatusBarHeight(activity);
        View bottomView = findControlView(com.arcsoft.closeli.R.id.bottom_ll_ptz_control);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
        // Taking the smaller of the ratio and its inverse gives a factor at most 1 either way
        // round. Example: screenIds {16, 9} gives 0.5625; with index 1 at 1080 the video is 607
        // px. With index 0 at 1920, a 72 px status bar and density 3 (73 dp = 219 px), the panel
        // is 1920 - 72 - (607 + 219) = 1022 px, or 1629 px in full screen.
        float showAspectRatio = screenIds[0]
                * 1.0f / screenIds[1];

        // Space left below the video area (none in full screen) and the 73dp bar
        params.height = (locationOnScreen[0] - navBarHeight) - (int) ((isFullScreen ? 0 : (int)(locationOnScreen[1] * Math.min(showAspectRatio,
                1.0f / showAspectRatio))) + 73 * displayMetrics.density );
        bottomView.setLayoutParams(params);
        View tipsView = findControlView(com.arcsoft.closeli.R.id.ll_ptz_tips_controlor);
        ViewGroup.MarginLayoutParams params_ptz_tips = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();
        // The tips block takes exactly the computed video height, so it lines up with the video
        // area.
        params_ptz_tips.height = (int) (locationOnScreen[1] * Math.min(showAspectRatio, 1.0f / showAspectRatio));
        tipsView.setLayoutParams(params_ptz_tips);

        View favoriteView = findControlView(com.arcsoft.closeli.R.id.prl_favorite_list);
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) favoriteView.getLayoutParams();
        // In full screen the favorites list is capped at 540 dp instead of spanning the width.
        params2.width = isFullScreen ? ( (int) (540 * displayMetrics.density )) : ViewGroup.LayoutParams.MATCH_PARENT;
        favoriteView.setLayoutParams(params2);
    }

    /**
     * Nothing is wired unless timeline actions are enabled. Portrait and landscape buttons share
     * one listener instance each, so both orientations act on the same state.
     */
    private void bindActionButtons(View view) {
        if (com.arcsoft.closeli.AppConfig.timelineActionsEnabled) {
            ShareActionListener shareActionListener = new ShareActionListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_tv_action_share).setOnClickListener(
                    shareActionListener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_tv_action_share_land).setOnClickListener(
                    shareActionListener);

            SaveActionListener saveActionListener = new SaveActionListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_tv_action_save).setOnClickListener(
                    saveActionListener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_tv_action_save_land).setOnClickListener(
                    saveActionListener);

            TimelineFavoriteListener favoriteListener = new TimelineFavoriteListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_tv_action_favorite).setOnClickListener(
                    favoriteListener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_tv_action_favorite_land).setOnClickListener(
                    favoriteListener);

            TimelineDeleteListener deleteListener = new TimelineDeleteListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_btn_action_detele).setOnClickListener(
                    deleteListener);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_btn_action_detele_land).setOnClickListener(
                    deleteListener);

            TimelineSaveListener saveListener = new TimelineSaveListener(this);
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_iv_manager_play).setOnClickListener(
                    saveListener);
        }
    }

    /**
     * An empty or inverted selection does nothing, not even the connecting message. destination is
     * passed through to the callback unchanged.
     */
    private void downloadSelectedRange(int destination) {
        long startTime = timeline.getSelectedStartTime();
        long endTime = timeline.getSelectedEndTime();
        if (startTime < endTime) {
            sendCommand(null, activity.getString(com.arcsoft.closeli.R.string.connecting_message));
            new com.arcsoft.closeli.core.CloudOperationTask(activity, cameraInfo, startTime, endTime, true,
                    new CloudFileOperationCallback(this, destination)).execute();
        }
    }

    /**
     * Back or a tap outside dismisses the dialog without deleting; only the positive button goes
     * on to the delete.
     */
    final void showDeleteConfirm() {
        AlertDialog createDialog = com.arcsoft.closeli.utils.DialogFactory.createBuilder(activity).setTitle(
                activity.getString(com.arcsoft.closeli.R.string.recorded_video_manager_delete_forever))
                .setMessage(com.arcsoft.closeli.R.string.recorded_video_manager_delete_tips)
                .setNegativeButton(activity.getString(com.arcsoft.closeli.R.string.btn_cancel),
                        new DeleteCancelListener(this))
                .setPositiveButton(activity.getString(com.arcsoft.closeli.R.string.face_registration_delete), new ConfirmOkListener(this))
                .create();

        createDialog.setCancelable(true);
        createDialog.setCanceledOnTouchOutside(true);
        createDialog.show();
    }

    /**
     * Same guard as the download: a selection with start not before end sends nothing to the
     * cloud.
     */
    final void deleteSelectedRange() {
        long startTime = timeline.getSelectedStartTime();
        long endTime = timeline.getSelectedEndTime();
        if (startTime < endTime) {
            sendCommand(null, activity.getString(com.arcsoft.closeli.R.string.connecting_message));
            new com.arcsoft.closeli.core.CloudDeleteTask(cameraInfo, startTime, endTime, new CloudDeleteCallback(this))
                    .execute();
        }
    }

    private void loadEventsAt(long startTime, boolean expand) {
        new com.arcsoft.closeli.core.EventsLoadTask(cameraInfo, startTime, new CloudFileInfoCallback(this, expand)).execute();
    }

    /**
     * If the download directory is missing the user gets a toast. A null record with the directory
     * present returns silently.
     */
    private void downloadRecord(RecordVideoInfo videoInfo) {
        if (DownloadService.getDownloadDir().exists()) {
            if (videoInfo != null) {
                String dataFilePath = com.arcsoft.homelink.database.RecordDatabase.getFilePath(SessionManager.getInstance(), videoInfo,
                        true);
                String thumbFilePath = com.arcsoft.homelink.database.RecordDatabase.getFilePath(SessionManager.getInstance(), videoInfo,
                        false);
                String fileName = videoInfo.getName();
                // TextUtils.isEmpty covers both null and "", so a record without its own mac id
                // falls back to the camera's.
                String macId = TextUtils.isEmpty(videoInfo.getMacId()) ? cameraInfo.getMacId() : videoInfo
                        .getMacId();
                // The download service only ever receives 0 or 1 here: type 100 maps to 1, every
                // other type to 0.
                int type = videoInfo.getType() == 100 ? 1 : 0;
                Logger.info("MediaPlayerController", String.format("download start, file=[%s], " +
                        "thumb=[%s], name=[%s], type=[%s]", dataFilePath, thumbFilePath, fileName,
                        type));
                DownloadService.startDownload(activity, type, fileName, dataFilePath,
                        thumbFilePath, macId, videoInfo.getRecordTime());
            }
        } else {
            com.arcsoft.closeli.utils.DeviceUtils2.showToast(activity, activity.getString(com.arcsoft.closeli.R.string.no_sdcard_img));
        }
    }

    /**
     * The event is looked up by camera and time spot. If none matches, a failure toast is shown
     * instead of opening the editor.
     */
    private void openEventEditor(long timeSpot) {
        Intent eventIntent = new Intent(activity, EventSaveEditActivity.class);
        Bundle eventArgs = new Bundle();
        com.arcsoft.closeli.data.EventInfo eventInfo = timeline.findEvent(cameraInfo.getMacId(), timeSpot);

        if (eventInfo != null) {
            eventArgs.putSerializable("com.arcsoft.closeli.eventinfo", eventInfo);
            eventArgs.putString("com.arcsoft.closeli.timezone", cameraInfo.getTimeZone());
            eventArgs.putString("com.arcsoft.closeli.src", cameraInfo.getMacId());
            eventArgs.putString("com.arcsoft.closeli.downloadserver", eventInfo.getDownloadServer());
            eventIntent.putExtras(eventArgs);
            activity.startActivity(eventIntent);
        } else {
            com.arcsoft.closeli.utils.DeviceUtils2.showToast(activity, com.arcsoft.closeli.R.string.setting_failed);
        }
    }

    private void showErrorDialog(String message) {
        AlertDialog alertDialog = com.arcsoft.closeli.utils.DialogFactory.createBuilder(activity).setTitle(activity.getString(com.arcsoft.closeli.R.string.uh_oh))
                .setMessage(message)
                .setPositiveButton(activity.getString(com.arcsoft.closeli.R.string.btn_ok), new ErrorDialogOkListener(this))
                .create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void showViewFinder(long timeSpot) {
        com.arcsoft.closeli.data.EventInfo eventInfo = timeline.findEvent(cameraInfo.getMacId(), timeSpot);
        if (eventInfo != null) {
            // Built once and reused, so the download server of the first event shown stays bound
            // for later events.
            if (liveController == null) {
                liveController = new ViewFinder(activity, new CameraContext(
                        activity, cameraInfo), eventInfo.getDownloadServer());
            }

            liveController.show(eventInfo);
        } else {
            com.arcsoft.closeli.utils.DeviceUtils2.showToast(activity, com.arcsoft.closeli.R.string.setting_failed);
        }
    }

    /**
     * The partner screen is resolved by name at run time. If the class is absent, the tap is only
     * logged and nothing opens.
     */
    final void openPartnerService() {
        try {
            Intent intent = new Intent(activity, Class.forName("com.closeli.changxing" +
                    ".MyServiceActivity"));
            intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getMacId());
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Logger.error("MediaPlayerController",
                    "ClassNotFoundException com.closeli.changxing.MyServiceActivity");
        }
    }

    /**
     * DVRPlanActivity is the default. The Closeli product check takes precedence over the purchase
     * flag. Device info extras are added only when available.
     */
    final void openDvrPlan() {
        Intent intent = new Intent(activity, DVRPlanActivity.class);

        if (AppConfig.productType == ProductType.Closeli) {
            intent.setClass(activity, CloseliServiceActivity.class);
        } else if (AppConfig.dvrPurchaseEnabled) {
            intent.setClass(activity, HemuDVRPlanPurchaseActivity.class);
        }

        intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getMacId());
        intent.putExtra("com.arcsoft.closeli.did", cameraInfo.getDeviceId());
        DeviceInfo info = getDeviceInfo();
        if (info != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.arcsoft.closeli.deviceinfo", new com.arcsoft.closeli.data.DvrServiceInfo(info.iServiceID, info.sStartTime, info.sEndTime, info.iAutoPayment));
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 0);
    }

    final void openSupport() {
        Intent intent = new Intent(activity, SupportActivity.class);
        intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getMacId());
        activity.startActivity(intent);
    }

    final void openFaceRecognition() {
        if (cameraInfo.isFaceSupported()) {
            openFaceSettings();
        } else {
            Intent intent = new Intent(activity, FaceRecognitionManagerActivity.class);
            intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getMacId());
            activity.startActivity(intent);
        }
    }

    /**
     * src carries a fixed cloud source name here, not the mac id, which travels under its own
     * macid key.
     */
    final void openRecordedVideos() {
        Intent intent = new Intent();
        intent.putExtra("com.arcsoft.closeli.src", "ArcSoftCloud");
        intent.putExtra("com.arcsoft.closeli.iscloud", true);
        intent.putExtra("com.arcsoft.closeli.fromplayer", true);
        intent.putExtra("com.arcsoft.closeli.macid", cameraInfo.getMacId());
        intent.putExtra("com.arcsoft.closeli.did", cameraInfo.getDeviceId());
        intent.putExtra("com.arcsoft.closeli.devicename", cameraInfo.getDeviceName());
        DeviceInfo info = getDeviceInfo();
        // -1 marks that no device info was available.
        intent.putExtra("com.arcsoft.closeli.dvrserviceid", info == null ? -1 :
                info.iServiceID);
        // The dark theme picks the mode activity from this package; otherwise the tablet package's
        // variant is used.
        intent.setClass(activity, darkTheme ? RecordedVideosWithModeActivity.class : RecordedVideosWithModeActivityEx.class);
        activity.startActivity(intent);
    }

    public void openEvents() {
        Map<String, String> param = new HashMap<String, String>();
        // The two providers use different event names (spaced or underscored), so a rename must be
        // made in both branches.
        if(AppConfig.productType.getAnalyticsProvider().equals("Flurry"))
        {
            Analytics.logEvent("tap on events");
            param.put("from", "PhonePlayer");
            Analytics.logEvent("View events screen", param);
        }else{
            EventTracker2.logEvent("tap_on_events");
            param.put("from", "PhonePlayer");
            EventTracker2.logEvent("View_events_screen", param);
        }

        Intent intent = new Intent();
        intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getMacId());
        intent.putExtra("com.arcsoft.closeli.CameraTime", timeline.getCameraTime());
        intent.setClass(activity, EventsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A new popup is built on every call, anchored to the zoom icon button. Landscape swaps in the
     * landscape icons before showing.
     */
    final void showFisheyeModes() {
        if (com.arcsoft.closeli.AppConfig.fisheyeEnabled) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View progressLayout = inflater.inflate(com.arcsoft.closeli.R.layout.popupwindow_fisheye_modes,
                    null, false);
            progressPopup = new FisheyeModePopup(activity, zoomIconButton, progressLayout, isLandscape);
            ImageView roundView = (ImageView) progressLayout
                    .findViewById(com.arcsoft.closeli.R.id.fisheye_mode_round);
            ImageView rectangleView = (ImageView) progressLayout
                    .findViewById(com.arcsoft.closeli.R.id.fisheye_mode_rectangle);
            ImageView splitView = (ImageView) progressLayout
                    .findViewById(com.arcsoft.closeli.R.id.fisheye_mode_split);
            if (isLandscape) {
                roundView.setImageResource(com.arcsoft.closeli.R.drawable.suite_camera_round_land);
                rectangleView.setImageResource(com.arcsoft.closeli.R.drawable.suite_camera_rectangle_land);
                splitView.setImageResource(com.arcsoft.closeli.R.drawable.suite_camera_grid_land);
            }
            roundView.setOnClickListener(new FisheyeRoundListener(this));
            rectangleView.setOnClickListener(new FisheyeRectangleListener(this));
            splitView.setOnClickListener(new FisheyeSplitListener(this));
            progressPopup.show();
        }
    }

    /**
     * Clearing the reference makes a second dismiss a no-op.
     */
    private void dismissFisheyeModes() {
        if (com.arcsoft.closeli.AppConfig.fisheyeEnabled && progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
        }
    }

    /**
     * Playback going backward shows the player view before the request. Face data is requested
     * only when both the app and the camera support it.
     */
    private void loadTimelineRange(long startTime, long endTime, boolean isBackward) {
        if (isBackward) {
            playerView.setVisibility(View.VISIBLE);
        }

        deviceManager.play(startTime, endTime, 3000, isBackward,
                com.arcsoft.closeli.AppConfig.faceEnabled && cameraInfo.isFaceSupported());
    }

    private void loadTimelineSpan(long startTime, long endTime, long earliest, long latest,
                                  boolean isBackward) {
        if (isBackward) {
            playerView.setVisibility(View.VISIBLE);
        }

        deviceManager.play(startTime, endTime, earliest, latest, 3000, isBackward,
                com.arcsoft.closeli.AppConfig.faceEnabled && cameraInfo.isFaceSupported());
    }

    /**
     * Loading is skipped and the player stopped when recording is on without the face feature, or
     * the camera is offline or in privacy mode. The third loadTimeline argument is the inverse of
     * removeAll.
     */
    private void refreshTimeline(boolean dontDetect, boolean removeAll) {
        if ((isRecordEnabled() && !com.arcsoft.closeli.AppConfig.faceEnabled)
                || cameraInfo.isOffline()
                || cameraInfo.isPrivacyMode()) {
            stopPlayer();
        } else {
            // If DAY_COUNT were 7, the range starts 6 × 86,400,000 ms before midnight of the
            // camera's current day, so seven whole days are loaded.
            long cameraTime = timeline.getCameraTime();
            Logger.debug("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(Long.valueOf(cameraTime)) + " raw data : " + cameraTime);
            // This method never sets timelineTracked, so step 1 is logged on every refresh until
            // it is set elsewhere.
            if (!timelineTracked) {
                EventTracker.track(AnalyticsEvent.GetTimeLine,
                        EventStep.Step1);
            }
            // From the start of the oldest day on the timeline to the end of the current day
            deviceManager.loadTimeline(com.arcsoft.closeli.utils.TimeUtils.getDayStart(cameraTime).longValue()
                            - (Timeline.DAY_COUNT - 1) * 86400000L,
                    com.arcsoft.closeli.utils.TimeUtils.getDayEnd(cameraTime).longValue(), !removeAll
            );
        }
    }
}
