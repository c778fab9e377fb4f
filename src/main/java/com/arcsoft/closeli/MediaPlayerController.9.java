package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.event.PlayerEvent;
import com.arcsoft.closeli.face.FaceConfig;
import com.arcsoft.closeli.media.MediaInfo;
import com.arcsoft.closeli.player.PlaybackListener;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.schedule.ScheduleItem;
import com.arcsoft.closeli.schedule.ScheduleManager;
import com.arcsoft.closeli.stats.Analytics;
import com.arcsoft.closeli.stats.EventTracker;
import com.arcsoft.closeli.ui.LiveControl;
import com.arcsoft.closeli.ui.PlayerToolbar;
import com.arcsoft.closeli.utils.DialogUtils;
import com.arcsoft.closeli.utils.DisplayUtils;
import com.arcsoft.closeli.utils.OrientationDetector;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.PlayerPopup;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.DeviceInfo;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Drives the player chrome for one camera: timeline, manager mode, banners, clock, dialogs and the
 * add-device popup. Most state queries go through host, and each one falls back to a fixed default
 * while host is null.
 */
public class MediaPlayerController implements PlaybackListener {
    Timeline timeline;
    TextView currentTimeText;
    View clockView;
    private TextView clockText;
    private TextView courseText;
    ImageView eventIcon;
    ImageView faceEventIcon;
    ImageView audioIcon;
    TextView currentDayText;
    private ImageButton eventButton;
    private View progressView;
    private TextView qualityLabel;
    private View extraRow;
    private View bottomBar;
    private ImageButton faceButton;
    private ImageButton talkButton;
    PlaybackDelegate callbackSink;
    private TextView dateTextView;
    LiveControl mAVView;
    TextView statusView;
    LinearLayout bottomLayout;
    PlayerToolbar mPlayerToolbar;
    SettingsSwitch audioSwitch;
    View managerPanel;
    LinearLayout topBar;
    private ImageButton lockButton;
    ViewPager pager;
    ImageButton previousButton;
    ImageView arrowIcon;
    private ImageView previewImage;
    private View extraOverlay;
    Dialog dialog;
    PlayerPopup popup;
    private View timelinePanel;
    private ImageButton shareButton;
    private ImageButton downloadButton;
    private ImageButton deleteButton;
    private ImageButton playButton;
    private ImageView changeConfigIcon;
    private RelativeLayout rootLayout;
    private LinearLayout bottomBarLayout;
    private ViewGroup actionBarLayout;
    private ToggleButton muteToggle;
    ImageButton eventListButton;
    private ToggleButton recordToggle;
    public boolean isLandscape = false;
    /**
     * The loop in runPeriodicRefresh runs only while this is true, and clearing it is the only way
     * that loop ends.
     */
    public boolean isUpdating = false;
    int[] screenLocation = new int[2];
    private boolean autoHide = true;
    boolean isCameraMute = false;
    boolean ptzEnabled = false;
    private View adView = null;
    private AlertDialog lastDialog = null;
    Handler handler = new ControlHandler(this);
    View.OnClickListener addDeviceClickListener = new AddSensorDialogListener(this);
    Activity activity;
    CameraInfo cameraInfo;
    PlayerHelper host;
    private boolean showSettingOnAli;
    final View rootView;
    WindowManager windowManager;
    OrientationDetector orientationListener;

    /**
     * With no host, play and seek count as allowed, record and talk count as off, the time reads
     * -1, lookups return null and progress dialogs are skipped.
     */
    final boolean isPlayEnabled() {
        return host != null ? host.isPlayEnabled() : true;
    }

    final boolean isSeekEnabled() {
        return host != null ? host.isSeekEnabled() : true;
    }

    final boolean isRecordOn() {
        return host != null ? host.isRecordOn() : false;
    }

    final boolean isTalkOn() {
        return host != null ? host.isTalkOn() : false;
    }

    final long getHostTime() {
        return host != null ? host.getTime() : -1L;
    }

    private void showProgressDialog(String title, String message) {
        if (host != null) {
            host.showProgressDialog(title, message);
        }
    }

    final void dismissProgressDialog() {
        if (host != null) {
            host.dismissProgressDialog();
        }
    }

    private DeviceInfo getDeviceInfo() {
        return host != null ? host.getDeviceInfo() : null;
    }

    final PlaybackSession getSession() {
        return host != null ? host.getSession() : null;
    }

    final MediaInfo getMediaInfo() {
        return host != null ? host.getMediaInfo() : null;
    }

    // Posts the zoom factor label (e.g. "1.5x") and cancels a pending hide.
    public void showZoomLevel(float zoom) {
        // Message 36 is the hide that hideZoomLevelDelayed posts. Removing it first keeps a hide
        // queued before this call from blanking the new label.
        handler.removeMessages(36);
        Message message = new Message();
        message.what = 35;
        // String.format uses the default locale, so 1.5f gives "1.5x" in most locales and "1,5x"
        // where the decimal mark is a comma.
        message.obj = String.format("%.1f", Float.valueOf(zoom)) + "x";
        handler.sendMessage(message);
    }

    /**
     * Posts the hide after delay ms. Any later showZoomLevel call cancels it.
     */
    public void hideZoomLevelDelayed(int delay) {
        handler.sendEmptyMessageDelayed(36, delay);
    }

    /**
     * This toggles rather than always showing: while mAVView is active it hides the panel.
     */
    public void showManagerPanel() {
        if (mAVView.isActive()) {
            hideManagerPanel();
        } else {
            audioSwitch.setChecked(false, false);
            managerPanel.setVisibility(View.VISIBLE);
        }
    }

    public void hideManagerPanel() {
        managerPanel.setVisibility(View.GONE);
    }

    /**
     * Only tablets are resized. Only width and height are copied, and the panel's own margins are
     * kept. The panel's layout params must be MarginLayoutParams or the cast throws.
     */
    public void setPanelSize(ViewGroup.MarginLayoutParams marginLayoutParams) {
        if (this.managerPanel != null && DisplayUtils.isTablet(this.activity)) {
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.managerPanel.getLayoutParams();
            marginLayoutParams2.width = marginLayoutParams.width;
            marginLayoutParams2.height = marginLayoutParams.height;
            this.managerPanel.setLayoutParams(marginLayoutParams2);
        }
    }

    public boolean isInManagerMode() {
        return this.timeline.isManagerMode();
    }

    final void enterManagerMode() {
        // The event names differ by backend, with spaces for Flurry and underscores for
        // EventTracker. Keep them in step with the names in exitManagerMode.
        if (AppConfig.product.getAnalyticsName().equals("Flurry")) {
            Analytics.logEvent("Timeline manager enter");
        } else {
            EventTracker.logEvent("Timeline_manager_enter");
        }
        this.timeline.setManagerMode(true);
        this.timeline.setSelectedStartTime(this.timeline.getCenterTime() + 100);
        this.dateTextView.setText(R.string.recorded_video_manager);
        this.currentDayText.setVisibility(View.INVISIBLE);
        this.actionBarLayout.setVisibility(View.INVISIBLE);
        this.previousButton.setVisibility(View.GONE);
        this.eventButton.setVisibility(View.GONE);
        this.rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
        this.currentTimeText.setTextColor(this.activity.getResources().getColor(R.color.clr_black));
        this.rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_setting_item_normal));
        // This stops message 3 while in manager mode, and exitManagerMode posts it again after
        // 6000 ms.
        this.handler.removeMessages(3);
        // Both calls below read the manager flag from timeline, so they must stay after
        // setManagerMode(true).
        layoutManagerControls();
        replaySelectedRange();
    }

    public void exitManagerMode() {
        if (AppConfig.product.getAnalyticsName().equals("Flurry")) {
            Analytics.logEvent("Timeline manager leave");
        } else {
            EventTracker.logEvent("Timeline_manager_leave");
        }
        this.timeline.setManagerMode(false);
        this.dateTextView.setText(this.cameraInfo.getName());
        this.currentDayText.setVisibility(View.VISIBLE);
        this.actionBarLayout.setVisibility(View.VISIBLE);
        // CloseliAli never gets the previous button back, and its setting button comes back only
        // when showSettingOnAli is set.
        if (AppConfig.product != ProductType.CloseliAli) {
            this.previousButton.setVisibility(View.VISIBLE);
        }
        this.eventButton.setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.GONE);
        if (AppConfig.product == ProductType.CloseliAli && !this.showSettingOnAli) {
            this.rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        } else {
            this.rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.VISIBLE);
        }
        this.rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
        // The bottom buttons return only in portrait and never on CloseliAli.
        if (!this.isLandscape && AppConfig.product != ProductType.CloseliAli) {
            this.rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
        }
        this.currentTimeText.setTextColor(this.activity.getResources().getColor(R.color.clr_white));
        this.rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_grey_19));
        this.handler.sendEmptyMessageDelayed(3, 6000);
        this.orientationListener.enable();
        setSelectorVisible(false);
        stopPlaying();
    }

    /**
     * Does nothing outside manager mode. Portrait and tablets use the bottom bar, and phone
     * landscape uses the side bar, with the start time to the left of the play button and the end
     * time to its right. The rule verbs are RelativeLayout constants: 0 is LEFT_OF, 1 is RIGHT_OF
     * and 11 is ALIGN_PARENT_RIGHT.
     */
    private void layoutManagerControls() {
        if (this.timeline.isManagerMode()) {
            if (!this.isLandscape || DisplayUtils.isTablet(this.activity)) {
                this.rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.VISIBLE);
                View findViewById = this.rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams.addRule(0, -1);
                findViewById.setLayoutParams(layoutParams);
                // This moves the right padding to the left. The zero check makes the swap happen
                // once, so calling again after a rotation does not flip it back.
                if (findViewById.getPaddingLeft() == 0) {
                    findViewById.setPadding(findViewById.getPaddingRight(), findViewById.getPaddingTop(), 0, findViewById.getPaddingBottom());
                }
                View findViewById2 = this.rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById2.getLayoutParams();
                layoutParams2.addRule(1, -1);
                layoutParams2.addRule(11);
                findViewById2.setLayoutParams(layoutParams2);
                // This moves the left padding to the right, once, for the same reason.
                if (findViewById2.getPaddingRight() == 0) {
                    findViewById2.setPadding(0, findViewById2.getPaddingTop(), findViewById2.getPaddingLeft(), findViewById2.getPaddingBottom());
                }
                return;
            }
            this.rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
            View findViewById3 = this.rootView.findViewById(R.id.player1bar_tv_manager_start_time);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) findViewById3.getLayoutParams();
            layoutParams3.addRule(0, R.id.player1bar_iv_manager_play);
            findViewById3.setLayoutParams(layoutParams3);
            // In landscape the padding goes on the side facing the play button: right for the
            // start time and left for the end time.
            if (findViewById3.getPaddingRight() == 0) {
                findViewById3.setPadding(0, findViewById3.getPaddingTop(), findViewById3.getPaddingLeft(), findViewById3.getPaddingBottom());
            }
            View findViewById4 = this.rootView.findViewById(R.id.player1bar_tv_manager_end_time);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) findViewById4.getLayoutParams();
            layoutParams4.addRule(1, R.id.player1bar_iv_manager_play);
            layoutParams4.addRule(11, -1);
            findViewById4.setLayoutParams(layoutParams4);
            if (findViewById4.getPaddingLeft() == 0) {
                findViewById4.setPadding(findViewById4.getPaddingRight(), findViewById4.getPaddingTop(), 0, findViewById4.getPaddingBottom());
            }
        }
    }

    /**
     * The overlay is inflated and added to the window only on the first call. Later calls only
     * switch it between VISIBLE (0) and GONE (8).
     */
    final void setSelectorVisible(boolean isVisible) {
        int hiddenVisibility = 8;
        if (this.extraOverlay == null) {
            this.extraOverlay = LayoutInflater.from(this.activity).inflate(R.layout.timeline_selector, null);
            this.extraOverlay.findViewById(R.id.selector_ll_from).setOnClickListener(new TimelineSetFromListener(this));
            this.extraOverlay.findViewById(R.id.selector_tv_to).setOnClickListener(new TimelineSetToListener(this));
            int[] iArr = new int[2];
            // The position is taken once, when the overlay is created. If the timeline moves
            // later, the overlay keeps its old offset. Before layout the location is 0, which puts
            // y at the full screen height.
            this.timeline.getLocationOnScreen(iArr);
            this.windowManager = (WindowManager) this.activity.getSystemService("window");
            // The arguments are WRAP_CONTENT for both sizes, TYPE_APPLICATION, FLAG_NOT_FOCUSABLE
            // and PixelFormat.TRANSLUCENT. Gravity 81 is BOTTOM with CENTER_HORIZONTAL.
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
            windowParams.gravity = 81;
            // Float the selector just above the timeline.
            windowParams.y = DisplayUtils.getScreenHeight(this.activity) - iArr[1];
            // Worked example: on a 1920 px screen with the timeline top at 1400 and density 3, y =
            // 520 + 6 = 526 px up from the bottom.
            windowParams.y += (int) (DisplayUtils.getDensity(this.activity) * 2.0f);
            this.windowManager.addView(this.extraOverlay, windowParams);
        }
        View view = this.extraOverlay;
        if (isVisible) {
            hiddenVisibility = 0;
        }
        view.setVisibility(hiddenVisibility);
    }

    /**
     * This acts only when cloud and purchase are both enabled, the camera has cloud service and
     * the expired banner is not suppressed. An expired service swaps the timeline area for the
     * banner. Otherwise the banner is hidden and playback state and the timeline are reloaded.
     */
    public void updateBanner() {
        if (AppConfig.cloudEnabled && AppConfig.purchaseEnabled) {
            if (this.cameraInfo.hasCloudService() && !AppConfig.hideExpiredBanner) {
                if (AppConfig.useTimelineBanner) {
                    this.adView = findControlView(R.id.player1bar_bottom_rl_timeline_banner);
                } else {
                    this.adView = this.rootView.findViewById(R.id.player1bar_expired_ads);
                }

                if (this.cameraInfo.isServiceExpired()) {
                    // With no timeline it returns before any view is touched.
                    if (this.timeline == null) {
                        return;
                    }

                    rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area).setVisibility(View.GONE);

                    if (adView != null) {
                        adView.setOnClickListener(new ExpiredBannerClickListener(this));
                    }

                    adView.setVisibility(View.VISIBLE);
                } else {
                    adView.setVisibility(View.GONE);

                    if (AppConfig.product == ProductType.CloseliAli && !this.showSettingOnAli) {
                        rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area).setVisibility(View.VISIBLE);
                    }

                    this.eventButton.setVisibility(View.VISIBLE);

                    if (!isChinaMobileOrHemuPro() && AppConfig.product != ProductType.CloseliAli) {
                        this.previousButton.setVisibility(View.VISIBLE);
                    }

                    this.refreshPlaybackState();
                    this.loadTimelineAtCameraTime();
                }

                // This applies after either branch: HemuPro and landscape never show the banner.
                if (AppConfig.product == ProductType.HemuPro || this.isLandscape) {
                    adView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the connecting dialog first, then sends the same command either through the service
     * API or over XMPP, depending on AppConfig.useServiceApi.
     */
    final void requestCameraSwitch() {
        showProgressDialog(null, this.activity.getString(R.string.connecting_message));
        if (AppConfig.useServiceApi) {
            PurchaseManager.sendCameraCommand(this.cameraInfo.getDeviceId(), 1815, -1, Integer.valueOf(1), new DeviceStatusCallback(this));
        } else {
            XmppSender.sendCameraCommand(this.cameraInfo.getDeviceId(), new XmppCameraMessage(1815, -1, Integer.valueOf(1)), new DeviceStatusXmppCallback(this));
        }
    }

    /**
     * Warns that a saved schedule exists before switching the camera manually.
     */
    final void confirmScheduleToggle(boolean isScheduleOn) {

        // This does nothing while audioSwitch is null. With the warning turned off, it switches
        // straight away.
        if (this.audioSwitch != null) {
            if (!AppConfig.warnScheduleOnSwitch) {
                requestCameraSwitch();
            } else {

                // Only one warning dialog stays open; an earlier one is dismissed first.
                if (lastDialog != null) {
                    lastDialog.dismiss();
                    lastDialog = null;
                }

                boolean isLocalScheduled;
                // Each camera has its own key: the device id followed by a fixed suffix. A missing
                // key reads as "", which counts as no saved schedule.
                String scheduleList = PreferenceStore.get(activity, "GeneralInfo").getString(cameraInfo.getDeviceId() + "com.arcsoft.closeli.ScheduleListString", "");
                if (!TextUtils.isEmpty(scheduleList)) {
                    isLocalScheduled = true;
                } else {
                    isLocalScheduled = false;
                }

                if (isLocalScheduled) {
                    AlertDialog.Builder lastDialogBuilder = DialogUtils.createBuilder(activity);
                    lastDialog = lastDialogBuilder.create();
                    lastDialog.setTitle(this.activity.getString(R.string.heads_up));
                    lastDialog.setMessage(this.activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                    lastDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getString(R.string.setting_face_got_it), new DialogConfirmListener(this));
                    // isScheduleOn goes only to the cancel listener.
                    lastDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.cancel), new ToggleDialogListener(this, isScheduleOn));
                    lastDialog.show();
                } else {
                    requestCameraSwitch();
                }
            }
        }
    }

    /**
     * Nothing is shown if inflation fails or cameraInfo is null. The dialog is not cancelable, so
     * one of its buttons must close it.
     */
    final void showUpgradeFailedDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        View inflate = layoutInflater.inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (inflate != null && this.cameraInfo != null) {
            String string = this.activity.getString(R.string.camera_setting_motionregion_more_tile);
            AlertDialog create = DialogUtils.createBuilder(this.activity).setTitle(string).setView(inflate).create();
            create.setCancelable(false);
            create.show();
            // Get-help exists only on Closeli. Elsewhere the button and its divider are both
            // hidden.
            if (ProductType.Closeli == AppConfig.product) {
                Button button = (Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp);
                button.setOnClickListener(new NewIssueDialogListener(this, create));
            } else {
                inflate.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(View.GONE);
                inflate.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(View.GONE);
            }
            Button button2 = (Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_try_again);
            Button button3 = (Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_later);
            button2.setOnClickListener(new RetryUpgradeListener(this, create));
            button3.setOnClickListener(new DismissDialogListener(this, create));
        }
    }

    private void updateFullscreenIcon(boolean isFullScreen) {
        if (this.changeConfigIcon != null) {
            if (isFullScreen) {
                this.changeConfigIcon.setImageResource(R.drawable.btn_fullscreen_close);
            } else {
                this.changeConfigIcon.setImageResource(R.drawable.btn_fullscreen_open);
            }
        }
    }

    /**
     * Only request code 3 is acted on, and never on ChinaMobile. Any denial goes to
     * PermissionUtils.onDenied whatever the code.
     */
    public void onPermissionResult(int requestCode, String[] strArr, int[] iArr) {
        if (PermissionUtils.allGranted(iArr)) {
            switch (requestCode) {
                case 3:
                    if (ProductType.ChinaMobile != AppConfig.product) {
                        handlePermissionGranted();
                    }
                    break;
                default:
                    break;
            }
        } else {
            PermissionUtils.onDenied(this.activity, strArr, requestCode);
        }
    }

    /**
     * Starts a plain thread and keeps no reference to it. It is skipped on ChinaMobile and
     * HemuPro.
     */
    final void startWatchdog() {
        if (!isChinaMobileOrHemuPro()) {
            new Thread(new UpdateLoopRunnable(this)).start();
        }
    }

    // Refreshes the UI roughly every 60 ms while updating is on.
    final void runPeriodicRefresh() {
        while (isUpdating) {
            // The sleep is 60 ms minus the time spent; 15 ms spent gives a 45 ms sleep, and 60 ms
            // or more gives 0. An interrupt is swallowed and the loop goes on.
            long delay = 60L - measureUiUpdateTime();
            try {
                Thread.sleep(Math.max(0L, delay));
            } catch (InterruptedException unused) {
            }
        }
    }

    /**
     * Called off the UI thread, runOnUiThread only posts, so this measures the posting time, not
     * the refresh itself.
     */
    private long measureUiUpdateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        refreshOnUiThread();
        return System.currentTimeMillis() - currentTimeMillis;
    }

    private void refreshOnUiThread() {
        this.activity.runOnUiThread(new AudioDecibelUpdater(this));
    }

    /**
     * Only type 1 is handled: the face button shows the "new" icon while FaceConfig reports a new
     * face. Other types are ignored.
     */
    public void onEventMainThread(PlayerEvent event) {
        switch (event.getType()) {
            case 1:
                if (this.faceButton != null) {
                    this.faceButton.setImageResource(FaceConfig.getInstance().hasNewFace() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public boolean isPanelShown() {
        return this.mPlayerToolbar != null && this.mPlayerToolbar.isShowing();
    }

    public void hidePanel() {
        if (this.mPlayerToolbar != null && this.mPlayerToolbar.isShowing()) {
            this.mPlayerToolbar.hide();
        }
    }

    /**
     * Shows the clock instead of currentTimeText. The course text is the first of today's schedule
     * items whose HH:mm range holds the current minute, ends inclusive, or "" when none does.
     */
    private void updateClockAndProgramName(long time) {
        String str;
        this.currentTimeText.setVisibility(View.GONE);
        this.clockView.setVisibility(View.VISIBLE);
        // SimpleDateFormat uses the default time zone and locale.
        String format = new SimpleDateFormat("HH:mm:ss").format(new Date(time));
        this.clockText.setText(format);
        String format2 = new SimpleDateFormat("HH:mm").format(new Date(time));
        Logger.debug("MediaPlayerController", "current_time is " + format2);
        Date date = new Date(time);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int dayOfWeek = instance.get(7);
        ArrayList<ScheduleItem> arrayList = new ArrayList<>();
        // Calendar starts the week on Sunday; the schedule list starts on Monday.
        if (dayOfWeek == 1) {
            Logger.debug("MediaPlayerController", "周日");
            arrayList.addAll(ScheduleManager.getInstance().getItemsOfDay(6));
        } else {
            int weekday = dayOfWeek - 1;
            Logger.debug("MediaPlayerController", "周：" + weekday);
            // Monday (2) maps to index 0 and Saturday (7) to 5, while Sunday takes 6 above.
            // weekday is used only for the log.
            int dayIndex = dayOfWeek - 2;
            arrayList.addAll(ScheduleManager.getInstance().getItemsOfDay(dayIndex));
        }
        int index = 0;
        String str2 = "";
        while (true) {
            if (index >= arrayList.size()) {
                str = "";
                break;
            }
            String startText = ((ScheduleItem) arrayList.get(index)).getStartTime();
            String endText = ((ScheduleItem) arrayList.get(index)).getEndTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            // Items with an empty start or end are skipped. A parse failure clears the text and
            // moves on to the next item.
            if (!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
                try {
                    // All three are parsed as bare HH:mm on one date, so only minutes of the day
                    // are compared. A range that crosses midnight, like 22:00 to 02:00, never
                    // matches.
                    long currentTime = simpleDateFormat.parse(format2).getTime();
                    long startTime = simpleDateFormat.parse(startText).getTime();
                    long endTime = simpleDateFormat.parse(endText).getTime();
                    Logger.debug("MediaPlayerController", "curTime is " + currentTime);
                    Logger.debug("MediaPlayerController", "startTime is " + startTime);
                    Logger.debug("MediaPlayerController", "endTime is " + endTime);
                    if (currentTime >= startTime && currentTime <= endTime) {
                        // Names of up to 4 characters are kept whole. Longer ones become 3
                        // characters plus "...", so "Mathematics" becomes "Mat...".
                        if (((ScheduleItem) arrayList.get(index)).getName().length() <= 4) {
                            str2 = ((ScheduleItem) arrayList.get(index)).getName();
                        } else {
                            str2 = ((ScheduleItem) arrayList.get(index)).getName().substring(0, 3) + "...";
                        }
                        str = str2 + " (" + ((ScheduleItem) arrayList.get(index)).getDetail() + ")";
                        break;
                    }
                } catch (ParseException unused) {
                    this.courseText.setText("");
                    Logger.debug("MediaPlayerController", "格式不正确");
                }
            }
            index++;
        }
        this.courseText.setText(str);
    }

    /**
     * Sets the clock's left margin from the number of visible icons (0 is VISIBLE). The density is
     * truncated to int, so 1.5 counts as 1.
     */
    final void layoutClockText() {
        int i = 0;
        if (this.faceEventIcon.getVisibility() == 0) {
            i = 1;
        }
        if (this.eventIcon.getVisibility() == 0) {
            i++;
        }
        if (this.audioIcon.getVisibility() == 0) {
            i++;
        }
        int intrinsicWidth = this.activity.getResources().getDrawable(R.drawable.ico_motion).getIntrinsicWidth();
        Logger.debug("MediaPlayerController", "motion width is " + intrinsicWidth);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.clockText.getLayoutParams();
        if (i == 0) {
            marginLayoutParams.leftMargin = ((int) DisplayUtils.getDensity(this.activity)) * 10;
        } else if (i < 3) {
            // Worked example: two icons 48 px wide at density 3 give 96 + 3*8*3 = 168. Three icons
            // use a gap of 5 instead, giving 144 + 3*5*4 = 204.
            marginLayoutParams.leftMargin = (i * intrinsicWidth) + (((int) DisplayUtils.getDensity(this.activity)) * 8 * (i + 1));
        } else {
            marginLayoutParams.leftMargin = (i * intrinsicWidth) + (((int) DisplayUtils.getDensity(this.activity)) * 5 * (i + 1));
        }
        this.clockText.setLayoutParams(marginLayoutParams);
    }

    /**
     * Each call builds a new dialog and replaces the stored one that the showing and dismiss
     * checks read. It sits at the top (48 is Gravity.TOP), pushed down by rootLayout's height and
     * as wide as the display. The window and content are set after show().
     */
    final void showAddDeviceDialog() {
        this.dialog = new AlertDialog.Builder(this.activity, R.style.PopupDialog).create();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(48);
        attributes.y = this.rootLayout.getHeight();
        window.setAttributes(attributes);
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.layout_add_device_dialog, null);
        bindAddDeviceButtons(inflate);
        this.dialog.setContentView(inflate, new RelativeLayout.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth(), -2));
    }

    public boolean isAddDeviceDialogShowing() {
        return this.dialog != null ? this.dialog.isShowing() : false;
    }

    public void dismissAddDeviceDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * All five items share one listener, which has to tell them apart by the clicked view.
     */
    private void bindAddDeviceButtons(View view) {
        view.findViewById(R.id.dialog_tv_add_gateway).setOnClickListener(addDeviceClickListener);
        view.findViewById(R.id.dialog_tv_add_immersion_sensor).setOnClickListener(addDeviceClickListener);
        view.findViewById(R.id.dialog_tv_add_humiture_sensor).setOnClickListener(addDeviceClickListener);
        view.findViewById(R.id.dialog_tv_add_body_sensor).setOnClickListener(addDeviceClickListener);
        view.findViewById(R.id.dialog_tv_add_guard_sensor).setOnClickListener(addDeviceClickListener);
    }

    /**
     * The activity is looked up by name at run time. If the class is absent, the error is printed
     * and nothing starts.
     */
    private void openAddSensorActivity(String str) {
        Intent intent = null;
        try {
            intent = new Intent(this.activity, Class.forName("com.closeli.ipc.discovery.AddSensorActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("com.arcsoft.closeli.sensorType", str);
        this.activity.startActivity(intent);
    }

}
