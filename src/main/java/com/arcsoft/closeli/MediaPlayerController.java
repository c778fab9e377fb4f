/*
 * Builds and runs the floating player overlay for one camera. The constructor inflates a layout
 * chosen by product type and by phone or tablet, adds it to the WindowManager next to two small
 * overlay windows (a timeline thumbnail and a zoom bar), and wires each control's listener. It
 * ends with applyOrientation, which lays out every part again whenever the configuration changes.
 * As the PlaybackListener of the shared RecordSource, it turns timeline and range callbacks into
 * handler messages; playback requests go out through callbackSink, host-screen state is read
 * through host, and camera commands travel over XMPP or the purchase manager under a progress
 * dialog that closeCommandProgress closes. Two handlers, handler and controlsHideHandler, carry
 * numbered timers, and the same number means different things on each. destroy must run once to
 * remove the windows and unregister from EventBus, the camera and the record source.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.audio.AudioLevel;
import com.arcsoft.closeli.callback.RefreshCallback;
import com.arcsoft.closeli.cloud.RecordSource;
import com.arcsoft.closeli.cloud.ThumbnailTask;
import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.device.DeviceFilter;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.event.PlayerEvent;
import com.arcsoft.closeli.face.FaceConfig;
import com.arcsoft.closeli.face.FaceRecognitionManagerActivity;
import com.arcsoft.closeli.login.AutoLoginChecker;
import com.arcsoft.closeli.manager.PlayerManager;
import com.arcsoft.closeli.media.MediaInfo;
import com.arcsoft.closeli.playback.PlaybackListener;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.schedule.ScheduleItem;
import com.arcsoft.closeli.schedule.ScheduleManager;
import com.arcsoft.closeli.screenshot.ScreenshotManager;
import com.arcsoft.closeli.service.ServiceManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.talk.AudioTalkCallback;
import com.arcsoft.closeli.talk.AudioTalkStatus;
import com.arcsoft.closeli.setting.EventSaveEditActivity;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.suite.SuitePagerAdapter;
import com.arcsoft.closeli.support.SupportActivity;
import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.EventLogger;
import com.arcsoft.closeli.ui.LiveControl;
import com.arcsoft.closeli.ui.LockStatus;
import com.arcsoft.closeli.ui.PlayerToolbar;
import com.arcsoft.closeli.utils.OrientationController;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.MultiClickDetector;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.PlaybackTimer;
import com.arcsoft.closeli.utils.RecordFormatter;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.AudioTalkForCloseliView;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.EmergencyCallDialog;
import com.arcsoft.closeli.widget.FisheyeModePopup;
import com.arcsoft.closeli.widget.IconImageSpan;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.OverlayView;
import com.arcsoft.closeli.widget.PlayerBarTouchListener;
import com.arcsoft.closeli.widget.PlayerPopup;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppCommandParam;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.CameraContext;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.view.EventDialog;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Drives the player bar for one camera: it finds the bar's views in rootView, shows or hides each
 * one by AppConfig flags and cameraInfo abilities, and wires their listeners.
 *
 * Drives the player screen's controls, overlays and camera commands, and receives playback events
 * as a PlaybackListener.
 *
 * Drives the player screen's controls for portrait, landscape, suite and dark-theme layouts. It
 * also loads timeline thumbnails, starts and stops audio talk over XMPP, saves screenshots and
 * shows the day picker. Handler message codes (25, 29, 30, 31, 39, 42) act as timers, and each is
 * cleared before it is rescheduled.
 *
 * Drives the camera player screen: wires the PTZ panel and timeline action buttons to their
 * listeners, sizes the PTZ panel, starts cloud download and delete tasks for a selected time
 * range, and opens the related screens for the current camera.
 *
 * Drives the player's control overlay. It shows and auto-hides the controls, enables them by play
 * state, runs the audio talk panel and switches between live and playback views.
 *
 * Drives the player chrome for one camera: timeline, manager mode, banners, clock, dialogs and the
 * add-device popup. Most state queries go through host, and each one falls back to a fixed default
 * while host is null.
 */
public class MediaPlayerController implements PlaybackListener {
	/**
	 * Codes posted to handler. hideControls removes any pending delayed code before posting the
	 * immediate one, so a late delayed hide cannot follow an immediate hide. hideControlsDelayed
	 * also removes the pending delayed code before rescheduling it, so only one delayed hide is
	 * ever queued.
	 */
	final private static int MSG_HIDE_LIVE = 2;
	final private static int MSG_HIDE_LIVE_DELAY = 3;
	/**
	 * handler code for the talk auto-hide. stopAudioTalk posts it AppConfig.autoHideDelay ms ahead
	 * when the host is ready and the delay is positive. startAudioTalk and cancelPendingActions
	 * remove it, so a hide cannot land while talk is running.
	 */
	final private static int MSG_DELAY_HIDE = 10013;

	/**
	 * Shared by createThumbnailOverlay and createZoomOverlay, which each build a new object and
	 * store it here. After construction the field therefore holds the zoom overlay's window
	 * parameters.
	 */
	WindowManager.LayoutParams layoutParams;
	private ViewSwitcher mainViewSwitcher;
	/**
	 * The Timeline view.
	 */
	Timeline timeline;
	/**
	 * The loader view that loadTimelineRange and loadTimelineSpan make visible when they load
	 * backwards. No code in this class hides it again.
	 */
	View playerView;
	TextView timeText;
	TextView dateLabel;
	View clockView;
	TextView clockText;
	private TextView courseText;
	ImageView eventTypeOneIcon;
	ImageView eventTypeThreeIcon;
	ImageView eventTypeTwoIcon;
	TextView currentDayText;
	private ImageButton liveButton;
	private View controlsRow;
	private TextView shopLabel;
	private View helpBar;
	private View favoritesRow;
	private ImageButton faceButton;
	ImageButton eventButton;
	private ImageButton shopButton;
	private ImageButton captureButton;
	private ImageButton helpButton;
	private ImageButton clipButton;
	ImageButton followButton;
	/**
	 * Read by isRecordEnabled, which makes refreshTimeline skip loading, and by
	 * refreshRecordState, which shows the recording time label only while this is true.
	 */
	boolean isRecording;
	/**
	 * Built by initAudioTalk and released and nulled by destroy. getTalkLevel returns null once
	 * this is null, so every talk path that goes through getTalkLevel does nothing after destroy.
	 */
	AudioTalkController audioSwTalkController;
	/**
	 * Built lazily by showViewFinder on its first event and reused after that. Because the dialog
	 * is built only once, the download server of the first event shown is the one it keeps.
	 * destroy destroys it.
	 */
	private EventDialog liveController;
	private TextView speedText;
	private TextView audioTalkMessageView;
	private TextView audioTalkMessageText;
	private TextView dateTextView;
	private LinearLayout leftPanel;
	LinearLayout playerContainer;
	LiveControl cameraView;
	/**
	 * The event chosen by updateSelectedRecord. updateRecordAt and showRecordInfo clear it. It
	 * decides whether showRecord takes the event path, whether getCurrentRecord looks up events or
	 * plain records, and whether onRangeLoadFinished may start playback by itself.
	 */
	CloudRecord currentRecord;
	FisheyeModePopup progressPopup;
	/**
	 * The view used for AudioTalk.
	 */
	AudioTalkForHeMuView audioTalkView;
	TextView statusText;
	TextView talkTimeText;
	LinearLayout talkLayout;
	PlayerToolbar toolbar;
	SettingsSwitch turnOnSwitch;
	View turnOnPanel;
	LinearLayout pagerIndicatorLayout;
	private ImageButton zoomButton;
	ViewPager pager;
	ImageButton playButton;
	ImageButton pauseButton;
	ImageButton timelineZoomButton;
	ImageButton nextButton;
	ImageView thumbnailView;
	private ImageView currentDayLayout;
	private View loadingLayout;
	VerticalSeekBar volumeBar;
	int selectedIndex;
	View loadingView;
	View bottomOverlay;
	private View extraOverlay;
	PlaybackTimer playbackTimer;
	/**
	 * The add-device popup. showAddDeviceDialog replaces it on each call, and
	 * isAddDeviceDialogShowing and dismissAddDeviceDialog work only on the latest one.
	 */
	Dialog dialog;
	OverlayView talkCircle;
	View ptzCurrentTimeView;
	private View favoritePtzView;
	private ImageButton ptzLeftButton;
	private ImageButton ptzRightButton;
	private ImageButton ptzUpButton;
	private ImageButton ptzDownButton;
	PlayerState playerState;
	private ImageView changeConfigIcon;
	ShareDialog shareDialog;
	AlertDialog alertDialog;
	/**
	 * Set from outside through setHandler. It is separate from the handler field, which receives
	 * every message this class posts.
	 */
	Handler flowHandler;
	private RelativeLayout rootLayout;
	private RelativeLayout bottomBarLayout;
	private LinearLayout bottomBarLayout2;
	private ViewGroup actionBarLayout;
	ToggleButton voiceToggle;
	private ToggleButton fullscreenToggle;
	ImageButton screenshotButton;
	private ToggleButton recordToggle;
	TextView dateText;
	private ImageButton ptzButton;
	private ToggleButton talkToggle;
	ToggleButton lockToggle;
	/**
	 * Looked up in the activity's own views, not in rootView, and only when
	 * AppConfig.supportSnapshot is set. Otherwise it stays null, and showCountLabel and
	 * hideCountLabel check for that.
	 */
	TextView countLabel;
	// to record video size of a camera
	// width and height of the product's video aspect ratio
	final int[] videoAspect = AppConfig.productType.getScreenIds();
	public boolean isLandscape = false;
	public boolean isLiveActive = false;
	public boolean isPaused = false;
	/**
	 * runPeriodicRefresh loops on its own thread for as long as this is true. The thread started
	 * by startWatchdog ends only when it is cleared.
	 */
	public boolean isTalkPressed = false;
	/**
	 * Cleared by startAudioTalk and set again by stopAudioTalk, showControls, fadeOutControllers
	 * and message 3 on controlsHideHandler. fadeOutControllers and onSwipeGesture hide the
	 * landscape controls only while it is true, so the controls stay up during talk.
	 */
	private boolean autoHide2 = true;
	/**
	 * Set by showControls and cleared by fadeOutControllers. isPointInView reads it: in landscape
	 * while it is true, the hit band is the gap between the bottom of rootLayout and the top of
	 * the action bar, not the target view's own height.
	 */
	boolean controlsLocked = false;
	private float savedVolume = 1.0f;
	/**
	 * Comes from the intent extra that marks an open from the event page. When it is true, the
	 * settings icon and the event-play row are hidden, and the landscape event button stays hidden
	 * in applyOrientation.
	 */
	private boolean eventsDisabled = false;
	/**
	 * Gates the bottomLayout show and hide in showControls, fadeOutControllers, onSwipeGesture and
	 * message 4. updateControlsState(true, …) clears it.
	 */
	boolean audioTalkMode = false;
	boolean rotationEnabled = true;
	private boolean isLandscapeZoomed = false;
	// screen size, long side first
	/**
	 * Holds an on-screen x and y; only index 1 (y) is read, in updateTalkLayout, to place the talk
	 * tips in landscape.
	 *
	 * Holds the x and y positions, in that order.
	 *
	 * In layoutPtzPanel index 0 is used as the total available height and index 1 as the base from
	 * which the video height is derived.
	 */
	int[] screenSize = new int[2];
	/**
	 * Set by updateTalkLayout just before its first stopTalkSession call and cleared by
	 * audioTalkTimedOut. After a timeout, the next updateTalkLayout sends the stop request again.
	 */
	boolean talkStarted = false;
	/**
	 * Copied from AppConfig once, when the controller is built, so later changes to the global
	 * flag do not reach this instance.
	 *
	 * Read once when the instance is created, so later changes to AppConfig do not reach this
	 * controller.
	 */
	boolean isTalkConfigEnabled = AppConfig.supportTalkConfig;
	/**
	 * Set by updateSetting whenever key 68 is sent. sendParamCommand also sends 68, but it does
	 * not set this flag.
	 */
	boolean firstConfigDone = false;
	/**
	 * Set by destroy before the windows are removed. updateMagicZoomVisibility and
	 * updateTalkTipsBackground return early once it is true, so late callbacks leave the removed
	 * views alone.
	 */
	boolean isDestroyed = false;
	private boolean dvrPlanSupported = true;
	boolean hadUserPayed = false;
	boolean purchaseChecked = false;
	/**
	 * Handles replies to commands sent on the XMPP path by sendDeviceCommand and sendParamCommand.
	 */
	private final XmppCallback xmppCallback = new MediaPlayerController$1(this);
	private View adView = null;
	private AlertDialog lastDialog = null;
	boolean firstShow = true;
	/**
	 * Handles replies to the same commands when they take the PurchaseManager path, which happens
	 * when AppConfig.useServerCommands is set.
	 */
	private PurchaseCallback purchaseCallback = new MediaPlayerController$39(this);
	/**
	 * Used only to format log lines. It starts in the device's default time zone until
	 * refreshTimeZone replaces it with a 12- or 24-hour format in the camera's zone.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
	private RefreshCallback eventCallback = new MediaPlayerController$50(this);
	/**
	 * Receives the numbered messages posted across this class, such as 2, 3, 24, 25, 26, 27, 28,
	 * 29, 30, 31, 33, 35, 36, 37, 39, 42 and 10013. Only some of these are handled by its own
	 * listener; controlsHideHandler is a separate queue.
	 */
	Handler handler = new MediaPlayerController$61(this);
	/**
	 * Posted by initPanels and updateTimelineAvailability. updateTimelineAvailability removes it
	 * before posting, so only one copy is queued. cancelPendingActions and destroy remove it.
	 */
	public Runnable hideRunnable = new MediaPlayerController$72(this);
	/**
	 * Installed as the talk level's listener by initAudioTalk and again by startAudioTalk each
	 * time talk begins.
	 */
	final AudioTalkCallback eventListener = new MediaPlayerController$83(this);
	/**
	 * Added to cameraInfo in the constructor and removed in destroy.
	 */
	private CameraChangeListener cameraInfoListener = new MediaPlayerController$94(this);
	View.OnClickListener clickListener = new MediaPlayerController$31(this);
	Activity activity;
	CameraInfo cameraInfo;
	RecordSource deviceManager;
	PlaybackDelegate callbackSink;
	private PlayerBarTouchListener playerBarOwner;
	private boolean hideSettingOnAli;
	final View rootView;
	WindowManager windowManager;
	DisplayMetrics displayMetrics;
	private LayoutForTouch touchLayout;
	OrientationController orientationListener;

	/**
	 * Order matters. Everything initPlayerBar reads (darkTheme, eventsDisabled, dvrPlanSupported,
	 * hideSettingOnAli, screenSize) is set first. rootView is added to the window before
	 * bindToContext adds the thumbnail and zoom overlays. applyOrientation runs last, because it
	 * hides those overlays and needs every view field to be filled.
	 */
	public MediaPlayerController(Activity activity, CameraInfo cameraInfo,
                                 PlayerBarTouchListener playerBarOwner, PlaybackDelegate callbackSink) {
		// Registering on the default bus routes PlayerEvent posts to onEventMainThread. destroy
		// unregisters; until it does, the bus keeps a reference to this controller.
		EventBus.getDefault().register(this);

		this.activity = activity;
		// a tablet's bar is laid out as a tablet's; its player opens the tablet's recorded videos
		darkTheme = DeviceUtils2.isPhone(activity);
		rotationEnabled = DeviceUtils.isRotationEnabled(this.activity);

		// Both flags fall back to a default when absent: events stay enabled, and the DVR plan
		// counts as supported unless the "SupportDVRPlan" preference is false.
		eventsDisabled = this.activity.getIntent().getBooleanExtra(
				"com.arcsoft.closeli.FromEventPage", false);
		dvrPlanSupported = SharedPrefs
				.open(this.activity, "GeneralInfo").getBoolean("SupportDVRPlan", true);

		this.cameraInfo = cameraInfo;
		// Paired with the removeListener call in destroy.
		this.cameraInfo.addListener(cameraInfoListener);

		// The RecordSource instance is shared. setDevice points it at this camera, and addListener
		// makes this controller receive its timeline and range callbacks until destroy removes it.
		deviceManager = RecordSource.getInstance();
		deviceManager.setDevice(this.cameraInfo.getDeviceId());
		deviceManager.addListener(this);
		
		this.callbackSink = callbackSink;
		this.playerBarOwner = playerBarOwner;
		
		// hideSettingOnAli is computed only for CloseliAli and otherwise keeps its false default.
		// On CloseliAli, when it is true, the settings icon, the H5 pager and the suite center
		// controls are shown; when false, they are hidden.
		if (AppConfig.productType == ProductType.CloseliAli) {
			hideSettingOnAli = AppConfig.forceHideSettings
					|| !DeviceUtils2.isSettingsSupported(this.cameraInfo.getModel());
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		// Three layouts: suite for CloseliAli, the Hemu layout for ChinaMobile or HemuPro on
		// phones (isChinaMobileOrHemuPro needs darkTheme, which was set above), and the default
		// layout for everything else.
		if (AppConfig.productType == ProductType.CloseliAli) {
			rootView = inflater.inflate(R.layout.player1bar_suite, null);
		} else {
			if (isChinaMobileOrHemuPro()) {
				rootView = inflater.inflate(R.layout.player1bar_hemu, null);
			} else {
				rootView = inflater.inflate(R.layout.player1bar, null);
			}
		}
		
		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// The long side goes into index 0 whatever the current orientation, so screenSize[1] is
		// always the short side. Portrait code uses it as the screen width when it derives the
		// video height. Example: 1080x1920 in either orientation gives {1920, 1080}.
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			screenSize[0] = displayMetrics.heightPixels;
			screenSize[1] = displayMetrics.widthPixels;
		} else {
			screenSize[0] = displayMetrics.widthPixels;
			screenSize[1] = displayMetrics.heightPixels;
		}
		
		// to capture onTouchEvent from the playerBar
		touchLayout = (LayoutForTouch) rootView
				.findViewById(R.id.player1bar_viewcontainer);
		// Paired with removeTouchListener in destroy, which must see the same playerBarOwner
		// instance.
		touchLayout.addTouchListener(this.playerBarOwner);

		// initPlayerBar finds most view fields. initBottomBar and initPlayerViews then rely on
		// them, and on isLandscape, which is still false here, so every piece is first laid out
		// for portrait.
		initPlayerBar();
		initBottomBar();
		initPlayerViews();
		
		// Posts the immediate hide code. It runs later on the looper, after the window is added.
		hideControls();
		
		Configuration configuration = activity.getResources().getConfiguration();
		// The window's first parameters differ by orientation only in their flags.
		// applyOrientation at the end replaces them through updateViewLayout.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, 0x0508,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(rootView, params);
		} else {
			isLandscape = false;
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, 0x0808,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(rootView, params);
		}

		// Created only after initPlayerBar, so nothing called during initPlayerBar may use
		// orientationListener.
		orientationListener = new OrientationController(activity);

		enableOrientationListener(activity);

		// Creates loadingView and bottomOverlay as windows of their own. applyOrientation,
		// handleTouchEvent and destroy all use them, so this must run before any of those.
		bindToContext(activity);

		// layoutPtzPanel needs screenSize, displayMetrics and videoAspect, and all three are set
		// by now.
		initPanels();
		
		initAudioTalk();
		
		initVideoQualityControls();

		// Runs the full orientation layout once for the starting configuration, on a rootView that
		// is already attached.
		applyOrientation(configuration);
	}

    /**
     * Any value other than "On" (case-insensitive), including null, checks both toggles; "On"
     * unchecks both. The change listeners stay attached, so each toggle whose state changes
     * reports it. Both hint texts are hidden afterwards.
     */
    public void setVideoQualityState(String state) {
		if (!AppConfig.supportVideoQuality) { return; }

		ToggleButton tb1 = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_video_quality);
		ToggleButton tb2 = (ToggleButton) rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);

		if ("On".equalsIgnoreCase(state)) {
			tb1.setChecked(false);
			tb2.setChecked(false);
		} else {
			tb1.setChecked(true);
			tb2.setChecked(true);
		}
		rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg).setVisibility(View.GONE);
		rootView.findViewById(R.id.player1bar_tv_video_quality_msg).setVisibility(View.GONE);
	}

	/**
	 * Turns the listener on only while it exists and rotation is enabled on the device.
	 */
	private void enableOrientationListener(Activity activity) {
		if (orientationListener != null && rotationEnabled) {
			orientationListener.enable();
		}
	}

	/**
	 * Called from destroy. Because the field is nulled, enableOrientationListener can no longer
	 * turn the listener back on.
	 */
	private void disableOrientationListener() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		orientationListener = null;
	}

    public void setHandler(Handler handler) {
        this.flowHandler = handler;
    }

	public void setScreenSize(int[] size) {
		// The array is stored, not copied, so later writes by the caller show up here.
		screenSize = size;
	}
	
	/**
	 * Hit test against screen positions with strict bounds, so points on an edge count as outside.
	 * The caller supplies width and height; the view's own size is not used. Example in portrait:
	 * a view at (100, 500) with width 200 and height 80 takes x from 101 to 299 and y from 501 to
	 * 579.
	 */
	public boolean isPointInView(float x, float y, View targetView, int width, int height) {
		int posX = (int)x;
		int posY = (int)y;
		boolean flag = false;
		int[] rootLocation = new int[2];
		int top;
		int bottom;
		int left = 0;
		int right = 0;
		this.rootLayout.getLocationOnScreen(rootLocation);

		int[] actionBarLocation = new int[2];
		this.actionBarLayout.getLocationOnScreen(actionBarLocation);
		int[] viewLocation = new int[2];
		targetView.getLocationOnScreen(viewLocation);
		left = viewLocation[0];
		right = left + width;
		// In landscape, the horizontal start comes from rootLayout's left edge instead of the
		// target view's.
		if (this.isLandscape) {
			// in landscape the horizontal bounds start at the root layout
			left = rootLocation[0];
			right = left + width;
			if (this.controlsLocked) {
				// While the controls are up, the vertical band runs from the bottom of rootLayout
				// to the top of the action bar, so taps on the video area between the two bars
				// count.
				top = rootLocation[1] + this.rootLayout.getHeight();
				bottom = actionBarLocation[1];
			} else {
				top = viewLocation[1];
				bottom = top + height;
			}
			if ((posX > left) && (posX < right) && (posY > top) && (posY < bottom)) {
				flag = true;
			}
		} else {
			top = viewLocation[1];
			bottom = top + height;
			if ((posX > left) && (posX < right) && (posY > top) && (posY < bottom)) {
				flag = true;
			}
		}
		return flag;
	}

    public void hideControls() {
		handler.removeMessages(MSG_HIDE_LIVE_DELAY);
		handler.sendEmptyMessage(MSG_HIDE_LIVE);
	}

    public void hideControlsDelayed(int delay) {
		handler.removeMessages(MSG_HIDE_LIVE_DELAY);
		handler.sendEmptyMessageDelayed(MSG_HIDE_LIVE_DELAY, delay);
	}

    /**
     * Clears the delayed talk hide, code 26, the two overlay windows, codes 29 and 30 (30 being
     * the one stopTalkSession schedules 15000 ms ahead) and the queued hideRunnable. In manager
     * mode it also stops range playback and resets the play icon.
     */
    public void cancelPendingActions() {
        handler.removeMessages(MSG_DELAY_HIDE);
        handler.removeMessages(26);
        resetPlaybackState();
        handler.removeMessages(29);
        handler.removeMessages(30);
        handler.removeCallbacks(hideRunnable);

        if (isTimelineShown()) {
            setPlaying(false);
        }

	}
	/**
	 * Call once. WindowManager.removeView throws for a view that is no longer attached, and
	 * rootView, loadingView and bottomOverlay are removed here without a check. Talk, the event
	 * dialog and the toolbar are released and nulled first.
	 */
	public void destroy() {
		EventBus.getDefault().unregister(this);

		if (audioSwTalkController != null) {
			audioSwTalkController.release();
			audioSwTalkController = null;
		}

		if (liveController != null) {
			liveController.destroy();
			liveController = null;
		}
		
		if (toolbar != null) {
			toolbar.release();
			toolbar = null;
		}

		// Set before any view is removed, so callbacks that check isDestroyed stop touching views
		// from here on.
		isDestroyed=true;
		touchLayout.removeTouchListener(playerBarOwner);
		windowManager.removeView(rootView);
		handler.removeCallbacks(hideRunnable);
		timeline.release();
        cameraView.release();

		deviceManager.removeListener(this);
		
		cameraInfo.removeListener(cameraInfoListener);
		disableOrientationListener();

		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		// A null token removes every pending message and runnable on handler, including those
		// posted after the removeCallbacks call above. controlsHideHandler is a separate queue.
		handler.removeCallbacksAndMessages(null);
		
	    windowManager.removeView(loadingView);
	    windowManager.removeView(bottomOverlay);
	    // extraOverlay exists only after setSelectorVisible has run at least once.
	    if (extraOverlay != null) {
	    	windowManager.removeView(extraOverlay);
	    }
	    
	    PlayerManager.getInstance().release();
	}

    LinearLayout bottomLayout;
    private View audioTalkTipsView;
    LinearLayout faceContainer;
    ImageButton actionButton;
    private ImageButton lockButton;
    ImageView arrowIcon;
    TextView audioTalkPromptText;
    private TextView talkTitleText;
    boolean darkTheme = true;

    /**
     * Each feature is gated by an AppConfig flag and, where relevant, a camera ability. A
     * supported feature gets its listener; an unsupported one has its container set to 8, which
     * hides it. Fields such as ptzButton, talkCircle, audioTalkTipsView, countLabel,
     * faceContainer, pager, changeConfigIcon and lockButton stay null when their feature is off.
     */
    private void initPlayerBar()
    {
        View view = rootView;
        Resources resources = activity.getResources();
        mainViewSwitcher = (ViewSwitcher)view.findViewById(R.id.player1bar_vs_main);
        rootLayout = (RelativeLayout)view.findViewById(R.id.player1bar_toolbar);
        bottomBarLayout = (RelativeLayout)view.findViewById(R.id.player_controler);
        bottomBarLayout2 = (LinearLayout)view.findViewById(R.id.player1bar_btns);
        actionBarLayout = (ViewGroup)view.findViewById(R.id.player_actionbar);
        voiceToggle = (ToggleButton)view.findViewById(R.id.voice);
        fullscreenToggle = (ToggleButton)view.findViewById(R.id.player1bar_tb_fullscreen);
        screenshotButton = (ImageButton)view.findViewById(R.id.screenshot);
        recordToggle = (ToggleButton)view.findViewById(R.id.record);
        dateText = (TextView)view.findViewById(R.id.recording_time);
        timeline = (Timeline)view.findViewById(R.id.timeline);
        // Cameras without an unlimited timeline have the timeline clamped to start at the camera's
        // own start time.
        if(!cameraInfo.hasUnlimitedTimeline())
            timeline.setStartTime(cameraInfo.getTimelineStart());
        // The timeline uses the camera's time zone, not the phone's, so day boundaries follow the
        // camera.
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(DeviceUtils2.is24HourFormat(activity));
        timeline.setDelegate(new TimelineDelegate(this, view));
        // Recordings an earlier player already loaded for this camera show at once.
        timeline.refresh();
        playerView = view.findViewById(R.id.loutArchLoader);
        if(AppConfig.supportVoice && cameraInfo.supportsAudio())
        {
            SharedPrefs sharedPrefs = SharedPrefs.open(activity, "GeneralInfo");
            // A checked voice toggle means muted; setDevice sets volume 0 when it is checked. The
            // saved "LivePreviewMute" choice is restored before the listener is attached, so
            // restoring it does not write it back.
            if(sharedPrefs.getBoolean("LivePreviewMute", false))
                voiceToggle.setChecked(true);
            voiceToggle.setOnCheckedChangeListener(new LivePreviewMuteListener(this, sharedPrefs));
        } else
        {
            view.findViewById(R.id.player1bar_rl_voice).setVisibility(8);
        }
        // Fullscreen is offered only on phones with the feature enabled. The face recognition
        // block below hides it again whenever face recognition is supported.
        if(!AppConfig.supportFullscreen || !darkTheme)
            view.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(8);
        talkToggle = (ToggleButton)view.findViewById(R.id.player1bar_tb_talk);
        if(AppConfig.supportAudioTalk && cameraInfo.supportsAudio())
        {
            audioTalkTipsView = view.findViewById(R.id.player1bar_ll_audio_talk_tips);
            audioTalkTipsView.setOnClickListener(new EmptyClickListener(this));
            // The talk toggle starts disabled and not clickable. updateTalkButton enables it
            // later, and taps go through PermissionClickListener first.
            talkToggle.setEnabled(false);
            talkToggle.setClickable(false);
            talkToggle.setOnClickListener(new PermissionClickListener(this));
            view.findViewById(R.id.player1bar_audiotalk_close).setOnClickListener(new AudioTalkCloseClickListener(this));
            talkCircle = (OverlayView)view.findViewById(R.id.player1bar_talkback_hold);
            if(isAudioTalkView())
            {
                String tipPart1 = resources.getString(R.string.audio_talk_tap_stop_tip_part1);
                String tipPart2 = resources.getString(R.string.audio_talk_tap_stop_tip_part2);
                // Builds "part1 icon part2". The span covers the four letters of "icon" after the
                // first space. Example: a part1 of "Tap" (length 3) gives span start 4 and end 8,
                // which is exactly "icon".
                SpannableString tipText = new SpannableString((new StringBuilder()).append(tipPart1).append(" icon ").append(tipPart2).toString());
                Drawable talkIcon = resources.getDrawable(R.drawable.talk_back_p);
                // The icon is drawn 15dp square. At density 2.0 that is 30 by 30 pixels.
                talkIcon.setBounds(0, 0, (int)(displayMetrics.density * 15F), (int)(displayMetrics.density * 15F));
                // The icon replaces the word "icon" between the two tip parts
                tipText.setSpan(new IconImageSpan(talkIcon, 1), tipPart1.length() + 1, tipPart1.length() + 5, 17);
                ((TextView)rootView.findViewById(R.id.audio_talk_stop_tips)).setText(tipText);
                ((TextView)rootView.findViewById(R.id.audio_talk_stop_land_tips)).setText(tipText);
            }
            talkCircle.init();
            talkCircle.setAudioTalkViewListener(new AudioTalkTouchCallback(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_talk).setVisibility(8);
            // Without talk, the Hemu layout's bottom talk icon is hidden as well as the toolbar's
            // talk container.
            if(usesAlternateLayout())
                findControlView(R.id.player1bar_bottom_iv_talk).setVisibility(8);
        }
        audioTalkPromptText = (TextView)view.findViewById(R.id.audio_talk_prompt);
        if(AppConfig.supportSnapshot)
        {
            countLabel = (TextView)activity.findViewById(R.id.player1bar_tv_tips);
            // Touches on the snapshot container go to AudioTalkTouchListener, not to a click
            // listener.
            view.findViewById(R.id.player1bar_ll_snapshot).setOnTouchListener(new AudioTalkTouchListener(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_screenshot).setVisibility(8);
        }
        if(AppConfig.supportManualRecord)
            recordToggle.setOnCheckedChangeListener(new RecordToggleListener(this));
        else
            view.findViewById(R.id.player1bar_rl_manual_record).setVisibility(8);
        if(AppConfig.supportDial)
            view.findViewById(R.id.player1bar_ib_dial).setOnClickListener(new PhoneCallClickListener(this));
        else
            view.findViewById(R.id.player1bar_rl_dial).setVisibility(8);
        // PTZ needs both the global flag and a PTZ model, checked here from the camera's PTZ type.
        if(AppConfig.supportPtz && DeviceUtils.isPtzModel(cameraInfo.getPtzType()))
        {
            ptzButton = (ImageButton)view.findViewById(R.id.player1bar_ib_ptz);
            ptzButton.setOnClickListener(new PtzClickListener(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_ptz).setVisibility(8);
        }
        lockToggle = (ToggleButton)view.findViewById(R.id.magic_zoom);
        // Only cameras with magic zoom get a listener. Others hide the container, but lockToggle
        // is still looked up so later calls can use it.
        if(cameraInfo.supportsMagicZoom())
            view.findViewById(R.id.player1bar_rl_magic_zoom).setOnClickListener(new MediaPlayerController$37(this));
        else
            view.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(8);
        followButton = (ImageButton)view.findViewById(R.id.player1bar_ib_follow);
        // Only CloseliSMB shows the follow button. Its icon shows the action a tap will take:
        // cancel for a followed camera, add otherwise.
        if(AppConfig.productType == ProductType.CloseliSMB)
        {
            view.findViewById(R.id.player1bar_rl_follow).setVisibility(0);
            followButton.setImageResource(cameraInfo.isFollowed() ? R.drawable.btn_cancel_favorite_style : R.drawable.btn_add_favorite_style);
            followButton.setOnClickListener(new MediaPlayerController$38(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_follow).setVisibility(8);
        }
        eventButton = (ImageButton)view.findViewById(R.id.player1bar_ib_event);
        eventButton.setOnClickListener(new EventClickListener(this));
        clipButton = (ImageButton)view.findViewById(R.id.player1bar_ib_favorites);
        clipButton.setOnClickListener(new FavoritesClickListener(this));
        shopButton = (ImageButton)view.findViewById(R.id.player1bar_ib_shop);
        // The shop needs the global flag, the DVR plan preference and a camera that allows the
        // shop. The same three-part test decides shopLabel further down.
        if(AppConfig.supportShop && dvrPlanSupported && cameraInfo.isShopAvailable())
            shopButton.setOnClickListener(new ShopClickListener(this));
        else
            view.findViewById(R.id.player1bar_shop).setVisibility(8);
        helpButton = (ImageButton)view.findViewById(R.id.player1bar_ib_help);
        if(!AppConfig.supportHelp)
            view.findViewById(R.id.player1bar_help).setVisibility(8);
        else
            helpButton.setOnClickListener(new HelpClickListener(this));
        // None of the toolbar features is available
        if((!AppConfig.supportVoice || !cameraInfo.supportsAudio()) && !AppConfig.supportSnapshot && !AppConfig.supportManualRecord && !AppConfig.supportDial && (!AppConfig.supportPtz || cameraInfo.getPtzType() <= 0))
            AppConfig.showToolbarButtons = false;
        dateTextView = (TextView)view.findViewById(R.id.player1bar_tv_maintitle);
        // Holds the camera name as the bar's title. setDateText and exitManagerMode set it again.
        dateTextView.setText(cameraInfo.getName());
        dateTextView.setOnClickListener(new MediaPlayerController$69(this));
        if(usesAlternateLayout()){
        	changeConfigIcon = (ImageView)view.findViewById(R.id.player1bar_ib_change_config);
        	changeConfigIcon.setOnClickListener(new MediaPlayerController$45(this));
        }
        arrowIcon = (ImageView)view.findViewById(R.id.player1bar_ib_setting);
        int settingVisibility;
        // Settings are hidden when opened from the event page or when unsupported. On CloseliAli
        // they are also hidden unless hideSettingOnAli is set; otherwise they are shown.
        if(eventsDisabled || !AppConfig.supportSettings)
            settingVisibility = 8;
        else
        if(AppConfig.productType == ProductType.CloseliAli && !hideSettingOnAli)
            settingVisibility = 8;
        else
            settingVisibility = 0;
        arrowIcon.setVisibility(settingVisibility);
        // The icon follows a fixed order: the add icon when showAddButton is set, then the update
        // badge or the plain settings icon when setting updates are supported, and otherwise the
        // more icon.
        if(AppConfig.showAddButton)
            arrowIcon.setImageResource(R.drawable.nav_add_n);
        else
        if(AppConfig.supportSettingUpdate)
        {
            if(cameraInfo.hasUpdate())
                arrowIcon.setImageResource(R.drawable.btn_menu_setting_update);
            else
                arrowIcon.setImageResource(R.drawable.btn_menu_setting);
        } else
        {
            arrowIcon.setImageResource(R.drawable.btn_menu_more);
        }
        arrowIcon.setOnClickListener(new MediaPlayerController$42(this));
        talkTitleText = (TextView)view.findViewById(R.id.player1bar_text_zoompercent);
        // A max of 0 gives an empty label, so the zoom percentage shows nothing until setZoomText
        // is called with a real maximum.
        setZoomText(talkTitleText, 0, 0);
        statusText = (TextView)view.findViewById(R.id.tv_surface_zoom);
        // Visibility 4 hides the zoom text but keeps its space in the layout.
        statusText.setVisibility(4);
        timeText = (TextView)view.findViewById(R.id.player1bar_text_time);
        clockView = view.findViewById(R.id.changxing_player1bar_text_time);
        clockText = (TextView)view.findViewById(R.id.changxing_player1bar_text_time_time);
        courseText = (TextView)view.findViewById(R.id.changxing_player1bar_text_time_course);

        // ChangXing shows the clock view, with its course text, in place of the plain time text.
        // updateClockAndProgramName fills it.
        if(AppConfig.productType == ProductType.ChangXing){
        	timeText.setVisibility(View.GONE);
        	clockView.setVisibility(View.VISIBLE);
        }

        dateLabel = (TextView)view.findViewById(R.id.player1bar_ptz_text_time);
        eventTypeOneIcon = (ImageView)view.findViewById(R.id.player1bar_event_motion);
        eventTypeThreeIcon = (ImageView)view.findViewById(R.id.player1bar_event_face);
        eventTypeTwoIcon = (ImageView)view.findViewById(R.id.player1bar_event_sound);
        leftPanel = (LinearLayout)view.findViewById(R.id.player1bar_ll_refresh);
        leftPanel.setOnClickListener(new MediaPlayerController$47(this));
        turnOnPanel = view.findViewById(R.id.player1bar_ll_turnon);
        turnOnSwitch = (SettingsSwitch)view.findViewById(R.id.player1bar_ss_turnon);
        // The turn-on panel starts hidden. showTurnOnPanel shows it only while cameraView is not
        // active.
        turnOnPanel.setVisibility(8);
        turnOnSwitch.setOnCheckedChangeListener(new MediaPlayerController$48(this));
        playerContainer = (LinearLayout)view.findViewById(R.id.player1bar_ll_replay);
        playerContainer.findViewById(R.id.player_replay).setOnClickListener(new MediaPlayerController$41(this));
        playerContainer.findViewById(R.id.player_play).setOnClickListener(new MediaPlayerController$40(this));
        currentDayText = (TextView)view.findViewById(R.id.current_day);
        currentDayLayout = (ImageView)view.findViewById(R.id.current_day_iv);
        int textSizeRes;
        // Phones use the smaller day-label text size and tablets the larger.
        if(darkTheme)
            textSizeRes = R.dimen.testSize12;
        else
            textSizeRes = R.dimen.testSize20;
        currentDayText.setTextSize(0, activity.getResources().getDimension(textSizeRes));
        // The day label starts at today; seekToTime then keeps it on the timeline's day.
        String currentDay = TimeUtils.formatDay(activity, System.currentTimeMillis());
        currentDayText.setText(currentDay);
        currentDayText.setOnClickListener(new MediaPlayerController$52(this));
        liveButton = (ImageButton)view.findViewById(R.id.goto_live);
        // The go-live button starts disabled. updateControlsState enables it only while playing
        // and not in the live view.
        liveButton.setEnabled(false);
        liveButton.setOnClickListener(new MediaPlayerController$53(this));
        controlsRow = view.findViewById(R.id.player1bar_eventplay);
        int eventPlayVisibility;
        if(eventsDisabled)
            eventPlayVisibility = 8;
        else
            eventPlayVisibility = 0;
        controlsRow.setVisibility(eventPlayVisibility);
        controlsRow.setOnClickListener(new MediaPlayerController$89(this));
        favoritesRow = view.findViewById(R.id.player1bar_favorites);
        favoritesRow.setVisibility(0);
        // The favorites row is always visible here; only updateControlsState enables or disables
        // it.
        favoritesRow.setOnClickListener(new FavoritesBarClickListener(this));
        shopLabel = (TextView)view.findViewById(R.id.player1bar_shop);
        if(AppConfig.productType == ProductType.ChangXing)
        {
            shopLabel.setText(activity.getResources().getString(R.string.changxing_dvr_plan_title));
        }
        if(AppConfig.supportShop && dvrPlanSupported && cameraInfo.isShopAvailable())
            shopLabel.setOnClickListener(new ShopBarClickListener(this));
        else
            shopLabel.setVisibility(8);
        helpBar = view.findViewById(R.id.player1bar_help);
        if(!AppConfig.supportHelp)
            helpBar.setVisibility(8);
        else
            helpBar.setOnClickListener(new HelpBarClickListener(this));
        faceButton = (ImageButton)view.findViewById(R.id.player1bar_fr);
        // ChangXing and CloseliAli always get the plain face icon. Other products show the
        // new-face badge while FaceConfig reports a new face; updateFrButton and onEventMainThread
        // refresh it later.
        if(AppConfig.productType != ProductType.ChangXing && AppConfig.productType != ProductType.CloseliAli)
        {
            int faceIconRes;
            if(FaceConfig.getInstance().hasNewFace())
                faceIconRes = R.drawable.btn_player_fr_new;
            else
                faceIconRes = R.drawable.btn_player_fr;
            faceButton.setImageResource(faceIconRes);
        } else
        {
            faceButton.setImageResource(R.drawable.btn_player_fr_not_beta);
        }
        if(AppConfig.supportFaceRecognition)
        {
            int faceVisibility;
            // isLandscape is still false during construction, so the face container starts
            // visible. applyOrientation decides again after a rotation.
            if(isLandscape && isCenterControlAllowed())
                faceVisibility = 8;
            else
                faceVisibility = 0;
            view.findViewById(R.id.player1bar_rl_fr).setVisibility(faceVisibility);
            view.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(8);
            faceButton.setOnClickListener(new FrClickListener(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_fr).setVisibility(8);
        }
        captureButton = (ImageButton)view.findViewById(R.id.player1bar_ib_save);
        if(AppConfig.supportEventSave)
        {
            // Starts disabled; updateControlsState enables it once the player runs.
            captureButton.setEnabled(false);
            captureButton.setOnClickListener(new MediaPlayerController$59(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_event_save).setVisibility(8);
        }
        actionButton = (ImageButton)view.findViewById(R.id.player1bar_ib_back15s);
        bottomLayout = (LinearLayout)view.findViewById(R.id.player1bar_ll_playpause);
        bottomLayout.setVisibility(8);
        if(AppConfig.supportBack15s)
        {
            // Starts disabled; findRecordAt and selectRecordAt enable it when a record is found.
            actionButton.setEnabled(false);
            actionButton.setOnClickListener(new MediaPlayerController$60(this));
            lockButton = (ImageButton)view.findViewById(R.id.player_playpause);
            // The play/pause button is optional in some layouts, so it is set up only when
            // present.
            if(lockButton != null)
            {
                lockButton.setSelected(true);
                lockButton.requestFocus();
                lockButton.setOnClickListener(new MediaPlayerController$54(this));
            }
        } else
        {
            view.findViewById(R.id.player1bar_rl_back15s).setVisibility(8);
        }
        timelineZoomButton = (ImageButton)view.findViewById(R.id.timeline_zoom);
        timelineZoomButton.setOnClickListener(new MediaPlayerController$63(this));
        // Hemu layouts hide the timeline zoom button.
        if(usesAlternateLayout())
            timelineZoomButton.setVisibility(8);
        if(AppConfig.supportBitrateSwitch)
        {
            view.findViewById(R.id.player1_rl_hd_mask).setOnClickListener(new HdMaskClickListener(this));
            ((TextView)view.findViewById(R.id.player1_tv_current_biterate)).setOnClickListener(new BiterateClickListener(this));
            view.findViewById(R.id.player1_tv_sd).setOnClickListener(new MediaPlayerController$66(this));
            view.findViewById(R.id.player1_tv_auto).setOnClickListener(new MediaPlayerController$67(this));
            view.findViewById(R.id.player1_tv_hd).setOnClickListener(new MediaPlayerController$68(this));
            // selectBitrate stores the camera's level, and updateBitrateViews shows its name. A
            // level other than 0, 1 or 2 maps to "", which changes no label.
            selectBitrate(cameraInfo.getBitrate());
            updateBitrateViews();
        } else
        {
            view.findViewById(R.id.player1_rl_biterate).setVisibility(8);
        }
        if(AppConfig.supportFaceRecognition)
            faceContainer = (LinearLayout)view.findViewById(R.id.player1bar_ll_person_list);
        if(AppConfig.supportCurrentTimeClick)
            findControlView(R.id.player1_ll_current_time).setOnClickListener(new MediaPlayerController$81(this));
        // The H5 pager appears only on CloseliAli with H5 pages enabled and hideSettingOnAli set.
        // Elsewhere pager stays null.
        if(AppConfig.productType == ProductType.CloseliAli && AppConfig.supportH5Pages && hideSettingOnAli)
        {
            pager = (ViewPager)rootView.findViewById(R.id.player1bar_bottom_vp_h5_pages);
            pager.setOnPageChangeListener(new MediaPlayerController$70(this));
            pager.setVisibility(0);
            pager.setAdapter(new SuitePagerAdapter(activity, this, cameraInfo));
        }
        // Portrait icons go on first, and the suite icons then override them on CloseliAli.
        // bindControls, bindPanels and updateBanner rely on the fields found above.
        applyPortraitButtonIcons();
        applySuiteButtonIcons();
        bindControls(view);
        bindPanels(view);
        updateBanner();
    }

	/**
	 * Runs after construction, since it uses orientationListener without a null check. In
	 * landscape it repositions the talk tips. The Hemu layout stops after that. Without talk
	 * config it toggles the tips and returns. Otherwise it shows the start message and sends one
	 * stop request per talkStarted cycle.
	 */
	final void updateTalkLayout() {
			if (darkTheme) {
				// On phones the orientation controller follows landscape only for the Closeli talk
				// view. The alternate layout keeps the listener enabled; the default layout
				// disables it.
				if (!isAudioTalkView())
					orientationListener.setLandscapeMode(false);
				else
					orientationListener.setLandscapeMode(isLandscape);
				if (!usesAlternateLayout())
					orientationListener.disable();
				else
					orientationListener.enable();
			}
			if (isLandscape) {
				android.widget.RelativeLayout.LayoutParams buttonsLayoutParams = (android.widget.RelativeLayout.LayoutParams) bottomBarLayout2
						.getLayoutParams();
				// Sets the same parameter object back, which makes the row lay out again.
				bottomBarLayout2.setLayoutParams(buttonsLayoutParams);
				View view = rootView
						.findViewById(R.id.player1bar_ll_audio_talk_tips);
				// Tips top = screen y − row height − 20dp. Example: y 900, row height 120, density
				// 2.0 gives 900 − 120 − 40 = 740. If screenSize was never filled, y is 0 and
				// the margin is negative.
				android.view.ViewGroup.MarginLayoutParams marginParams = (android.view.ViewGroup.MarginLayoutParams) view
						.getLayoutParams();
				// Place the tips 20dp above the button row
				marginParams.topMargin = screenSize[1]
						- bottomBarLayout2.getHeight()
						- (int) (20F * displayMetrics.density);
				view.setLayoutParams(marginParams);
				android.widget.RelativeLayout.LayoutParams tipsLayoutParams = (android.widget.RelativeLayout.LayoutParams) view
						.getLayoutParams();
				tipsLayoutParams.addRule(12, -1);
				tipsLayoutParams.addRule(15, 0);
				tipsLayoutParams.addRule(11, 0);
				// A width and height of -1 make the tips fill their parent.
				tipsLayoutParams.height = -1;
				tipsLayoutParams.width = -1;
				view.setLayoutParams(tipsLayoutParams);
			}
			if (usesAlternateLayout())
				return;
			if (!isTalkConfigEnabled) {
				toggleTipsView(audioTalkTipsView);
				return;
			}
			if (audioTalkMessageText != null) {
				// Cancels a pending 31 so that a hide scheduled by audioTalkTimedOut cannot blank
				// this new text.
				handler.removeMessages(31);
				audioTalkMessageText
						.setText(activity
								.getResources()
								.getString(
										R.string.audio_talk_start));
				audioTalkMessageText.setVisibility(0);
			}
			if (!talkStarted) {
				talkStarted = true;
				stopTalkSession(true);
			}
		}

	/**
	 * Source of host-screen state. dismissMenu nulls it, after which every query method falls back
	 * to its fixed default.
	 */
	PlayerHelper host;

	ImageButton zoomInButton;
	ImageButton zoomOutButton;

	boolean flag3 = false;
	boolean zoomStateReceived = false;

	private boolean flag4;

	private ImageView normalScreenButton;

	/**
	 * Matches "On", "Off" and "Auto" ignoring case, and marks exactly one of the SD, HD and Auto
	 * options as selected. Any other value, including "" and null, leaves the label and selection
	 * unchanged.
	 */
	private void updateVideoQualityLabel(String qualityMode) {
		if ("On".equalsIgnoreCase(qualityMode)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_hd);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(true);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
		} else if ("Off".equalsIgnoreCase(qualityMode)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_sd);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(true);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
		} else if ("Auto".equalsIgnoreCase(qualityMode)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_auto);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(true);
		}
	}

	/**
	 * Shows the HD mask in place of the current-bitrate label. showBitrateLabel does the reverse,
	 * so only one of the two is visible at a time.
	 */
	final void showHdBitrateMask() {
		if (AppConfig.supportBitrateSwitch) {
			rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.GONE);
		}
	}

	final void showBitrateLabel() {
		if (AppConfig.supportBitrateSwitch) {
			rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.GONE);
			rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true when the HD mask is visible at all, or when the raw touch lands strictly inside
	 * the visible bitrate label. Example: a label at (40, 300), 120 by 50, takes raw x from 41 to
	 * 159 and raw y from 301 to 349.
	 */
	public boolean isTouchOnBitrateLabel(MotionEvent motionEvent) {
		boolean isOnVisibleView = false;
		if (AppConfig.supportBitrateSwitch) {
			isOnVisibleView = rootView.findViewById(R.id.player1_rl_hd_mask).getVisibility() == View.VISIBLE;
			View bitrateView = rootView.findViewById(R.id.player1_tv_current_biterate);
			if (bitrateView.getVisibility() == View.VISIBLE) {
				int[] location = new int[2];
				// The label's screen position is compared with the event's screen position.
				bitrateView.getLocationOnScreen(location);
				if (motionEvent.getRawX() > (float) location[0] && motionEvent.getRawX() < (float) (location[0] + bitrateView.getWidth()) && motionEvent.getRawY() > (float) location[1] && motionEvent.getRawY() < (float) (location[1] + bitrateView.getHeight())) {
					return true;
				}
			}
		}

		return isOnVisibleView;
	}

	/**
	 * A device state of 7 counts as locked here. The result goes to callbackSink and to
	 * lockButton's selected state. In portrait, a lock also hides the play/pause row. Message 4 is
	 * removed from handler, not from controlsHideHandler.
	 */
	final void updateLockState() {
		boolean isLockState = false;
		DeviceBase device = getDevice();
		if (device != null) {
			isLockState = device.getState() == 7;
		}

		if (callbackSink != null) {
			callbackSink.setLocked(isLockState);
		}

		lockButton.setSelected(isLockState);
		handler.removeMessages(4);
		if (isLockState && !isLandscape) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Magic zoom on (1) checks the toggle and enables it only when the sink can zoom and the
	 * camera is online, on, not busy and not restricted. Magic zoom off needs, in addition, a
	 * SurfaceTag showing the surface zoomed past its base height. With no tag, the toggle is
	 * disabled.
	 */
	public void refreshLockToggle() {
		boolean flag = true;
		lockToggle.setChecked(cameraInfo.getMagicZoom() == 1);
		if (cameraInfo.getMagicZoom() == 1) {
			boolean canZoom = callbackSink != null && callbackSink.canZoom() && cameraInfo.isOnline() && cameraInfo.isOn()
					&& !cameraInfo.isBusy() && !cameraInfo.isRestricted();
			if (canZoom) {
				lockToggle.setEnabled(flag);
			} else {
				lockToggle.setEnabled(false);
			}
		} else {
			SurfaceTag holder;
			if (lockToggle.getTag() != null) {
				holder = (SurfaceTag) lockToggle.getTag();
				// The zoom test is in thousandths with integer division. Example: a layout height
				// of 1300 against a tag height of 1000 gives 1300, which is over 1000, so the
				// surface counts as zoomed. A height of 1000 gives exactly 1000, which does not.
				boolean isZoomed = ((ViewGroup.MarginLayoutParams) holder.surfaceView.getLayoutParams()).height * 1000 / holder.height > 1000;
				if (!isZoomed || callbackSink == null || !callbackSink.canZoom() || !cameraInfo.isOnline() || !cameraInfo.isOn()
						|| cameraInfo.isBusy() || cameraInfo.isRestricted()) {
					flag = false;
				}

				lockToggle.setEnabled(flag);
			} else {
				lockToggle.setEnabled(false);
			}
		}
	}

	public void setMagicZoomState(int state) {
		// Any state other than 1 unchecks the toggle and disables it.
		if (state == 1) {
			lockToggle.setChecked(true);
			lockToggle.setEnabled(true);
		} else {
			lockToggle.setChecked(false);
			lockToggle.setEnabled(false);
		}

		zoomStateReceived = true;
		// Runs only once both the zoom state and the other pending event have arrived
		if (zoomStateReceived && flag3) {
			// Both flags are cleared before closeCommandProgress, so each pair of events closes it
			// once.
			zoomStateReceived = false;
			flag3 = false;
			closeCommandProgress();
		}
	}

	public void updateMagicZoomVisibility(boolean isVisible) {
		if (!isDestroyed) {
			if (cameraInfo.supportsMagicZoom() && isVisible) {
				rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.VISIBLE);
				refreshLockToggle();
			} else {
				rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * HemuPro only. Talk controls go when the product feature or the camera's audio talk is
	 * missing, and clip controls go when the feature is missing. HemuManager.getInstance is called
	 * before each static getFeatures call.
	 */
	private void hideUnsupportedBottomControls() {
		if (AppConfig.productType == ProductType.HemuPro) {
			com.arcsoft.closeli.hemu.HemuManager.getInstance();
			if (!com.arcsoft.closeli.hemu.HemuManager.getFeatures().isTalkSupported() || !cameraInfo.supportsAudioTalk()) {
				rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
				findControlView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
			}

			com.arcsoft.closeli.hemu.HemuManager.getInstance();
			if (!com.arcsoft.closeli.hemu.HemuManager.getFeatures().isClipSupported()) {
				rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
				findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Cancel goes to $73 and upgrade to $71. The message names the service for this build.
	 */
	private void showServiceUpgradeDialog() {
		AlertDialog alertDialog = com.arcsoft.closeli.utils.DialogFactory.createBuilder(activity).setTitle(activity.getString(R.string.uh_oh)).setMessage(activity.getString(R.string.notification_need_service, new Object[] { com.arcsoft.closeli.utils.DeviceUtils2.getServiceName(activity) })).setNegativeButton(activity.getString(R.string.btn_cancel), new MediaPlayerController$73(this)).setPositiveButton(activity.getString(R.string.upgrade), new MediaPlayerController$71(this)).create();
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	protected void confirmCameraRestart(boolean isLocalRestart) {
		// With the confirmation turned off, command 30 goes out at once carrying the local-restart
		// flag. Otherwise only the dialog's OK listener sends it.
		if (AppConfig.skipRestartConfirm) {
			sendDeviceCommand(30, Boolean.valueOf(isLocalRestart));
		} else {
			AlertDialog alertDialog = com.arcsoft.closeli.utils.DialogFactory.createBuilder(activity).setTitle(R.string.heads_up).setMessage(R.string.restart_camera_warning).setPositiveButton(R.string.btn_ok, new MediaPlayerController$75(this, isLocalRestart)).setNegativeButton(R.string.btn_cancel, new MediaPlayerController$74(this)).create();
			alertDialog.setCancelable(true);
			alertDialog.show();
		}
	}

	/**
	 * Silent commands get no connecting dialog, and on XMPP they get timeout 0. The server path is
	 * used only when useServerCommands is set and the command is neither silent nor direct.
	 * Replies arrive at purchaseCallback or xmppCallback, both under main type 1793.
	 */
	protected void sendDeviceCommand(int commandId, Object params) {
		boolean shouldShowMessage = !com.arcsoft.closeli.utils.DeviceUtils.isSilentCommand(commandId);
		if (shouldShowMessage) {
			sendCommand(null, activity.getString(R.string.connecting_message));
		}

		if (AppConfig.useServerCommands && !com.arcsoft.closeli.utils.DeviceUtils.isSilentCommand(commandId) && !com.arcsoft.closeli.utils.DeviceUtils.isDirectCommand(commandId)) {
			com.arcsoft.closeli.purchase.PurchaseManager.sendCommand(cameraInfo.getDeviceId(), 1793, commandId, params, purchaseCallback);
		} else {
			XmppMessage xmppMessage = new XmppCameraMessage(1793, commandId, params);
			if (!shouldShowMessage) {
				xmppMessage.setTimeout(0);
			}

			XmppSender.send(cameraInfo.getDeviceId(), xmppMessage, xmppCallback);
		}
	}

	/**
	 * Always shows the connecting dialog. Key 68 carries mode, subMode and value; CommandParams
	 * takes them in the order value, mode, subMode, while XmppCameraMessage takes mode, subMode,
	 * value. sendPtzCommand and applyMagicZoom pass their own keys through the mode slot.
	 */
	private void sendParamCommand(int mode, int subMode, int value) {
		sendCommand(null, activity.getString(R.string.connecting_message));
		if (AppConfig.useServerCommands) {
			com.arcsoft.closeli.purchase.PurchaseManager.sendCommand(cameraInfo.getDeviceId(), 1793, 68, new com.arcsoft.closeli.data.CommandParams(value, mode, subMode), purchaseCallback);
		} else {
			XmppCameraMessage message = new XmppCameraMessage(1793, 68, mode, subMode, value);
			XmppSender.send(cameraInfo.getDeviceId(), message, xmppCallback);
		}
	}

	/**
	 * isOn is not read. HD mode comes only from the camera's stored video quality being "On".
	 */
	public void onHostAudioChanged(boolean isOn) {
		if (host != null) {
			host.setHdMode(cameraInfo.getVideoQuality().equalsIgnoreCase("On"));
		}
	}

	/**
	 * With force set, setChecked goes through whatever listener is attached. Without it, the
	 * listener is removed for the change and then replaced by the one passed in, which becomes the
	 * toggle's listener from then on. A null toggle is ignored.
	 */
	public void setToggleCheckedSilently(ToggleButton toggle, boolean isChecked, boolean force, CompoundButton.OnCheckedChangeListener listener) {
		if (toggle != null) {
			if (force) {
				toggle.setChecked(isChecked);
			} else {
				toggle.setOnCheckedChangeListener(null);
				toggle.setChecked(isChecked);
				toggle.setOnCheckedChangeListener(listener);
			}
		}
	}

	public void setDvrPlanSupported(boolean dvrPlanSupported) {
		this.dvrPlanSupported = dvrPlanSupported;
		// Only hides; passing true later does not show the shop label again.
		if (!this.dvrPlanSupported) {
			shopLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * Enables the lock toggle when it is already checked, or when the surface is zoomed past its
	 * base height and the sink can zoom. Example: a layout height of 2160 against a height of 1080
	 * gives 2000 thousandths, which is zoomed. The surface and its base size go into a SurfaceTag,
	 * reused between calls, for refreshLockToggle.
	 */
	public void updateSurfaceState(SurfaceView surfaceView, int width, int height) {
		boolean hasHeightDifference = (((ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams()).height * 1000 / height) > 1000;
		boolean isLockCheckedOrZoomed = lockToggle.isChecked() || hasHeightDifference && callbackSink != null && callbackSink.canZoom();

		lockToggle.setEnabled(isLockCheckedOrZoomed);

		SurfaceTag holder;
		if (SurfaceTag.class.isInstance(lockToggle.getTag())) {
			holder = (SurfaceTag) lockToggle.getTag();
		} else {
			holder = new SurfaceTag(this);
		}

		holder.surfaceView = surfaceView;
		holder.width = width;
		holder.height = height;
		lockToggle.setTag(holder);
	}

	/**
	 * Sets up the shared DateTimeUtils with the camera's zone, its display name and the app's
	 * 24-hour setting. Then it rebuilds timeFormat from the system's 24-hour setting, so the two
	 * may differ. The patterns end in a space, and the 12-hour one adds the AM/PM marker.
	 */
	public void refreshTimeZone() {
		com.arcsoft.closeli.utils.DateTimeUtils.setup(TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())), com.arcsoft.closeli.utils.TimeZoneUtils.getDisplayName(activity, com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())), com.arcsoft.closeli.utils.DeviceUtils2.is24HourFormat(activity));
		if (DateFormat.is24HourFormat(activity)) {
			timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
		} else {
			timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss a ", Locale.US);
		}

		timeFormat.setTimeZone(TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
	}

	private void setupLiveControl() {
		// LiveControl gets one LiveControlListener, and a second instance is made only to call
		// showTurnOn once at start.
		cameraView = new com.arcsoft.closeli.ui.LiveControl(activity, rootView.findViewById(R.id.player1bar_ll_update), cameraInfo, new LiveControlListener(this));
		cameraView.show();
		new LiveControlListener(this).showTurnOn();
	}

	public void updateFrButton() {
		// Same choice of icon as in initPlayerBar, without the ChangXing and CloseliAli exception.
		int iconRes = com.arcsoft.closeli.face.FaceConfig.getInstance().hasNewFace() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr;

		faceButton.setImageResource(iconRes);
	}

	private void initMessageViews() {
		// Both views come from the activity, not from rootView, and start hidden.
		audioTalkMessageView = (TextView) activity.findViewById(R.id.player1bar_text_msg);
		audioTalkMessageView.setVisibility(View.GONE);
		audioTalkMessageText = (TextView) activity.findViewById(R.id.player1bar_audiotalk_text_msg);
		audioTalkMessageText.setVisibility(View.GONE);
	}

	public void setDateText(String text) {
		dateTextView.setText(text);
	}

	private void createThumbnailOverlay(Context context) {
		// The thumbnail overlay is its own window, sized to its content and raised 100dp from its
		// gravity edge (300 px at density 3). It starts hidden. handleTouchEvent and
		// isPointOnTopPanel test against it.
		loadingView = LayoutInflater.from(context).inflate(R.layout.timeline_recorded_video_thumbnail, null);
		loadingView.setClickable(true);
		loadingView.setOnClickListener(new MediaPlayerController$77(this));
		loadingView.setVisibility(View.GONE);
		windowManager = (WindowManager) context.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams(-2, -2, WindowManager.LayoutParams.TYPE_APPLICATION, 8, -3);
		layoutParams.gravity = 81;
		layoutParams.y = (int) (100.0F * displayMetrics.density);
		windowManager.addView(loadingView, layoutParams);
	}

	private void createZoomOverlay(Context context) {
		bottomOverlay = LayoutInflater.from(context).inflate(R.layout.timeline_zoom_view, null);
		zoomInButton = (ImageButton) bottomOverlay.findViewById(R.id.timeline_zoomin);
		zoomInButton.setOnClickListener(new MediaPlayerController$78(this));
		zoomOutButton = (ImageButton) bottomOverlay.findViewById(R.id.timeline_zoomout);
		zoomOutButton.setOnClickListener(new MediaPlayerController$79(this));
		// volumeBar and thumbnailSeekBar are the same view found twice. Its progress is set to 10
		// before the $80 listener is attached, so that start value is not reported.
		volumeBar = (VerticalSeekBar) bottomOverlay.findViewById(R.id.vertical_Seekbar);
		volumeBar.setProgress(10);

		VerticalSeekBar thumbnailSeekBar = (VerticalSeekBar) bottomOverlay.findViewById(R.id.vertical_Seekbar);
		thumbnailSeekBar.setOnSeekBarChangeListener(new MediaPlayerController$80(this));
		bottomOverlay.setVisibility(View.GONE);

		windowManager = (WindowManager) context.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams(-2, -2, WindowManager.LayoutParams.TYPE_APPLICATION, 8, -3);
		layoutParams.gravity = 83;
		layoutParams.y = (int) (100.0F * displayMetrics.density);
		windowManager.addView(bottomOverlay, layoutParams);
	}

	/**
	 * Only for ChinaMobile or HemuPro on phones. The actions row starts hidden because isLandscape
	 * is still false at construction; applyOrientation switches it. The mute icon follows the
	 * saved "LivePreviewMute" preference, and the talk image starts disabled until
	 * updateTalkButton enables it.
	 */
	private void setupHemuControls() {
		if (isChinaMobileOrHemuPro()) {
			audioTalkView = (AudioTalkForHeMuView) findControlView(R.id.player1bar_bottom_atv_talking);
			if (isLandscape) {
				findControlView(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
			} else {
				findControlView(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
			}

			findControlView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new HemuEventClickListener(this));
			findControlView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new HemuFavoritesClickListener(this));
			final ImageView imageViewVolume = (ImageView) findControlView(R.id.player1bar_bottom_iv_volume);
			final com.arcsoft.closeli.utils.SharedPrefs sharedPrefs = com.arcsoft.closeli.utils.SharedPrefs.open(activity, "GeneralInfo");
			if (sharedPrefs.getBoolean("LivePreviewMute", false)) {
				imageViewVolume.setImageResource(R.drawable.hemu_mute_style);
			} else {
				imageViewVolume.setImageResource(R.drawable.hemu_volume_style);
			}

			imageViewVolume.setOnClickListener(new MediaPlayerController$84(this, sharedPrefs, imageViewVolume));
			findControlView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new MediaPlayerController$85(this));
			findControlView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new PtzClickListener(this));
			findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new HemuPtzClickListener(this));
			findControlView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
			final AudioTalkImageView imageViewTalk = (AudioTalkImageView) findControlView(R.id.player1bar_bottom_iv_talk);
			imageViewTalk.setEnabled(false);
			imageViewTalk.setAudioTalkViewListener(new MediaPlayerController$88(this, imageViewTalk));
			// Screens 480 px wide or narrower get larger raw-pixel paddings (20, 40, 50), which
			// make the drawn buttons smaller in their slots.
			if (com.arcsoft.closeli.utils.DeviceUtils2.getScreenWidth(activity) <= 480) {
				Logger.debug("MediaPlayerController", "screen width is less 480 pixel, resize button size");
				View audioTalkLayout = audioTalkView;

				int padding = 40;
				int paddingTalk = 50;
				int padding2 = 20;
				final View imageViewSnapshot = findControlView(R.id.player1bar_bottom_iv_snapshot);
				imageViewVolume.setPadding(padding2, padding2, padding2, padding2);
				audioTalkLayout.setPadding(paddingTalk, paddingTalk, paddingTalk, paddingTalk);
				imageViewTalk.setPadding(padding, padding, padding, padding);
				imageViewSnapshot.setPadding(padding2, padding2, padding2, padding2);
			}

			findControlView(R.id.player1bar_bottom_iv_clip).setOnClickListener(new ClipClickListener(this));
			// The extra Hemu button shows only when video is enabled, the camera's source id is
			// valid and the live view is on.
			findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isVideoQualityAvailable() ? View.VISIBLE : View.GONE);
			hideUnsupportedHemuControls();
		}
	}

	/**
	 * HemuPro only. Each missing product feature hides both its toolbar and its bottom-bar
	 * controls: talk, event and favorites, video quality, clip, and the settings icon.
	 */
	private void hideUnsupportedHemuControls() {
		if (AppConfig.productType == ProductType.HemuPro) {
			com.arcsoft.closeli.hemu.HemuManager.getInstance();
			if (!com.arcsoft.closeli.hemu.HemuManager.getFeatures().isTalkSupported()) {
				findControlView(R.id.player1bar_rl_talk).setVisibility(View.GONE);
				findControlView(R.id.player1bar_bottom_tv_talk).setVisibility(View.GONE);
				findControlView(R.id.player1bar_bottom_iv_talk).setVisibility(View.GONE);
			}

			com.arcsoft.closeli.hemu.HemuManager.getInstance();
			if (!com.arcsoft.closeli.hemu.HemuManager.getFeatures().isEventSupported()) {
				findControlView(R.id.player1bar_rl_event).setVisibility(View.GONE);
				findControlView(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
				findControlView(R.id.player1bar_bottom_iv_event_hemu).setVisibility(View.GONE);
				findControlView(R.id.player1bar_bottom_iv_favi_hemu).setVisibility(View.GONE);
			}

			com.arcsoft.closeli.hemu.HemuManager.getInstance();
			if (!com.arcsoft.closeli.hemu.HemuManager.getFeatures().isVideoQualitySupported()) {
				findControlView(R.id.player1bar_rl_video_quality).setVisibility(View.GONE);
				findControlView(R.id.player1bar_bottom_tb_video_quality).setVisibility(View.GONE);
			}

			com.arcsoft.closeli.hemu.HemuManager.getInstance();
			if (!com.arcsoft.closeli.hemu.HemuManager.getFeatures().isClipSupported()) {
				findControlView(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
				findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
			}

			com.arcsoft.closeli.hemu.HemuManager.getInstance();
			if (!com.arcsoft.closeli.hemu.HemuManager.getFeatures().isSettingSupported()) {
				findControlView(R.id.player1bar_ib_setting).setVisibility(View.GONE);
			}
		}

	}

	private void setupSuiteControls() {
		if (AppConfig.productType == ProductType.CloseliAli) {
			rootView.findViewById(R.id.player1bar_bottom_iv_favi_suite).setOnClickListener(new SuiteFavoritesClickListener(this));
			rootView.findViewById(R.id.player1bar_bottom_iv_event_suite).setOnClickListener(new SuiteEventClickListener(this));
			normalScreenButton = (ImageView) rootView.findViewById(R.id.player1bar_ib_normal_screen);
			normalScreenButton.setOnClickListener(new NormalScreenClickListener(this));
		}
	}

	public void setLeftPanelVisible(boolean isVisible) {
		// The left panel shows only when asked and the event panel (playerContainer) is hidden.
		if (!isVisible || playerContainer.getVisibility() == View.VISIBLE) {
			leftPanel.setVisibility(View.GONE);
		} else {
			leftPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reapplies the camera's time zone and the app's 24-hour setting to the timeline, then
	 * redraws. applyOrientation calls it after every rotation.
	 */
	public void refreshTimeline() {
		timeline.setTimeZone(TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
		timeline.setIs24Hour(com.arcsoft.closeli.utils.DeviceUtils2.is24HourFormat(activity));
		timeline.invalidate();
	}

	public long getCurrentTimestamp() {
		return timeline.getCurrentTimestamp();
	}

	/**
	 * When a record is found, nextButton takes it as its tag and is enabled unless the camera is
	 * read-only, and actionButton is enabled. With no record, both keep their earlier tag and
	 * state.
	 */
	public com.arcsoft.closeli.data.CloudRecord findRecordAt(long timestamp) {
		com.arcsoft.closeli.data.CloudRecord record = timeline.findRecord(timestamp);
		if (record != null) {
			nextButton.setTag(record);
			if (!cameraInfo.isReadOnly()) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}

			actionButton.setEnabled(true);
		}

		return record;
	}

	/**
	 * Same as the one-argument version, but the timeline search is narrowed to the given event
	 * type.
	 */
	public com.arcsoft.closeli.data.CloudRecord findRecordAt(long timestamp, String eventType) {
		com.arcsoft.closeli.data.CloudRecord record = timeline.findRecord(timestamp, eventType);
		if (record != null) {
			nextButton.setTag(record);
			if (!cameraInfo.isReadOnly()) {
				nextButton.setEnabled(true);
			} else {
				nextButton.setEnabled(false);
			}

			actionButton.setEnabled(true);
		}

		return record;
	}

    private ImageButton helpButtonTwo;
    boolean isDragging = false;
    private boolean waitToAudioTalk = false;

    /**
     * Both quality toggles and both hint texts get their own listener instances. The toggles take
     * a change listener and a click listener; the texts take only a click listener.
     */
    private void initVideoQualityControls() {
        if (AppConfig.videoQualityEnabled) {
            rootView.findViewById(R.id.player1bar_rl_video_quality).setVisibility(View.VISIBLE);

            ToggleButton qualityTbtApp = (ToggleButton)rootView.findViewById(R.id.player1bar_tb_video_quality);

            qualityTbtApp.setOnCheckedChangeListener(new VideoQualityCheckListener(this));
            qualityTbtApp.setOnClickListener(new VideoQualityClickListener(this));

            ToggleButton qualityTbtLand = (ToggleButton)rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
            qualityTbtLand.setVisibility(View.VISIBLE);

            qualityTbtLand.setOnCheckedChangeListener(new VideoQualityCheckListener(this));
            qualityTbtLand.setOnClickListener(new VideoQualityClickListener(this));

            TextView vqmLand = (TextView)rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            vqmLand.setOnClickListener(new VideoQualityClickListener(this));

            TextView vqmApp = (TextView)rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            vqmApp.setOnClickListener(new VideoQualityClickListener(this));
        }
    }

    /**
     * In landscape it keeps the controls up for 10000 ms by rescheduling message 3 and shifts the
     * top hint by half the toggle's x (x 600 gives 300). In portrait it keeps the center controls
     * for the same time. Each branch posts a hider 10000 ms ahead.
     */
    public void showVideoQualityMessage() {
        if (AppConfig.videoQualityEnabled) {
            TextView vqmLand = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView vqmApp = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            if (isLandscape) {
                pauseAutoHide(10000);
                int[] location = new int[2];
                rootView.findViewById(R.id.player1bar_tb_video_quality).getLocationInWindow(location);
                vqmApp.setTranslationX(location[0] / 2);
                vqmLand.setVisibility(View.GONE);
                vqmApp.setVisibility(View.VISIBLE);
                handler.postDelayed(new TopQualityHider(this, vqmApp), 10000);
            } else {
                showCenterControlsDelayed(false, 10000);
                vqmApp.setVisibility(View.GONE);
                vqmLand.setVisibility(View.VISIBLE);

                handler.postDelayed(new BottomQualityHider(this, vqmLand), 10000);
            }
        }
    }

    /**
     * Hides both hints. In landscape it also closes the toolbar panel; in portrait it fades the
     * center controls.
     */
    public void hideVideoQualityMessage() {
        if (AppConfig.videoQualityEnabled) {
            TextView vqmLand = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView vqmApp = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);

            vqmLand.setVisibility(View.GONE);
            vqmApp.setVisibility(View.GONE);
            if (isLandscape) {
                hideAllPanels();
            } else {
                hideCenterControls();
            }
        }
    }

    private boolean isVideoQualityAvailable() {
        // Requires video enabled, a valid camera uid and the live view, all three at once.
        return (AppConfig.videoEnabled) && DeviceUtils.isValid(cameraInfo.getSrcId()) && isLiveView();
    }
    /**
     * Returns true for ChinaMobile or HemuPro builds while darkTheme is set.
     * @return boolean
     */
  final boolean isChinaMobileOrHemuPro() {
        // darkTheme comes from DeviceUtils2.isPhone, so tablets of these two products take the
        // default layout paths.
        return (AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.HemuPro) && darkTheme;
    }

  private boolean isCenterControlAllowed()
  {
      // True only on phones, and only for products outside this list of eight.
      return AppConfig.productType != ProductType.CloseliuCloud && AppConfig.productType != ProductType.ChangXing
              && AppConfig.productType != ProductType.IPC && AppConfig.productType != ProductType.PuJiangHuaShu
              && AppConfig.productType != ProductType.IPCInternational && AppConfig.productType != ProductType.CloseliAli
              && AppConfig.productType != ProductType.ChinaMobile&& AppConfig.productType != ProductType.HemuPro && darkTheme;
  }
    
    final boolean isAudioTalkView() {
        // With no talk circle the result depends only on product type. Otherwise it holds only
        // when the talk circle is an AudioTalkForCloseliView.
        if (isChinaMobileOrHemuPro() || talkCircle == null)
        {
            return AppConfig.productType == ProductType.Closeli ;
        }
        else
        {
            return talkCircle instanceof AudioTalkForCloseliView;
        }
    }

    /**
     * Portrait Hemu layout only. Each call restarts the 10000 ms hide code 39 even when the
     * controls are already visible. Any running animation is cleared before the view is shown, and
     * the fade-in plays only when asked.
     */
    public void showCenterControls(boolean animate) {
        if(isChinaMobileOrHemuPro() &&!isLandscape){
            handler.removeMessages(39);
            handler.sendEmptyMessageDelayed(39, 10000);
            View centerControls = findControlView(R.id.player1bar_bottom_rl_center);
            if (centerControls.getVisibility() != View.VISIBLE) {
                centerControls.clearAnimation();
                centerControls.setVisibility(View.VISIBLE);
                if (animate) {
                    Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    centerControls.startAnimation(animationShow);
                }
            }
        }

    }
    /**
     * Same as showCenterControls, but the caller chooses the delay before code 39.
     */
    public void showCenterControlsDelayed(boolean animate, long delay) {
        if(isChinaMobileOrHemuPro() && !isLandscape){
            handler.removeMessages(39);
            handler.sendEmptyMessageDelayed(39, delay);
            View centerControls = findControlView(R.id.player1bar_bottom_rl_center);
            if (centerControls.getVisibility() != View.VISIBLE) {
                centerControls.clearAnimation();
                centerControls.setVisibility(View.VISIBLE);
                if (animate) {
                    Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    centerControls.startAnimation(animationShow);
                }
            }
        }

    }
    /**
     * Has no product or orientation check. The view is kept visible while the fade-out plays, and
     * CenterFadeOut receives it for the end of the fade.
     */
    final void hideCenterControls() {
        View centerControls = findControlView(R.id.player1bar_bottom_rl_center);
        if (centerControls.getVisibility() == View.VISIBLE) {
            Animation animationHide = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
            centerControls.setVisibility(View.VISIBLE);
            animationHide.setAnimationListener(new CenterFadeOut(this, centerControls));
            centerControls.startAnimation(animationHide);
        }
    }
    /**
     * The CloseliAli counterpart, on portrait with hideSettingOnAli set. It restarts code 42 for
     * 10000 ms.
     */
    public void showSuiteCenterControls(boolean animate){
        if(AppConfig.productType == ProductType.CloseliAli && !isLandscape && hideSettingOnAli){
            handler.removeMessages(42);
            handler.sendEmptyMessageDelayed(42, 10000);
            View suiteCenterControls = findControlView(R.id.player1bar_bottom_rl_center_suite);
            if (suiteCenterControls.getVisibility() != View.VISIBLE) {
                suiteCenterControls.clearAnimation();
                suiteCenterControls.setVisibility(View.VISIBLE);
                if (animate) {
                    Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    suiteCenterControls.startAnimation(animationShow);
                }
            }
        }
    }
    final void hideSuiteCenterControls() {
        if(AppConfig.productType == ProductType.CloseliAli && !isLandscape && hideSettingOnAli){
            View suiteCenterControls = findControlView(R.id.player1bar_bottom_rl_center_suite);
            if (suiteCenterControls.getVisibility() == View.VISIBLE) {
                Animation animationHide = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                suiteCenterControls.setVisibility(View.VISIBLE);
                animationHide.setAnimationListener(new SuiteFadeOut(this, suiteCenterControls));
                suiteCenterControls.startAnimation(animationHide);
            }
        }
    }

    /**
     * Fills the thumbnail overlay for one record. Event icons follow szType "1", "2" or "3". An
     * event with lStatus 4 uses its event thumbnail URL. Other events use their section, and
     * without one they get a grey placeholder, a no-data tip and a non-clickable overlay. HemuPro
     * URLs add the camera's access token.
     */
    private void loadThumbnailItem(final CloudRecord cloudRecord, final long timestamp) {
        String deviceName = cloudRecord.getDeviceName();
        String eventId = RecordFormatter.format(cloudRecord.getEventInfo());
        String sessionId = RecordFormatter.format(cloudRecord.getSectionInfo());
        ThumbnailTask getThumbnailTask = null;
        ThumbnailCallback callback = new ThumbnailCallback(this, deviceName, cloudRecord, timestamp, eventId, sessionId);
        ((ImageView) loadingView.findViewById(R.id.image)).setImageBitmap(null);
        ((TextView) loadingView.findViewById(R.id.date)).setText(TimeUtils.formatDate(activity, timestamp));
        ((TextView) loadingView.findViewById(R.id.time)).setText(TimeUtils.formatTime(activity, timestamp));
        if (cloudRecord.isEvent()) {
            loadingView.findViewById(R.id.record_mode_motion).setVisibility(
                    "1".equals(cloudRecord.getEventInfo().szType) ? View.VISIBLE : View.GONE);
            loadingView.findViewById(R.id.record_mode_sound).setVisibility(
                    "2".equals(cloudRecord.getEventInfo().szType) ? View.VISIBLE : View.GONE);
            loadingView.findViewById(R.id.record_mode_face).setVisibility(
                    "3".equals(cloudRecord.getEventInfo().szType) ? View.VISIBLE : View.GONE);
            if (cloudRecord.getEventInfo().lStatus == 4L) {
                if(AppConfig.productType == ProductType.HemuPro)
                {
                    getThumbnailTask= new ThumbnailTask(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                            SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), cloudRecord.getEventInfo(), cameraInfo.getAccessToken()), callback);
                }
                else
                {
                    getThumbnailTask = new ThumbnailTask(activity, RecordFormatter.format(cloudRecord.getEventInfo()),
                            SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), cloudRecord.getEventInfo()),
                            callback);
                }
            } else {
                if (cloudRecord.getSectionInfo() != null) {
                    if(AppConfig.productType == ProductType.HemuPro)
                    {
                            getThumbnailTask = new ThumbnailTask(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                                SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), timestamp, cameraInfo.getDeviceId(), cameraInfo.getAccessToken()),
                                callback);
                    }
                    else
                    {
                        getThumbnailTask = new ThumbnailTask(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                                SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), timestamp, cameraInfo.getDeviceId()),
                                callback);
                    }
                } else {
                    ((ImageView) loadingView.findViewById(R.id.image)).setImageResource(R.color.clr_text_grey_2);
                    loadingView.setClickable(false);
                    loadingView.findViewById(R.id.no_data_tips).setVisibility(View.VISIBLE);
                    loadingView.findViewById(R.id.icon_play).setVisibility(View.GONE);
                }
            }
        } else {
            loadingView.findViewById(R.id.record_mode_motion).setVisibility(View.GONE);
            loadingView.findViewById(R.id.record_mode_sound).setVisibility(View.GONE);
            loadingView.findViewById(R.id.record_mode_face).setVisibility(View.GONE);
            if(AppConfig.productType == ProductType.HemuPro)
            {
                getThumbnailTask = new ThumbnailTask(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                        SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), timestamp, cameraInfo.getDeviceId(), cameraInfo.getAccessToken()),
                        callback);
            }
            else
            {
                getThumbnailTask = new ThumbnailTask(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                        SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), timestamp, cameraInfo.getDeviceId()),
                        callback);
            }
        }
        // A task exists only when a URL was built. The pending code 25 is removed, the spinner
        // shows in place of the play icon, and analytics records step 1 for an event or a section
        // thumbnail.
        if (getThumbnailTask != null) {
            if (handler.hasMessages(25)) {
                handler.removeMessages(25);
            }
            loadingView.findViewById(R.id.thumbnail_loading).setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.icon_play).setVisibility(View.GONE);
            getThumbnailTask.execute();
            if (cloudRecord.isEvent()) {
                EventTracker.track(AnalyticsEvent.GetEventThumbnail, EventStep.Step1, "EventId=" + RecordFormatter.format(cloudRecord.getEventInfo()));
            } else {
                EventTracker.track(AnalyticsEvent.GetSectionThumbnail, EventStep.Step1, "SectionId=" + RecordFormatter.format(cloudRecord.getSectionInfo()));
            }
        }
    }

    /** The thumbnail of the recording at the time, over the timeline (none where nothing was recorded). */
    final void showThumbnailAt(long time) {
        CloudRecord record = timeline.findRecord(time);
        if (record != null) loadThumbnailItem(record, time);
        loadingView.setVisibility(record != null ? View.VISIBLE : View.GONE);
    }

    final void takeScreenshot() {
        // Products whose analytics name is "Flurry" log through Analytics with spaced names; all
        // others log through EventLogger with underscored names.
        if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
        {
            Analytics.logEvent("screenshots taken");
        }
        else
        {
            EventLogger.logEvent("screenshots_taken");
        }
        ScreenshotManager.getInstance().save(activity, getDevice(),
                getScreenshotPath(), new ScreenshotCallback(this));
    }

    /**
     * Returns "" when external storage is missing or has no more than 1048576 bytes free (exactly
     * 1048576 also gives ""), and null when the Snapshot folder cannot be made. Otherwise it
     * returns a path under the app's folder named by a millisecond timestamp ending in .png.
     */
    private String getScreenshotPath() {
        File sdcard = Environment.getExternalStorageDirectory();
        String imagePath = "";
        if (sdcard.exists() && sdcard.getFreeSpace() > 1024 * 1024) { // > 1M
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + DeviceUtils2.getAppDirName(activity) + "/Snapshot/";

            File directory = new File(imagePath);
            boolean fileExist = directory.exists() || directory.mkdirs();
            if (fileExist) {
                String filename = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
                        .format(new Date()) + ".png";
                imagePath += filename;
            } else {
                imagePath = null;
            }
        }
        return imagePath;
    }

    /**
     * Builds one timestamp per timeline day, stepping back 86400000 ms each time. Row 0 is the
     * current timestamp and row dayCount-1 the oldest. Example: with dayCount 7, the rows go from
     * 0 to 6 days back. checkedIndex marks the row that starts selected.
     */
    private AlertDialog createDayPickerDialog(long currentTimestamp, final int checkedIndex,
            AdapterView.OnItemClickListener listener) {
        List<Long> timestamps = new ArrayList<Long>(Timeline.dayCount);
        for (int i = 0; i <= Timeline.dayCount - 1; ++i) {
            timestamps.add(currentTimestamp - i * 86400000L);
        }
        ListView dayListView = new ListView(activity);
        dayListView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));
        dayListView.setSelector(android.R.color.transparent);
        dayListView.setCacheColorHint(activity.getResources().getColor(android.R.color.transparent));
        dayListView.setOnItemClickListener(listener);
        dayListView.setAdapter(new DayItemAdapter(this, checkedIndex, timestamps));

        AlertDialog.Builder builder = DialogFactory.createBuilder(activity);
        builder.setTitle(R.string.switch_to);
        builder.setView(dayListView);
        builder.setNegativeButton(activity.getResources()
                .getString(R.string.btn_cancel), new DayCancelListener(this));
        builder.setCancelable(true);
        return builder.create();
    }

    /**
     * The checked row is dayCount-1-focusDayIndex. Example: with 7 days, a focus index of 6 gives
     * row 0, the current day, and a focus index of 0 gives row 6, the oldest. The 300dp height and
     * centered gravity are set on the window after show.
     */
    protected void showDatePicker() {
        AdapterView.OnItemClickListener listener = new DayPickListener(this);
        alertDialog = createDayPickerDialog(timeline.getCurrentTimestamp(),
                (int)(Timeline.dayCount - 1 - timeline.getFocusDayIndex()), listener);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.height = (int)(300 * displayMetrics.density);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(params);
    }

    /**
     * Does nothing unless talk config is enabled. Codes 30 and 29 are cleared first so an earlier
     * stop's 15000 ms timeout cannot fire during the new session. Then command 1823 goes out with
     * the user id and 0; stopTalkSession sends the same command with 1.
     */
    protected void startTalkSession() {
        if (isTalkConfigEnabled) {
            handler.removeMessages(30);
            handler.removeMessages(29);
            handler.post(new PostRunnable(this));
            String username = AccountStore.getUserId(this.activity);
            XmppCommandParam param = new XmppCommandParam(username, 0);
            XmppSender.send(cameraInfo.getDeviceId(),
                    new XmppCameraMessage(1823, param),
                    new TalkStartCallback(this));
        }
    }

    protected void stopTalkSession(boolean isResetTalkTimer) {
        // The 15000 ms code 30 is posted before the request goes out, so it runs even when no
        // answer comes. Unlike startTalkSession, this does not check isTalkConfigEnabled.
        handler.sendEmptyMessageDelayed(30, 15000);
        String username = AccountStore.getUserId(this.activity);
        XmppCommandParam param = new XmppCommandParam(username, 1);
        XmppSender.send(cameraInfo.getDeviceId(),
                new XmppCameraMessage(1823, param),
                new TalkStopCallback(this, isResetTalkTimer));
    }

    protected void showAudioTalkMessage(String msg) {
        // Gives way to the general message view: while that is visible, the talk message is not
        // shown at all.
        if (audioTalkMessageView != null && audioTalkMessageView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (audioTalkMessageText != null) {
            // Removes a pending 31, the code audioTalkTimedOut posts 5000 ms after showing its
            // text, so the new text is not cleared early.
            handler.removeMessages(31);
            audioTalkMessageText.setText(msg);
            audioTalkMessageText.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAudioTalkMessage() {
        if (audioTalkMessageText != null) {
            audioTalkMessageText.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing talkStarted lets the next updateTalkLayout send its stop request again. The timeout
     * text is queued to clear 5000 ms later through 31, and then the local talk is stopped.
     */
    protected void audioTalkTimedOut() {
        talkStarted = false;
        showAudioTalkMessage(activity.getResources()
                .getString(R.string.audio_talk_timeout));
        handler.sendEmptyMessageDelayed(31, 5000);
        stopAudioTalk();
    }

    /**
     * Default icons for every product. Only CloseliAli changes them afterwards, through
     * applySuiteButtonIcons and applyLandscapeLayout.
     */
    private void applyPortraitButtonIcons() {
        voiceToggle.setBackgroundResource(R.drawable.btn_player_voice);
        talkToggle.setBackgroundResource(R.drawable.btn_talk_normal_style);
        clipButton.setImageResource(R.drawable.btn_make_clip);
        screenshotButton.setImageResource(R.drawable.btn_player_screenshot);
        eventButton.setImageResource(R.drawable.btn_event_play);
        captureButton.setImageResource(R.drawable.btn_favorite_style);
        shopButton.setImageResource(R.drawable.btn_shop);
        timelineZoomButton.setImageResource(R.drawable.btn_zoom);
        liveButton.setImageResource(R.drawable.btn_golive);
        helpButton.setImageResource(R.drawable.btn_help);
    }

    /**
     * Only CloseliAli changes icons here. timelineZoomButton and helpButton keep the shared zoom and
     * help drawables.
     */
    private void applySuiteButtonIcons(){
        if (AppConfig.productType == ProductType.CloseliAli) {
            voiceToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
            talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
            clipButton.setImageResource(R.drawable.suite_btn_make_clip);
            screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
            eventButton.setImageResource(R.drawable.suite_btn_event_play);
            captureButton.setImageResource(R.drawable.suite_btn_favorite_style);
            shopButton.setImageResource(R.drawable.suite_btn_shop);
            timelineZoomButton.setImageResource(R.drawable.btn_zoom);
            liveButton.setImageResource(R.drawable.suite_btn_golive);
            faceButton.setImageResource(R.drawable.suite_btn_face);
            helpButton.setImageResource(R.drawable.btn_help);
        }
    }

    /**
     * CloseliAli only. Landscape swaps in the land icons, shows the day row, hides the settings
     * icon and turns the title white. Portrait restores the suite icons, hides the day row and
     * shows the settings icon only when hideSettingOnAli is set.
     */
    private void applyLandscapeLayout(){
        if (AppConfig.productType == ProductType.CloseliAli) {
            if(isLandscape)
            {
                voiceToggle.setBackgroundResource(R.drawable.suite_btn_player_voice_land);
                talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style_land);
                screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot_land);
                clipButton.setImageResource(R.drawable.suite_btn_make_clip_land);
                faceButton.setImageResource(R.drawable.suite_btn_player_face_land);
                rootLayout.setBackgroundResource(R.drawable.suite_home_backgroud_n);
                currentDayLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
                dateTextView.setTextColor(activity.getResources().getColor(R.color.clr_white));
                Drawable dayArrowIcon = activity.getResources().getDrawable(R.drawable.arrow_left_style_land_suite);
                dayArrowIcon.setBounds(0, 0, dayArrowIcon.getMinimumWidth(), dayArrowIcon.getMinimumHeight());
                dateTextView.setCompoundDrawables(dayArrowIcon, null, null, null);
                shopButton.setImageResource(R.drawable.suite_btn_shop_land);
            }
            else
            {
                voiceToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
                talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
                screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
                clipButton.setImageResource(R.drawable.suite_btn_make_clip);
                faceButton.setImageResource(R.drawable.suite_btn_face);
                rootLayout.setBackgroundResource(R.color.clr_camera_setting_item_normal);
                rootView.findViewById(R.id.current_day_ll).setVisibility(View.GONE);

                if(AppConfig.productType == ProductType.CloseliAli && !hideSettingOnAli)
                {
                    arrowIcon.setVisibility(View.GONE);
                }
                else
                {
                    arrowIcon.setVisibility(View.VISIBLE);
                }
                currentDayLayout.setVisibility(View.GONE);
                dateTextView.setTextColor(activity.getResources().getColor(R.color.clr_black));
                Drawable dayArrowIcon = activity.getResources().getDrawable(R.drawable.arrow_left_style_suite);
                dayArrowIcon.setBounds(0, 0, dayArrowIcon.getMinimumWidth(), dayArrowIcon.getMinimumHeight());
                dateTextView.setCompoundDrawables(dayArrowIcon, null, null, null);
                shopButton.setImageResource(R.drawable.suite_btn_shop);
            }
        }
    }

    private ImageButton zoomIconButton;

    boolean firstLoadDone = false;

    boolean timelineTracked = false;

    com.arcsoft.closeli.utils.NetworkMonitor networkMonitor;

    /**
     * These are the pad's arrow images, separate from the ib_ptz buttons that bindPtzButtons
     * wires.
     */
    final void hidePtzArrows() {
        findControlView(com.arcsoft.closeli.R.id.player1bar_iv_ptz_left).setVisibility(8);
        findControlView(com.arcsoft.closeli.R.id.player1bar_iv_ptz_right).setVisibility(8);
        findControlView(com.arcsoft.closeli.R.id.player1bar_iv_ptz_up).setVisibility(8);
        findControlView(com.arcsoft.closeli.R.id.player1bar_iv_ptz_down).setVisibility(8);
    }

    /**
     * Flip and mirror are both gated by supportsFlip. Each direction button gets its own
     * PtzButtonListener for click, long click and touch. Zoom buttons follow supportsZoom, and
     * favorites appear only for cameras that are not shared. The four direction buttons are stored
     * even when hidden, so updatePtzButtons can still set their images.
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

        if (com.arcsoft.closeli.utils.DeviceUtils.supportsFlip(cameraInfo.getCapabilities())) {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_mirror).setOnClickListener(
                    new PtzMirrorListener(this));
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.player1bar_rl_ptz_mirror).setVisibility(
                    View.GONE);
        }

        if (com.arcsoft.closeli.utils.DeviceUtils.supportsPanTilt(cameraInfo.getCapabilities())) {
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
        if (!cameraInfo.isShared()) {
            view.findViewById(com.arcsoft.closeli.R.id.tv_ptz_favorite).setOnClickListener(
                    new PtzFavoriteListener(this, view));
        } else {
            view.findViewById(com.arcsoft.closeli.R.id.ll_favorite_ptz).setVisibility(View.GONE);
        }
        favoritePtzView = view.findViewById(com.arcsoft.closeli.R.id.ll_favorite_ptz);
        ptzCurrentTimeView = view.findViewById(com.arcsoft.closeli.R.id.player1_ptz_ll_current_time);

        ptzLeftButton = (ImageButton) view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_left);
        ptzRightButton = (ImageButton) view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_right);
        ptzUpButton = (ImageButton) view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_up);
        ptzDownButton = (ImageButton) view.findViewById(com.arcsoft.closeli.R.id.player1bar_ib_ptz_down);

        // The toolbar built here is updated by enterLiveMode and released by destroy.
        toolbar = new PlayerToolbar(activity, view.findViewById(com.arcsoft.closeli.R.id.bottom_ll_ptz_control), cameraInfo);

    }

    /**
     * Sizes the PTZ area to fill what is left under the video. Relies on screenSize,
     * displayMetrics and videoAspect being set first.
     */
    private void layoutPtzPanel() {

        boolean isFullScreen = isLandscape && !com.arcsoft.closeli.utils.DeviceUtils2.isTablet(activity);
        findControlView(com.arcsoft.closeli.R.id.ll_ptz_tips_controlor).setVisibility(
                isLandscape ? View.GONE : View.VISIBLE);
        findControlView(com.arcsoft.closeli.R.id.bottom_ll_ptz_control).setBackgroundResource(
                isLandscape ? com.arcsoft.closeli.R.color.transparent : com.arcsoft.closeli.R.color.clr_white);

        int navBarHeight = com.arcsoft.closeli.utils.DeviceUtils2.getStatusBarHeight(activity);
        View bottomView = findControlView(com.arcsoft.closeli.R.id.bottom_ll_ptz_control);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
        // Taking the smaller of the ratio and its inverse gives a factor at most 1 either way
        // round. Example: videoAspect {16, 9} gives 0.5625; with index 1 at 1080 the video is 607
        // px. With index 0 at 1920, a 72 px status bar and density 3 (73 dp = 219 px), the panel
        // is 1920 - 72 - (607 + 219) = 1022 px, or 1629 px in full screen.
        float showAspectRatio = videoAspect[0]
                * 1.0f / videoAspect[1];

        // Space left below the video area (none in full screen) and the 73dp bar
        params.height = (screenSize[0] - navBarHeight) - (int) ((isFullScreen ? 0 : (int)(screenSize[1] * Math.min(showAspectRatio,
                1.0f / showAspectRatio))) + 73 * displayMetrics.density );
        bottomView.setLayoutParams(params);
        View tipsView = findControlView(com.arcsoft.closeli.R.id.ll_ptz_tips_controlor);
        ViewGroup.MarginLayoutParams params_ptz_tips = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();
        // The tips area is given the same height as the portrait video, so the controls start just
        // below the picture. Example: {16, 9} on a short side of 1080 gives 607 px.
        params_ptz_tips.height = (int) (screenSize[1] * Math.min(showAspectRatio, 1.0f / showAspectRatio));
        tipsView.setLayoutParams(params_ptz_tips);

        View favoriteView = findControlView(com.arcsoft.closeli.R.id.prl_favorite_list);
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) favoriteView.getLayoutParams();
        // In full screen the favorites list is capped at 540dp (1620 px at density 3) instead of
        // filling the width.
        params2.width = isFullScreen ? ( (int) (540 * displayMetrics.density )) : ViewGroup.LayoutParams.MATCH_PARENT;
        favoriteView.setLayoutParams(params2);
    }

    /**
     * Only with timeline actions enabled. Each action's portrait and landscape buttons share one
     * listener instance.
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
     * Does nothing unless the selected start is strictly before the end, so an empty or reversed
     * selection shows no dialog and starts no task. saveSelectedRange passes 1 and
     * shareSelectedRange passes 0.
     */
    private void downloadSelectedRange(int destination) {
        long startTime = timeline.getSelectedStartTime();
        long endTime = timeline.getSelectedEndTime();
        if (startTime < endTime) {
            sendCommand(null, activity.getString(com.arcsoft.closeli.R.string.connecting_message));
            new com.arcsoft.closeli.cloud.CloudOperationTask(activity, cameraInfo, startTime, endTime, true,
                    new CloudFileOperationCallback(this, destination)).execute();
        }
    }

    final void showDeleteConfirm() {
        // Cancel goes to DeleteCancelListener and delete to ConfirmOkListener. The dialog closes
        // on a tap outside.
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
     * The same strict start-before-end rule as downloadSelectedRange, then one delete task for the
     * whole range.
     */
    final void deleteSelectedRange() {
        long startTime = timeline.getSelectedStartTime();
        long endTime = timeline.getSelectedEndTime();
        if (startTime < endTime) {
            sendCommand(null, activity.getString(com.arcsoft.closeli.R.string.connecting_message));
            new com.arcsoft.closeli.cloud.CloudDeleteTask(cameraInfo, startTime, endTime, new CloudDeleteCallback(this))
                    .execute();
        }
    }

    private void loadEventsAt(long startTime, boolean expand) {
        new com.arcsoft.closeli.cloud.CloudFileInfoTask(cameraInfo, startTime, new CloudFileInfoCallback(this, expand)).execute();
    }

    /**
     * Checks the download folder first and shows the no-SD-card toast when it is missing. A null
     * record is ignored quietly. An empty record MAC id falls back to the camera's source id, and
     * a record type of 100 is passed on as 1, any other as 0.
     */
    private void downloadRecord(RecordVideoInfo videoInfo) {
        if (DownloadService.getDownloadDir().exists()) {
            if (videoInfo != null) {
                String dataFilePath = com.arcsoft.homelink.database.RecordDatabase.getFilePath(SessionManager.getInstance(), videoInfo,
                        true);
                String thumbFilePath = com.arcsoft.homelink.database.RecordDatabase.getFilePath(SessionManager.getInstance(), videoInfo,
                        false);
                String fileName = videoInfo.getName();
                String macId = TextUtils.isEmpty(videoInfo.getMacId()) ? cameraInfo.getSrcId() : videoInfo
                        .getMacId();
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
     * Looks up the event at timeSpot for this camera's source. When one is found, the editor opens
     * with the event, time zone, source and download server; otherwise the setting-failed toast
     * shows.
     */
    private void openEventEditor(long timeSpot) {
        Intent eventIntent = new Intent(activity, EventSaveEditActivity.class);
        Bundle eventArgs = new Bundle();
        com.arcsoft.closeli.data.EventInfo eventInfo = timeline.findEvent(cameraInfo.getSrcId(), timeSpot);

        if (eventInfo != null) {
            eventArgs.putSerializable("com.arcsoft.closeli.eventinfo", eventInfo);
            eventArgs.putString("com.arcsoft.closeli.timezone", cameraInfo.getTimeZone());
            eventArgs.putString("com.arcsoft.closeli.src", cameraInfo.getSrcId());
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
        com.arcsoft.closeli.data.EventInfo eventInfo = timeline.findEvent(cameraInfo.getSrcId(), timeSpot);
        if (eventInfo != null) {
            if (liveController == null) {
                liveController = new EventDialog(activity, new CameraContext(
                        activity, cameraInfo), eventInfo.getDownloadServer());
            }

            liveController.show(eventInfo);
        } else {
            com.arcsoft.closeli.utils.DeviceUtils2.showToast(activity, com.arcsoft.closeli.R.string.setting_failed);
        }
    }

    /**
     * The activity class is loaded by name, so builds without it only log the
     * ClassNotFoundException and nothing opens.
     */
    final void openPartnerService() {
        try {
            Intent intent = new Intent(activity, Class.forName("com.closeli.changxing" +
                    ".MyServiceActivity"));
            intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Logger.error("MediaPlayerController",
                    "ClassNotFoundException com.closeli.changxing.MyServiceActivity");
        }
    }

    /**
     * Defaults to DVRPlanActivity; Closeli switches to the service screen, and DVR purchase builds
     * to the Hemu purchase screen. The device's service details are attached only when host
     * supplies DeviceInfo. The screen is started for a result with request code 0.
     */
    final void openDvrPlan() {
        Intent intent = new Intent(activity, DVRPlanActivity.class);

        if (AppConfig.productType == ProductType.Closeli) {
            intent.setClass(activity, CloseliServiceActivity.class);
        } else if (AppConfig.dvrPurchaseEnabled) {
            intent.setClass(activity, HemuDVRPlanPurchaseActivity.class);
        }

        intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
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
        intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
        activity.startActivity(intent);
    }

    /**
     * Both branches open FaceRecognitionManagerActivity with the camera's source id;
     * openFaceSettings builds the same intent.
     */
    final void openFaceRecognition() {
        if (cameraInfo.isFaceSupported()) {
            openFaceSettings();
        } else {
            Intent intent = new Intent(activity, FaceRecognitionManagerActivity.class);
            intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
            activity.startActivity(intent);
        }
    }

    /**
     * The source extra is the fixed "ArcSoftCloud" string and the camera's own source id goes in
     * as macid. The DVR service id is -1 when no DeviceInfo is available. Phones open
     * RecordedVideosWithModeActivity and tablets the Ex version.
     */
    final void openRecordedVideos() {
        Intent intent = new Intent();
        intent.putExtra("com.arcsoft.closeli.src", "ArcSoftCloud");
        intent.putExtra("com.arcsoft.closeli.iscloud", true);
        intent.putExtra("com.arcsoft.closeli.fromplayer", true);
        intent.putExtra("com.arcsoft.closeli.macid", cameraInfo.getSrcId());
        intent.putExtra("com.arcsoft.closeli.did", cameraInfo.getDeviceId());
        intent.putExtra("com.arcsoft.closeli.devicename", cameraInfo.getName());
        DeviceInfo info = getDeviceInfo();
        intent.putExtra("com.arcsoft.closeli.dvrserviceid", info == null ? -1 :
                info.iServiceID);
        intent.setClass(activity, darkTheme ? RecordedVideosWithModeActivity.class : RecordedVideosWithModeActivityEx.class);
        activity.startActivity(intent);
    }

    /**
     * Logs the tap and the screen view under the product's analytics provider, then opens the
     * events screen with the camera's source and current camera time.
     */
    public void openEvents() {
        Map<String, String> param = new HashMap<String, String>();
        if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
        {
            Analytics.logEvent("tap on events");
            param.put("from", "PhonePlayer");
            Analytics.logEvent("View events screen", param);
        }else{
            EventLogger.logEvent("tap_on_events");
            param.put("from", "PhonePlayer");
            EventLogger.logEvent("View_events_screen", param);
        }

        Intent intent = new Intent();
        intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
        intent.putExtra("com.arcsoft.closeli.CameraTime", timeline.getCameraTime());
        intent.setClass(activity, EventsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds a new popup on every call, anchored on zoomIconButton. In landscape the three mode
     * images switch to their land versions. $4, $5 and $6 handle round, rectangle and split.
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
            roundView.setOnClickListener(new MediaPlayerController$4(this));
            rectangleView.setOnClickListener(new MediaPlayerController$5(this));
            splitView.setOnClickListener(new MediaPlayerController$6(this));
            progressPopup.show();
        }
    }

    /**
     * Clears the field so the next showFisheyeModes builds afresh.
     */
    private void dismissFisheyeModes() {
        if (com.arcsoft.closeli.AppConfig.fisheyeEnabled && progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
        }
    }

    /**
     * Asks RecordSource to play the range with the fixed 3000 argument. Face data is requested
     * only when face is enabled globally and the camera supports it. A backward load also shows
     * the loader view.
     */
    private void loadTimelineRange(long startTime, long endTime, boolean isBackward) {
        if (isBackward) {
            playerView.setVisibility(View.VISIBLE);
        }

        deviceManager.play(startTime, endTime, 3000, isBackward,
                com.arcsoft.closeli.AppConfig.faceEnabled && cameraInfo.isFaceSupported());
    }

    /**
     * Like loadTimelineRange, but passes earliest and latest bounds as well.
     */
    private void loadTimelineSpan(long startTime, long endTime, long earliest, long latest,
                                  boolean isBackward) {
        if (isBackward) {
            playerView.setVisibility(View.VISIBLE);
        }

        deviceManager.play(startTime, endTime, earliest, latest, 3000, isBackward,
                com.arcsoft.closeli.AppConfig.faceEnabled && cameraInfo.isFaceSupported());
    }

    /**
     * Loading is skipped, and any command progress closed, when a non-face recording runs, the
     * camera is offline or it is in privacy mode. Otherwise the span runs from the start of the
     * oldest timeline day to the end of the camera's current day, and removeAll false means
     * append.
     */
    private void refreshTimeline(boolean dontDetect, boolean removeAll) {
        if ((isRecordEnabled() && !com.arcsoft.closeli.AppConfig.faceEnabled)
                || !cameraInfo.isOnline()
                || cameraInfo.isPrivacyMode()) {
            closeCommandProgress();
        } else {
            long cameraTime = timeline.getCameraTime();
            Logger.debug("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(Long.valueOf(cameraTime)) + " raw data : " + cameraTime);
            if (!timelineTracked) {
                EventTracker.track(AnalyticsEvent.GetTimeLine,
                        EventStep.Step1);
            }
            // From the start of the oldest day on the timeline to the end of the current day
            deviceManager.loadTimeline(com.arcsoft.closeli.utils.TimeUtils.getDayStart(cameraTime).longValue()
                            - (Timeline.dayCount - 1) * 86400000L,
                    com.arcsoft.closeli.utils.TimeUtils.getDayEnd(cameraTime).longValue(), !removeAll
            );
        }
    }

    /**
     * Has the same value as MSG_HIDE_LIVE_DELAY, so on handler they are the same message.
     * startAudioTalk's removal also cancels a delayed controls hide, and enterManagerMode's
     * removal of 3 cancels both.
     */
    private static final int SET_RECORDS_NULL = 3;
    private static final float MUTED_VOLUME = 0.0F;

    PlayerMenu playerMenu;
    LockStatus lockStatus;
    boolean timelineLoaded = false;
    boolean controlsShown = false;

    // Loads the timeline covering the last Timeline.DAYS days up to the given time.
    public void forceLoadTimeline(long timeStamp) {
        // Loads only when the timeline is unrestricted or restricted timelines are allowed, the
        // camera is neither local-only nor cloud-disabled, and the record source has its timeline
        // on. Example: with dayCount 7 it covers the seven days ending at the end of timeStamp's
        // day.
        if ((!isTimelineRestricted() || AppConfig.allowRestrictedTimeline) && !cameraInfo.isLocalOnly()
                && !cameraInfo.isCloudDisabled() && deviceManager.isTimelineEnabled()) {
            Logger.error("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(timeStamp) + " raw data : " + timeStamp);
            if (!timelineLoaded) {
                EventTracker.track(AnalyticsEvent.GetTimeLine, EventStep.Step1);
            }
            // The append flag is deviceManager.isTimelineEnabled(), which the guard above has just
            // required.
            loadTimeline(TimeUtils.getDayStart(timeStamp) - (Timeline.dayCount - 1) * 86400000L, TimeUtils.getDayEnd(timeStamp), deviceManager.isTimelineEnabled());
        }
    }

    /**
     * Same as forceLoadTimeline, but anchored on the timeline's camera time. updateBanner calls it
     * on each refresh while the service is not expired.
     */
    public void loadTimelineAtCameraTime() {
        if ((!isTimelineRestricted() || AppConfig.allowRestrictedTimeline) && !cameraInfo.isLocalOnly()
                && !cameraInfo.isCloudDisabled() && deviceManager.isTimelineEnabled()) {
            long timeStamp = timeline.getCameraTime();
            Logger.error("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(timeStamp) + " raw data : " + timeStamp);
            if (!timelineLoaded) {
                EventTracker.track(AnalyticsEvent.GetTimeLine, EventStep.Step1);
            }
            loadTimeline(TimeUtils.getDayStart(timeStamp) - (Timeline.dayCount - 1) * 86400000L, TimeUtils.getDayEnd(timeStamp), deviceManager.isTimelineEnabled());
        }
    }

    /**
     * hideRunnable is removed and posted again so a single copy runs. Restricted timelines that
     * are not allowed send code 28 and disable the event buttons; every other case sends 27 and
     * enables them.
     */
    public void updateTimelineAvailability() {
        handler.removeCallbacks(hideRunnable);
        handler.post(hideRunnable);
        if (isTimelineRestricted() && !AppConfig.allowRestrictedTimeline) {
            handler.sendEmptyMessage(28);
            updateEventButtons(false);
        } else {
            handler.sendEmptyMessage(27);
            updateEventButtons(true);
        }
    }

    @Override
    public void onTimelineReceived(LecamCloudDef.OutTimeLineParam param) {
        // The test groups as (cloud usable) or (device not matched by DeviceFilter). The first
        // timeline answer records analytics step 2 once per controller, and code 24 goes out with
        // arg1 0.
        if (!cameraInfo.isLocalOnly() && !cameraInfo.isCloudDisabled() || !DeviceFilter.matches(cameraInfo.getDeviceId())) {
            if (!timelineLoaded) {
                EventTracker.track(AnalyticsEvent.GetTimeLine, EventStep.Step2);
                timelineLoaded = true;
            }
            sendTimelineMessage(true);
        }
    }

    @Override
    public void onRangeLoadStarted(long startTime, long endTime) {
        // Code 33 with arg1 0 marks the range load as started; onRangeLoadFinished sends 33 with
        // arg1 1.
        sendRecordsMessage(true);
    }

    @Override
    public void onTimelineCompleted(LecamCloudDef.OutTimeLineParam param) {
        if (!cameraInfo.isLocalOnly() && !cameraInfo.isCloudDisabled() || !DeviceFilter.matches(cameraInfo.getDeviceId())) {
            if (!timelineLoaded) {
                EventTracker.track(AnalyticsEvent.GetTimeLine, EventStep.Step2);
                timelineLoaded = true;
            }
            sendTimelineMessage(false);
        }
    }

    @Override
    public void onRangeLoadFinished(long startTime, long endTime) {
        // Read before the message is sent, so the autoplay test uses the record list as it was
        // when loading finished.
        boolean hasRecords = deviceManager.getRecords() != null;
        sendRecordsMessage(false);
        // Playback starts automatically from the range start only outside the live view and only
        // when no event is selected, so an existing event selection is not overridden.
        if (!isLiveView() && hasRecords && currentRecord == null) {
            loadRecordsAt(startTime);
        }
    }

    @Override
    public void onRangeLoadFailed(long startTime, long endTime) {
        // obtainMessage takes a message from the pool, where the other senders build a new
        // Message.
        handler.obtainMessage(37).sendToTarget();
    }

    // arg1 is 0 for the first timeline callback, 1 for the second.
    private void sendTimelineMessage(boolean z) {
        Message message = new Message();
        message.what = 24;
        message.arg1 = z ? 0 : 1;
        handler.sendMessage(message);
    }

    /**
     * arg1 is 0 when the range load starts and 1 when it finishes, like sendTimelineMessage.
     */
    private void sendRecordsMessage(boolean z) {
        Message message = new Message();
        message.what = 33;
        message.arg1 = z ? 0 : 1;
        handler.sendMessage(message);
    }

    /**
     * Skipped while the event panel is shown, but the found record is still returned. The played
     * copy starts at the tapped time and keeps the rest of the record. Example: start 1000,
     * duration 5000, tap at 3000 gives length 1000+5000-3000 = 3000. clipButton's tag holds the
     * full record.
     */
    public CloudRecord selectRecordAt(long timeStamp) {
        CloudRecord selectedRecord = deviceManager.findRecordFrom(timeStamp);
        if (selectedRecord != null && !isEventPanelShown()) {
            long recordLength = selectedRecord.getDuration() + selectedRecord.getStartTime() - timeStamp;
            CloudRecord cloudRecord = new CloudRecord(timeStamp, recordLength, selectedRecord.getSection(), selectedRecord.getEventType());
            this.clipButton.setTag(selectedRecord);

            if (!cameraInfo.isClipDisabled()) {
                clipButton.setEnabled(true);
            } else {
                clipButton.setEnabled(false);
            }

            actionButton.setEnabled(true);
            showRecordInfo(cloudRecord);
        }
        return selectedRecord;
    }

    public boolean isEventPanelShown() {
        return playerContainer.getVisibility() == View.VISIBLE;
    }

    public void showRecord(CloudRecord cloudRecord) {
        if (currentRecord != null) {
            updateSelectedRecord(cloudRecord);
        } else {
            showRecordInfo(cloudRecord);
        }
    }

    /**
     * Hides the event panel and clears the selection. Logged-out users get only the thumbnail
     * hidden. Otherwise the first record at the time is cloned with its start moved to timeStamp.
     * Example: a record found from 1000 played from a tap at 4000 starts at 4000. A failed clone
     * passes null on.
     */
    public void updateRecordAt(long timeStamp) {
        playerContainer.setVisibility(View.GONE);
        currentRecord = null;
        if (!AutoLoginChecker.isLoggedIn()) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        List findRecords = deviceManager.getRecordsAt(timeStamp);
        // Playback starts only with a sink and at least one record. An empty list just refreshes
        // the timeline and hides the thumbnail.
        if (callbackSink != null && findRecords != null && findRecords.size() > 0) {
            CloudRecord temp = null;
            try {
                temp = (CloudRecord) ((CloudRecord) findRecords.get(0)).clone();
                temp.setStartTime(timeStamp);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            callbackSink.playRecords(temp, findRecords);
        }
        timeline.refresh();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Plays the given record together with every record that RecordSource holds at its start time;
     * that list may be empty or null.
     */
    public void showRecordInfo(CloudRecord cloudRecord) {
        playerContainer.setVisibility(View.GONE);
        currentRecord = null;
        if (!AutoLoginChecker.isLoggedIn()) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        long startTime = cloudRecord.getStartTime();
        List findRecords = deviceManager.getRecordsAt(startTime);
        if (callbackSink != null) {
            callbackSink.playRecords(cloudRecord, findRecords);
        }
        timeline.refresh();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A null record does nothing. A record with a new id replaces currentRecord. Logged out, the
     * record is kept as the thumbnail's tag. Logged in, an event starting no later than the first
     * found section's end plays as an event. Example: section end 5000 and start 4000 plays the
     * event; start 6000 goes to showRecordInfo, which clears the selection.
     */
    public void updateSelectedRecord(CloudRecord cloudRecord) {
        boolean isRecordSelected = false;
        if (cloudRecord != null) {
            if (AppConfig.hideBottomBarOnEvent) {
                this.faceContainer.setVisibility(View.GONE);
            }
            this.playerContainer.setVisibility(View.GONE);
            if (this.currentRecord == null || !this.currentRecord.getId().equals(cloudRecord.getId())) {
                this.currentRecord = cloudRecord;
            }
            if (!AutoLoginChecker.isLoggedIn()) {
                this.loadingView.setVisibility(View.GONE);
                this.loadingView.setTag(cloudRecord);
            } else {

                long startTime = cloudRecord.getStartTime();

                List findRecords = deviceManager.getRecordsAt(startTime);

                if (findRecords != null && findRecords.size() > 0 && cloudRecord.getStartTime() <= ((CloudRecord) findRecords.get(0)).getSection().llEndTime) {
                    isRecordSelected = true;
                }

                if (!isRecordSelected) {
                    showRecordInfo(cloudRecord);
                } else {
                    if (callbackSink != null) {
                        callbackSink.playEvent(cloudRecord);
                    }
                    this.timeline.refresh();

                    loadingView.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Plays the manager's selection starting with its first record. An empty range does nothing,
     * and the play icon switches to pause.
     */
    final void showRecordsInRange(long startTime, long endTime) {
        List selectedRecords = timeline.getRecords(startTime, endTime);
        if (selectedRecords.size() > 0) {
            playerContainer.setVisibility(View.GONE);
            if (!AutoLoginChecker.isLoggedIn()) {
                loadingView.setVisibility(View.GONE);
                return;
            }
            if (callbackSink != null) {
                callbackSink.playRecords((CloudRecord) selectedRecords.get(0), selectedRecords);
            }
            timeline.refresh();
            ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_pause);
        }
    }

    final void replaySelectedRange() {
        // Pauses the current playback before starting the selected range again from its first
        // record.
        stopPlaying();
        showRecordsInRange(timeline.getSelectedStartTime(), timeline.getSelectedEndTime());
    }

    final void setPlaying(boolean z) {
        if (this.callbackSink != null) {
            this.callbackSink.setPlaying(z);
        }
        ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(z ? R.drawable.btn_player_pause : R.drawable.btn_player_play);
    }

    final void stopPlaying() {
        if (this.callbackSink != null) {
            this.callbackSink.pause();
        }
        ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_play);
    }

    public void togglePlayback() {
        if (isPlaybackActive()) {
            stopPlaying();
        } else {
            playerContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasSelectedRecord() {
        return currentRecord != null;
    }

    private void loadRecordsAt(long timeStamp) {
        List findRecords = deviceManager.getRecordsAt(timeStamp);
        if (callbackSink != null) {
            callbackSink.playFrom(timeStamp, findRecords);
        }
    }

    public long getCurrentPlayTime() {
        return timeline.getCurrentPlayTime();
    }

    public CloudRecord getCurrentRecord() {
        // With a selected event the lookup is for the event at the play time; otherwise it is for
        // the plain record at that time.
        return hasSelectedRecord() ? deviceManager.getEventAt(timeline.getCurrentPlayTime()) : deviceManager.getRecordAt(timeline.getCurrentPlayTime());
    }

    /**
     * true puts the bar in its live state: talk shown when supported, event save, back-15s and
     * go-live hidden, and clip and action disabled. false puts it in playback: those controls
     * return by their flags, and clip, action and screenshot follow adjustPosition. The Hemu
     * bottom bar is switched in step.
     */
    public void updateControlsState(boolean isTalking, boolean adjustPosition) {

        if (isTalking) {
            this.audioTalkMode = false;
            this.handler.removeMessages(26);
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(AppConfig.supportTalk && cameraInfo.supportsAudio() ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(View.GONE);
            findControlView(R.id.goto_live).setVisibility(View.GONE);

            this.liveButton.setEnabled(false);

            this.clipButton.setEnabled(false);
            this.actionButton.setEnabled(false);

            updateBarButtons(isTalking, true, this.controlsLocked);
            if (usesBottomBar()) {
                if (AppConfig.supportTalk && cameraInfo.supportsAudio() && cameraInfo.supportsTwoWayTalk()) {
                    findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.VISIBLE);
                    findControlView(R.id.player1bar_bottom_rl_talk).setVisibility(View.VISIBLE);
                } else {
                    findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
                    findControlView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
                }

                findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isVideoQualityAvailable() ? View.VISIBLE : View.GONE);

                applyLiveButtonLayout();
            }
        } else {
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(AppConfig.supportEventSave ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(AppConfig.supportBack15s ? View.VISIBLE : View.GONE);
            findControlView(R.id.goto_live).setVisibility(View.VISIBLE);

            // The go-live button is enabled only while the lock status reports unlocked.
            this.liveButton.setEnabled(!lockStatus.isLocked());
            if (cameraInfo.isClipDisabled()) {
                this.clipButton.setEnabled(false);
            } else {
                this.clipButton.setEnabled(adjustPosition);
            }
            this.actionButton.setEnabled(adjustPosition);
            this.screenshotButton.setEnabled(adjustPosition);
            updateBarButtons(isTalking, true, this.controlsLocked);
            if (usesBottomBar()) {
                findControlView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
                findControlView(R.id.player1bar_bottom_rl_talking).setVisibility(View.GONE);
                if (AppConfig.supportEventSave) {
                    findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.VISIBLE);
                    findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.VISIBLE);
                } else {
                    findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                    findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
                }

                findControlView(R.id.player1bar_bottom_tv_snapshot).setEnabled(adjustPosition);
                findControlView(R.id.player1bar_bottom_iv_snapshot).setEnabled(adjustPosition);

                findControlView(R.id.player1bar_bottom_tv_ptz).setEnabled(adjustPosition);
                findControlView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);
                resetPtzButtons();
                findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isVideoQualityAvailable() ? View.VISIBLE : View.GONE);
            }

            if (AppConfig.productType == ProductType.HemuPro) {
                // HemuPro also hides both clip controls when the service has clipping turned off.
                ServiceManager.init();
                if (!ServiceManager.getInstance().isClipEnabled()) {
                    findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                    rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Disabling also unchecks manual recording and clears the pressed state of the PTZ pad. PTZ
     * and the Hemu PTZ buttons stay off outside the live view.
     */
    public void setControlsEnabled(boolean isEnabled) {
        if (AppConfig.supportVoice && cameraInfo.supportsAudio()) {
            this.voiceToggle.setEnabled(isEnabled);
        }
        this.recordToggle.setEnabled(isEnabled);
        if (!isEnabled) {
            this.recordToggle.setChecked(isEnabled);
        }
        updateTalkButton(isEnabled);
        if (AppConfig.supportSnapshot) {
            this.screenshotButton.setEnabled(isEnabled);
        }

        if (AppConfig.supportPtz && DeviceUtils.isPtzModel(cameraInfo.getModel())) {
            if (!isEnabled) {
                resetPtzButtons();
            }
            // Enabled only in the live view.
            this.ptzButton.setEnabled(isLiveView() && isEnabled);
        }

        if (AppConfig.supportLock && cameraInfo.supportsLock() && this.lockToggle != null) {
            this.lockToggle.setEnabled(isEnabled);
        }

        if (AppConfig.supportBiterate) {
            // The bitrate row shows only when enabled, live and the host is ready. Its labels are
            // laid out again only when it turns visible, not while it is already shown.
            if (isEnabled && isLiveView() && isTalkReady()) {
                View biterateView = rootView.findViewById(R.id.player1_rl_biterate);
                if (biterateView.getVisibility() != View.VISIBLE) {
                    biterateView.setVisibility(View.VISIBLE);
                    updateBiterateLayout();
                }
            } else {
                rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
            }
        }

        if (usesBottomBar()) {
            findControlView(R.id.player1bar_bottom_tv_volume).setEnabled(isEnabled);
            findControlView(R.id.player1bar_bottom_iv_volume).setEnabled(isEnabled);
            findControlView(R.id.player1bar_bottom_tv_snapshot).setEnabled(isEnabled);
            findControlView(R.id.player1bar_bottom_iv_snapshot).setEnabled(isEnabled);

            findControlView(R.id.player1bar_bottom_tv_ptz).setEnabled(isEnabled);
            findControlView(R.id.player1bar_bottom_iv_ptz).setEnabled(isLiveView() && isEnabled);
            findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(isLiveView() && isEnabled);
        }

        if (AppConfig.productType == ProductType.ChangXing) {
            this.captureButton.setEnabled(isEnabled);
        }
    }

    public void seekToTime(long time) {
        // Live mode is set on the timeline before it scrolls, and the day label is refreshed from
        // the timeline's center afterwards.
        timeline.setLiveMode(isLiveView());
        timeline.scrollTo(time);
        updateDateLabel();
    }

    /**
     * The timeline, the day label and event save follow z. The event-play row, the landscape event
     * button and the clip button follow only their flags.
     */
    public void updateEventButtons(boolean z) {
        // Hidden when the timeline is unavailable, when event save is unsupported, or in
        // the live view.
        this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility((!z || !AppConfig.supportEventSave || isLiveView()) ? View.GONE : View.VISIBLE);
        this.controlsRow.setVisibility((!AppConfig.supportEvent || this.eventsDisabled) ? View.GONE : View.VISIBLE);
        this.rootView.findViewById(R.id.player1bar_rl_event).setVisibility((!this.isLandscape || !AppConfig.supportEvent || isCenterControlAllowed()) ? View.GONE : View.VISIBLE);
        this.timeline.setEnabled(z);
        this.currentDayText.setEnabled(z && !this.cameraInfo.isLocalOnly() && !this.cameraInfo.isCloudDisabled());
        if (!cameraInfo.isClipDisabled()) {
            this.clipButton.setEnabled(true);
        } else {
            this.clipButton.setEnabled(false);
        }
    }

    public void updateTalkButton(boolean z) {
        // While isPaused is set (from startAudioTalk), the talk buttons keep their state;
        // otherwise they are enabled only when z, talk is on globally and the view is live.
        if (AppConfig.supportTalk && this.cameraInfo.supportsAudio() && !this.isPaused) {
            if (z && AppConfig.talkEnabled && isLiveView()) {
                this.talkToggle.setEnabled(true);
                if (usesBottomBar()) {
                    findControlView(R.id.player1bar_bottom_tv_talk).setEnabled(true);
                    findControlView(R.id.player1bar_bottom_iv_talk).setEnabled(true);
                }
            } else {
                this.talkToggle.setEnabled(false);
                if (usesBottomBar()) {
                    findControlView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
                    findControlView(R.id.player1bar_bottom_iv_talk).setEnabled(false);
                }
            }
        }
    }

    /**
     * Audio talk area action.
     */
    public void startAudioTalk() {
        // The Hemu layout shows the talking panel; other layouts change the prompt text and color,
        // and for the Closeli talk view also the stop tip for the current orientation.
        if (usesBottomBar()) {
            showAudioTalkingUi();
        } else {
            audioTalkPromptText.setText(isAudioTalkView() ? R.string.audio_talk_tap_stop : R.string.audio_talk_release_stop);
            audioTalkPromptText.setTextColor(activity.getResources().getColor(isAudioTalkView() ? R.color.closeli_bg : R.color.clr_bule_1));
            if (isAudioTalkView()) {
                this.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
                this.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(isLandscape ? View.VISIBLE : View.GONE);
            }
        }
        // Auto-hide is turned off and both pending hides are cleared, so the controls stay up for
        // the whole talk.
        this.autoHide2 = false;

        this.handler.removeMessages(MSG_DELAY_HIDE);

        this.handler.removeMessages(SET_RECORDS_NULL);

        AudioLevel talkSession = getTalkLevel();
        if (talkSession != null) {
            talkSession.setListener(this.eventListener);
            // isPaused freezes updateTalkButton while talk runs. The voice toggle is checked,
            // which is the muted state that setDevice reads.
            this.isPaused = true;
        }

        DeviceBase deviceBase = getDevice();
        if (deviceBase != null) {
            // The volume is kept in savedVolume so that stopAudioTalk can derive the saved mute
            // state from it.
            savedVolume = deviceBase.getVolume();
            this.voiceToggle.setChecked(true);
            if (usesBottomBar()) {
                ((ImageView) this.rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_mute_style);
            }
        }
        Logger.info("MediaPlayerController", "btn audio talk action: start");
    }

    /**
     * Audio talk area action.
     */
    public void stopAudioTalk() {
        // The prompt goes back to its start wording. For the Closeli talk view, the landscape stop
        // tip becomes invisible rather than gone, so it keeps its space.
        if (!usesBottomBar()) {
            audioTalkPromptText.setText(isAudioTalkView() ? R.string.audio_talk_tap_start : R.string.audio_talk_hold_talk);
            audioTalkPromptText.setTextColor(activity.getResources().getColor(isAudioTalkView() ? R.color.closeli_bg : R.color.videoEdit_color_gray));
            if (isAudioTalkView()) {
                this.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(isLandscape ? View.INVISIBLE : View.GONE);
            }
        }

        this.autoHide2 = true;
        boolean z = true;
        // Auto-hide returns after AppConfig.autoHideDelay only when the host is ready. Code 3 is
        // also posted 6000 ms ahead, and on handler that is the delayed controls hide.
        if (isTalkReady() && AppConfig.autoHideDelay > 0) {
            this.handler.removeMessages(MSG_DELAY_HIDE);
            this.handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE, (long) AppConfig.autoHideDelay);
        }
        this.handler.sendEmptyMessageDelayed(SET_RECORDS_NULL, 6000);

        AudioLevel talkSession = getTalkLevel();
        // Only a session still talking logs its duration and is stopped. Flurry products get the
        // text in ms; the others also get the duration as a number.
        if (talkSession != null && talkSession.isTalking()) {
            Map hashMap = new HashMap();
            String analyticsType = AppConfig.productType.getAnalyticsName();
            if (analyticsType.equals("Flurry")) {
                hashMap.put("duration", talkSession.getDuration() + " ms");
                Analytics.logEvent("2-way talk tap end", hashMap);
            } else {
                hashMap.put("duration", talkSession.getDuration() + " ms ");
                EventLogger.logEvent("2_way_talk_tap_end", hashMap, (int) talkSession.getDuration());
            }
            talkSession.stop();
        }

        // Mute is saved only when the volume captured in startAudioTalk was exactly 0. If
        // startAudioTalk found no DeviceBase, savedVolume keeps its earlier value, which starts at
        // 1.0 and so saves unmuted.
        if (this.savedVolume != MUTED_VOLUME) {
            z = false;
        }
        SharedPrefs.open(this.activity, "GeneralInfo").put("LivePreviewMute", z).commit();
        this.voiceToggle.setChecked(z);
        if (usesBottomBar() && !z) {
            ((ImageView) this.rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_volume_style);
        }
        Logger.info("MediaPlayerController", "btn audio talk action: end");

    }

    /**
     * The view is made visible before the fade so a fade-in can be seen. At the end, an end value
     * of 0 leaves it GONE and any other value VISIBLE. Callers pass only 0 and 1.
     */
    private void fadeView(final View view, int startValue, final int endValue) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation((float) startValue, (float) endValue);
        alphaAnimation.setDuration(250L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(endValue == 0 ? View.GONE : View.VISIBLE);
                view.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(alphaAnimation);
    }

    private TextView dvrTimeLabel;

    // 3: auto-hide the controls, 4: hide the bottom layout, 20: hide the count label
    Handler controlsHideHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Message 3 hides the controls only while controlsLocked is true. showControls
                // sets that flag and fadeOutControllers clears it, so a stale timeout does nothing once
                // the controls are already hidden.
                case 3:
                    autoHide2 = true;
                    if (controlsLocked) {
                        hideControls();
                    }
                    break;
                case 4:
                    if (audioTalkMode) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    break;
                case 20:
                    hideCountLabel();
                    // Removing 20 again drops any copy showCountLabel posted while the label was
                    // already on screen.
                    controlsHideHandler.removeMessages(20);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The 6000 ms code 3 on controlsHideHandler starts again on every call. Landscape fades both
     * bars in over 500 ms, shows the live control and puts its top offset at the short screen
     * side. Portrait sets the same visibility without animation.
     */
    public void showControls() {
        autoHide2 = true;
        controlsLocked = true;
        controlsHideHandler.removeMessages(3);
        controlsHideHandler.sendEmptyMessageDelayed(3, 6000);
        if (isLandscape) {
            AlphaAnimation alphaBg = new AlphaAnimation(0, 1);
            alphaBg.setDuration(500);
            rootLayout.setVisibility(View.VISIBLE);
            updateTimeIndicator(isLiveView(), true, true);
            bottomBarLayout.setVisibility(AppConfig.landscapeBottomBarEnabled ? View.VISIBLE : View.INVISIBLE);

            rootLayout.startAnimation(alphaBg);
            if (AppConfig.landscapeBottomBarEnabled) {
                bottomBarLayout.startAnimation(alphaBg);
            }
            cameraView.setControlVisibility(View.VISIBLE);
            cameraView.setTopOffset(screenSize[1]);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            updateTimeIndicator(isLiveView(), true, true);

            bottomBarLayout.setVisibility(AppConfig.landscapeBottomBarEnabled ? View.VISIBLE : View.INVISIBLE);
        }

        // In portrait the bottom layout gets its own 6000 ms hide through message 4. In landscape
        // it stays visible until fadeOutControllers runs.
        if (audioTalkMode) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (!isLandscape) {
                controlsHideHandler.removeMessages(4);
                controlsHideHandler.sendEmptyMessageDelayed(4, 6000);
            }
        }
    }

    /**
     * Same as showControls(), but the caller chooses the delay of code 3.
     */
    public void showControls(long interval) {
        autoHide2 = true;
        controlsLocked = true;
        controlsHideHandler.removeMessages(3);
        controlsHideHandler.sendEmptyMessageDelayed(3, interval);
        if (isLandscape) {
            AlphaAnimation alphaBg = new AlphaAnimation(0, 1);
            alphaBg.setDuration(500);
            rootLayout.setVisibility(View.VISIBLE);
            updateTimeIndicator(isLiveView(), true, true);
            bottomBarLayout.setVisibility(AppConfig.landscapeBottomBarEnabled ? View.VISIBLE : View.INVISIBLE);

            rootLayout.startAnimation(alphaBg);
            if (AppConfig.landscapeBottomBarEnabled) {
                bottomBarLayout.startAnimation(alphaBg);
            }
            cameraView.setControlVisibility(View.VISIBLE);
            cameraView.setTopOffset(screenSize[1]);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            updateTimeIndicator(isLiveView(), true, true);

            bottomBarLayout.setVisibility(AppConfig.landscapeBottomBarEnabled ? View.VISIBLE : View.INVISIBLE);
        }

        if (audioTalkMode) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (!isLandscape) {
                controlsHideHandler.removeMessages(4);
                controlsHideHandler.sendEmptyMessageDelayed(4, 6000);
            }
        }
    }

    /**
     * Hides only in landscape, with auto-hide on and the timeline not being dragged. It cancels 3,
     * hides the count label through 20, cancels 26, hides the thumbnail overlay and fades both
     * bars out over 500 ms. onControlsHidden then clears the quality hints and the toolbar panel.
     */
    public void fadeOutControllers() {
        // In talk mode the bottom layout is hidden in any orientation, before the landscape test.
        if (audioTalkMode) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (isLandscape && autoHide2 && !timeline.isDragging()) {
            controlsHideHandler.removeMessages(3);
            controlsHideHandler.sendEmptyMessage(20);
            handler.removeMessages(26);
            AlphaAnimation alphaGo = new AlphaAnimation(1, 0);
            alphaGo.setDuration(500);
            rootLayout.setVisibility(View.GONE);
            updateTimeIndicator(isLiveView(), true, false);
            bottomBarLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
            controlsLocked = false;
            autoHide2 = true;
            rootLayout.startAnimation(alphaGo);
            if (AppConfig.landscapeBottomBarEnabled) {
                bottomBarLayout.startAnimation(alphaGo);
            }
            cameraView.setControlVisibility(View.GONE);
            cameraView.setTopOffset(screenSize[1]);
            onControlsHidden();
        }
    }

    public void updateTimeIndicator(boolean isLive, boolean showTime, boolean showBackground) {
        // The time row gets a background except on CloseliAli in landscape. Tablets use the
        // setting-item color and phones grey 19. Exactly one of the live and playback icons shows.
        boolean highlight = showBackground && (AppConfig.productType != ProductType.CloseliAli || !isLandscape);

        rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(highlight ? (useSettingBackground() ? R.color.clr_camera_setting_item_normal : R.color.clr_grey_19) : R.color.transparent));
        TextView tv = (TextView) rootView.findViewById(R.id.player1bar_live_icon);
        if (AppConfig.productType == ProductType.CloseliSMB) {
            tv.setText(R.string.live_smb);
        }
        tv.setVisibility(isLive ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.player1bar_playback_icon).setVisibility(isLive ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.player1bar_text_time).setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    public void refreshLiveControl() {
        cameraView.refresh();
    }

    /**
     * Set value for controls depending on whether playing is stopped
     */
    public void updateControlsState() {
        // A stopped live control disables the bar. It also ends talk, stops RecordSource, scrolls
        // to now and resets the timeline, and on the Hemu layout disables all bottom controls. A
        // running one enables them again through enableControls.
        boolean closeToAction = cameraView.isStopped();
        // Visibility 4 hides the time row but keeps its space.
        rootView.findViewById(R.id.player1_ll_current_time).setVisibility(closeToAction ? View.INVISIBLE : View.VISIBLE);
        fullscreenToggle.setEnabled(!closeToAction);
        eventButton.setEnabled(!closeToAction);
        shopLabel.setEnabled(!closeToAction);
        controlsRow.setEnabled(!closeToAction);
        favoritesRow.setEnabled(!closeToAction);

        // Builds with shopButtonAlwaysEnabled keep the shop button usable even while stopped.
        if (AppConfig.shopButtonAlwaysEnabled) {
            shopButton.setEnabled(true);
        } else {
            shopButton.setEnabled(!closeToAction);
        }
        captureButton.setEnabled(!closeToAction);
        // The live button also needs the live view to be off.
        liveButton.setEnabled(!closeToAction && !isLiveView());
        if (AppConfig.productType != ProductType.ChangXing) {
            faceButton.setEnabled(!closeToAction);
        }
        currentDayText.setEnabled(!closeToAction);
        if (host != null) {
            host.setControlsEnabled(!closeToAction);
        }
        if (closeToAction) {
            voiceToggle.setEnabled(false);
            talkToggle.setEnabled(false);
            stopAudio();
            screenshotButton.setEnabled(false);
            if (callbackSink != null) {
                callbackSink.onPlaybackStopped();
            }
            deviceManager.stop();
            seekToTime(System.currentTimeMillis());//set default time.

            timeline.reset();
            if (isChinaMobileOrHemuPro()) {
                findControlView(R.id.player1bar_bottom_tv_volume).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_volume).setEnabled(false);
                findControlView(R.id.player1bar_bottom_tv_snapshot).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_snapshot).setEnabled(false);
                findControlView(R.id.player1bar_bottom_tv_ptz).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(false);
                findControlView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_talk).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(false);
            }
        } else {
            if (isChinaMobileOrHemuPro()) {
                findControlView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(true);
                findControlView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(true);
            }
            enableControls();
        }
    }

    /**
     * When the label is hidden, it fades in over 500 ms and any pending hide is removed. When it
     * is already visible, a hide is scheduled 4000 ms ahead. The first call shows it, and the next
     * call starts its hide timer.
     */
    public void showCountLabel() {
        if (countLabel != null && countLabel.getVisibility() != View.VISIBLE) {
            AnimationSet animaSet = new AnimationSet(true);
            AlphaAnimation appearAmi = new AlphaAnimation(0, 1);
            appearAmi.setDuration(500);
            appearAmi.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            animaSet.addAnimation(appearAmi);
            controlsHideHandler.removeMessages(20);
            countLabel.setVisibility(View.VISIBLE);
            countLabel.startAnimation(appearAmi);
        } else {
            controlsHideHandler.removeMessages(20);
            controlsHideHandler.sendEmptyMessageDelayed(20, 4000);
        }
    }

    /**
     * The label is set GONE only when the fade ends, so it stays on screen for those 500 ms.
     */
    public void hideCountLabel() {
        if (countLabel != null && countLabel.getVisibility() != View.GONE) {
            AnimationSet animaSet = new AnimationSet(true);
            AlphaAnimation disappearAmi = new AlphaAnimation(1, 0);
            disappearAmi.setDuration(500);
            disappearAmi.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countLabel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animaSet.addAnimation(disappearAmi);
            countLabel.startAnimation(disappearAmi);
        }
    }

    /**
     * Hemu layouts show the talking panel. Other layouts show the given view, restyle the tips and
     * redraw the talk circle.
     */
    private void showAudioTalk(View v) {
        if (isChinaMobileOrHemuPro()) {
            showTalkingPanel();
        } else {
            v.setVisibility(View.VISIBLE);
            updateTalkTipsBackground();
            if (talkCircle != null) {
                talkCircle.invalidate();
            }
        }
    }

    /**
     * Runs only when the panel is hidden. Volume slides left and snapshot slides right with
     * fill-after, so they stay off their places while still laid out. Their clicks are turned off,
     * since a view animation moves only the drawing and not the touch area. The talk button
     * shrinks, and when it finishes the talking panel's animation is cleared.
     */
    private void showTalkingPanel() {
        View rlTalking = findControlView(R.id.player1bar_bottom_rl_talking);
        if (rlTalking.getVisibility() != View.VISIBLE) {
            audioTalkView.setTalking(true);
            rlTalking.clearAnimation();
            rlTalking.setVisibility(View.VISIBLE);
            Animation showMiddle = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_normal);
            rlTalking.startAnimation(showMiddle);

            Logger.debug("TestAudioTalk", "Show talk");

            findControlView(R.id.player1bar_bottom_iv_volume).setClickable(false);
            Animation animationForTalkingBack = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
            animationForTalkingBack.setFillAfter(true);
            View layoutRLTemp = findControlView(R.id.player1bar_bottom_rl_volume);
            layoutRLTemp.clearAnimation();
            layoutRLTemp.startAnimation(animationForTalkingBack);
            // hide snap
            findControlView(R.id.player1bar_bottom_iv_snapshot).setClickable(false);
            animationForTalkingBack = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
            animationForTalkingBack.setFillAfter(true);
            layoutRLTemp = findControlView(R.id.player1bar_bottom_rl_snapshot);
            layoutRLTemp.clearAnimation();
            layoutRLTemp.startAnimation(animationForTalkingBack);
            // hide talk button
            View layout = findControlView(R.id.player1bar_bottom_rl_talk);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_small);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findControlView(R.id.player1bar_bottom_rl_talking).clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layout.startAnimation(animation);
        }
    }

    /**
     * The reverse of showTalkingPanel. The talking panel stays visible while it grows out and is
     * set GONE at the end. Volume and snapshot slide back and become clickable. The talk button
     * returns only for cameras that support talk; otherwise the center button row is hidden.
     */
    final void hideTalkingPanel() {
        View rlTalking = findControlView(R.id.player1bar_bottom_rl_talking);
        if (rlTalking.getVisibility() == View.VISIBLE) {
            audioTalkView.setTalking(false);
            Animation animationForTalking = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_large);
            animationForTalking.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlTalking.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rlTalking.clearAnimation();
            rlTalking.setVisibility(View.VISIBLE);
            rlTalking.startAnimation(animationForTalking);

            Logger.debug("TestAudioTalk", "Hide talk");
            findControlView(R.id.player1bar_bottom_iv_volume).setClickable(true);
            View layoutTemp = findControlView(R.id.player1bar_bottom_rl_volume);
            Animation animationForBack = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
            animationForBack.setFillAfter(true);
            layoutTemp.clearAnimation();
            layoutTemp.startAnimation(animationForBack);

            // show snap
            findControlView(R.id.player1bar_bottom_iv_snapshot).setClickable(true);
            layoutTemp = findControlView(R.id.player1bar_bottom_rl_snapshot);
            Animation animationForRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
            animationForRightIn.setFillAfter(true);
            layoutTemp.clearAnimation();
            layoutTemp.startAnimation(animationForRightIn);

            if (cameraInfo.supportsTalk()) {
                // show talk button
                View layout = findControlView(R.id.player1bar_bottom_rl_talk);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_normal);
                layout.startAnimation(animation);
            } else {
                findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
            }
        }
    }

    private View findControlView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Works only while the tips are visible. In landscape the Closeli talk view gets a clear
     * background and a white content area, while other views get the rounded background. Portrait
     * uses solid white. The blur view is hidden in both.
     */
    final void updateTalkTipsBackground() {
        if (!isDestroyed) {
            View v = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            if (v.getVisibility() == View.VISIBLE) {
                View ctl = rootView.findViewById(R.id.player1bar_ll_audio_talk_content);
                if (isAudioTalkView()) {
                    ctl.setBackgroundColor(activity.getResources().getColor(isLandscape ? R.color.clr_white : R.color.transparent));
                }

                if (isLandscape) {
                    if (isAudioTalkView()) v.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    else v.setBackgroundResource(R.drawable.round_rectangle_bg);
                    rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
                } else {
                    View blow = rootView.findViewById(R.id.player_controler_blow);
                    blow.setDrawingCacheEnabled(true);
                    blow.getDrawingCache();

                    v.setBackgroundColor(0xFFFFFFFF);
                    rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Whether the audio talk panel or tips are visible
     */
    public boolean isAudioTalkShowing() {
        boolean result;
        if (isChinaMobileOrHemuPro()) {
            // Hemu layouts check the talking panel; other layouts check the tips view.
            result = findControlView(R.id.player1bar_bottom_rl_talking).getVisibility() == View.VISIBLE;
        } else {
            result = (rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE);
        }
        return result;
    }

    public boolean isLiveControlStopped() {
        return cameraView.isStopped();
    }

    /**
     * Tips first, then their background, then the talk state, so startAudioTalk sees them visible.
     */
    public void beginAudioTalk() {
        rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setVisibility(View.VISIBLE);
        updateTalkTipsBackground();
        startAudioTalk();
    }

    /**
     * On phones, orientation turns back on unless the timeline is being dragged. The Hemu layout
     * always stops talk; other layouts stop it only when the tips were visible. Last, the circle
     * resets and the talk toggle is unchecked.
     */
    public void endAudioTalk() {
        if (darkTheme && !timeline.isDragging()) {
            orientationListener.enable();
        }

        if (isChinaMobileOrHemuPro()) {
            hideTalkingPanel();
            stopAudioTalk();
        } else {
            View v = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
                stopAudioTalk();
            }
        }
        if (talkCircle != null) {
            talkCircle.reset();
        }
        talkToggle.setChecked(false);
    }

    public void hideTalkButton() {
        rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
    }

    final void enterLiveMode() {
        // Runs once per entry. On phones the orientation is fixed here unless the PTZ pad is on.
        // The switcher moves to its next view, and the toolbar is updated with the current device.
        if (!isLiveActive) {
            isLiveActive = true;
            if (darkTheme && !AppConfig.ptzPadEnabled) {
                orientationListener.setActive(false);
                orientationListener.disable();
            }
            mainViewSwitcher.showNext();
            if (toolbar != null) {
                toolbar.update(getDevice());
            }
        }
    }

    public void exitLiveMode() {
        if (isLiveActive) {
            if (darkTheme) {
                orientationListener.enable();
            }
            // An open favorites list is closed by clicking its own button before the view switches
            // back.
            if(toolbar != null && toolbar.isFavoriteOpen()) {
                rootView.findViewById(R.id.tv_ptz_favorite).performClick();
            }
            mainViewSwitcher.showPrevious();
            isLiveActive = false;
        }
    }

    private void setFullScreen(boolean hide) {
        // Adds the fullscreen flag and clears the force-not-fullscreen flag, or the reverse, so
        // the two flags are never both set by this method.
        if (hide) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public void setVideoSize(final int[] videoSize) {
        // A null array, the wrong length, or a zero or negative side is ignored, so videoAspect
        // never gets a zero divisor from here.
        if (videoSize == null || videoSize.length != 2 || videoSize[0] <= 0 || videoSize[1] <= 0) {
            return;
        }

        videoAspect[0] = videoSize[0];
        videoAspect[1] = videoSize[1];

        // In landscape the size is only stored; the next applyOrientation uses it.
        if (!isLandscape) {
            float ratio = videoAspect[0] * 1.0f / videoAspect[1];
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bottomBarLayout.getLayoutParams();
            // The top margin scales screenSize[1] by the short/long side ratio. Example:
            // 1920x1080 gives ratio 1.778, min 0.5625; with screenSize[1] = 800 the margin
            // is 450.
            mlp.topMargin = (int) (Math.min(ratio, 1 / ratio) * ((float) screenSize[1]));
            bottomBarLayout.setLayoutParams(mlp);
            if (isChinaMobileOrHemuPro()) {
                View ctl = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) ctl.getLayoutParams();
                // The Hemu center controls take exactly the video height, so they sit under the
                // picture.
                lp2.height = mlp.topMargin;
                ctl.setLayoutParams(lp2);
            }
        }
    }

    /**
     * Returns at once without an ad view or a timeline. true hides the ad and shows the middle
     * banner only when purchase is needed. false shows the ad when purchase is needed and hides
     * both otherwise. HemuPro always ends with both banners hidden.
     */
    private void updateBannerArea(boolean isAdView) {
        if (adView == null || timeline == null) {
            return;
        }
        View middleBanner = findControlView(R.id.player1bar_bottom_rl_middle_banner);
        if (middleBanner != null) {

            final View timelineArea = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
            if (isAdView) {
                adView.setVisibility(View.GONE);
                if (cameraInfo.needsPurchase()) {
                    timelineArea.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.VISIBLE);
                    middleBanner.findViewById(R.id.player1bar_bottom_iv_middle_banner).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    });
                } else {
                    if (AppConfig.productType == ProductType.CloseliAli && !hideSettingOnAli) {
                        timelineArea.setVisibility(View.GONE);
                    } else {
                        timelineArea.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (cameraInfo.needsPurchase()) {
                    timelineArea.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);
                } else {
                    if (AppConfig.productType == ProductType.CloseliAli && !hideSettingOnAli) {
                        timelineArea.setVisibility(View.GONE);
                    } else {
                        timelineArea.setVisibility(View.VISIBLE);
                    }
                    adView.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                }
            }
            if (AppConfig.productType == ProductType.HemuPro) {
                adView.setVisibility(View.GONE);
                middleBanner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Switch the PTZ pad images between landscape and portrait.
     */
    private void updatePtzButtons() {
        // Only with the PTZ pad enabled. Landscape also hides the favorites and the time row, and
        // portrait shows them again.
        if (AppConfig.ptzPadEnabled) {
            if (isLandscape) {
                favoritePtzView.setVisibility(View.GONE);
                ptzCurrentTimeView.setVisibility(View.GONE);
                ptzLeftButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_left_land));
                ptzRightButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_right_land));
                ptzUpButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_up_land));
                ptzDownButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_down_land));
            } else {
                ptzLeftButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_left));
                ptzRightButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_right));
                ptzUpButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_up));
                ptzDownButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_down));
                favoritePtzView.setVisibility(View.VISIBLE);
                ptzCurrentTimeView.setVisibility(View.VISIBLE);

            }
        }
    }

    PlayerPopup popup;
    private TextView infoTextView;
    ImageButton menuButton;

    /**
     * Closes the popup, resizes an open share dialog, then lays everything out for the new
     * orientation. Orientation 2 is landscape and 1 is portrait. Any other value leaves
     * isLandscape unchanged, and the rest of the method uses whatever it already was.
     */
    public void applyOrientation(Configuration paramConfiguration) {
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        }
        if ((this.shareDialog != null) && (this.shareDialog.contentDialog != null) && (this.shareDialog.contentDialog.isShowing())) {
            this.shareDialog.resizeContentDialog();
        }
        if (paramConfiguration.orientation == 2) {
            this.isLandscape = true;
            // Each rotation starts with the controls hidden. The window gets new parameters whose
            // flags differ by orientation.
            hideControls();
            WindowManager.LayoutParams localLayoutParams1 = new WindowManager.LayoutParams(-1, -1, 2, 1288, -3);
            setActionBarShown(true);
            this.windowManager.updateViewLayout(this.rootView, localLayoutParams1);
            if (AppConfig.talkLayoutEnabled) {
                // With the talk layout enabled, talk views are laid out again if talk is showing;
                // otherwise landscape brings the controls back up.
                applyTalkLayout();
            } else {
                restoreControls();
            }
            setBottomBarShown(true);
        } else if (paramConfiguration.orientation == 1) {
            this.isLandscape = false;
            hideControls();
            // Upright the controls do not hide, so the panel hidden with them on the side comes back.
            cameraView.setControlVisibility(View.VISIBLE);
            WindowManager.LayoutParams localLayoutParams2 = new WindowManager.LayoutParams(-1, -1, 2, 2056, -3);
            setActionBarShown(false);
            this.windowManager.updateViewLayout(this.rootView, localLayoutParams2);
            if (AppConfig.talkLayoutEnabled) {
                applyTalkLayout();
            }
            setBottomBarShown(false);
        }
        // Taken after isLandscape is settled and shared by the portrait margin calculations below.
        float f3 = 1.0F * this.videoAspect[0] / this.videoAspect[1];
        if (this.isLandscape) {
            if (AppConfig.productType == ProductType.CloseliAli) {
                this.rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(8);
            }
            this.activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(8);

            if (isChinaMobileOrHemuPro()) {
                this.rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(0);
                this.rootView.findViewById(R.id.player1bar_bottom_rl_center).setVisibility(8);
                findControlView(R.id.player1bar_bottom_rl_center).setVisibility(8);
            }

            if ((AppConfig.productType == ProductType.CloseliAli) && (this.hideSettingOnAli)) {
                this.rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(8);
            }

            // The landscape event button needs events enabled, the player not opened from the
            // event page, and no center controls.
            this.rootView.findViewById(R.id.player1bar_rl_event).setVisibility((AppConfig.eventEnabled) && (!this.eventsDisabled) && (!isCenterControlAllowed()) ? 0 : 8);
            this.rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(isCenterControlAllowed() ? 8 : 0);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.bottomBarLayout.getLayoutParams();
            // In landscape the bottom bar sits on the top edge and the bitrate panel takes the
            // full height.
            marginParams.topMargin = 0;
            this.bottomBarLayout.setLayoutParams(marginParams);
            marginParams = (ViewGroup.MarginLayoutParams) this.rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            marginParams.height = -1;
            this.rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(marginParams);
            RelativeLayout.LayoutParams buttonsParams = (RelativeLayout.LayoutParams) this.bottomBarLayout2.getLayoutParams();
            buttonsParams.addRule(12, -1);
            buttonsParams.addRule(10, 0);
            this.bottomBarLayout2.setLayoutParams(buttonsParams);
            View localView = this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams tipsMarginParams = (ViewGroup.MarginLayoutParams) localView.getLayoutParams();
            // The Closeli talk view places its tips 300dp down and fills the parent. Other talk
            // views get a 300dp square on the side.
            tipsMarginParams.topMargin = (isAudioTalkView() ? (int) (300.0F * this.displayMetrics.density) : 0);
            localView.setLayoutParams(tipsMarginParams);
            RelativeLayout.LayoutParams tipsLayoutParams = (RelativeLayout.LayoutParams) localView.getLayoutParams();
            tipsLayoutParams.addRule(12, isAudioTalkView() ? -1 : 0);
            tipsLayoutParams.addRule(15, isAudioTalkView() ? 0 : -1);
            tipsLayoutParams.addRule(11, isAudioTalkView() ? 0 : -1);
            tipsLayoutParams.height = (isAudioTalkView() ? -1 : (int) (300.0F * this.displayMetrics.density));
            tipsLayoutParams.width = (isAudioTalkView() ? -1 : (int) (300.0F * this.displayMetrics.density));
            localView.setLayoutParams(tipsLayoutParams);
            localView.setBackgroundColor(this.activity.getResources().getColor(R.color.clr_white));
            View localObject5 = this.rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams localObject6 = (RelativeLayout.LayoutParams) ((View) localObject5).getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject6).addRule(11, -1);
            ((View) localObject5).setLayoutParams(localObject6);
            this.cameraView.setBottomMargin(0);
            // The live control's top margin is the short screen side, which in landscape is the
            // full screen height.
            this.cameraView.setTopMargin(this.screenSize[1]);

            if ((AppConfig.ptzEnabled) && (DeviceUtils.supportsPtz(this.cameraInfo.getDeviceId()))) {
                this.rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(0);
            }

            this.rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(8);

            // Face recognition shows when enabled and center controls are not allowed. ChangXing
            // always shows it.
            this.rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(((AppConfig.frEnabled) && (!isCenterControlAllowed())) || (AppConfig.productType == ProductType.ChangXing) ? 0 : 8);
            if ((AppConfig.productType == ProductType.CloseliAli) && (AppConfig.aliShopEnabled) && (DeviceUtils.isShopDevice(this.cameraInfo.getDeviceId()))) {
                this.rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(0);
            } else {
                // Outside the Ali shop case, the shop entry needs the shop flag, dvrPlanSupported, camera
                // ownership and no centre controls. It is never shown for ChinaMobile, CloseliAli
                // or HemuPro.
                this.rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(((AppConfig.shopEnabled) && (this.dvrPlanSupported) && (this.cameraInfo.isOwner()) && (!isCenterControlAllowed())) && (AppConfig.productType != ProductType.ChinaMobile) && (AppConfig.productType != ProductType.CloseliAli) && (AppConfig.productType != ProductType.HemuPro) ? 0 : 8);
            }

            this.rootView.findViewById(R.id.player1bar_rl_help).setVisibility((AppConfig.helpEnabled) && (!isCenterControlAllowed()) ? 0 : 8);
            this.actionBarLayout.setBackgroundColor(this.activity.getResources().getColor(this.darkTheme ? R.color.clr_grey_20 : R.color.clr_grey_25));

            if (AppConfig.productType == ProductType.HemuPro) {
                this.rootView.findViewById(R.id.current_day_ll).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_list_bg));
            } else {
                this.rootView.findViewById(R.id.current_day_ll).setBackgroundColor(this.activity.getResources().getColor(this.darkTheme ? R.color.clr_grey_20 : R.color.clr_grey_25));
            }

            // The landscape timeline is drawn slightly smaller; portrait puts it back to 1.0.
            this.timeline.setScale(0.98F);

            // On Closeli phones the landscape title loses its back arrow, gains a left indent of
            // three title margins and stops taking taps.
            if ((ProductType.Closeli == AppConfig.productType) && (this.darkTheme)) {
                this.dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                this.dateTextView.setPadding(3 * this.activity.getResources().getDimensionPixelSize(R.dimen.title_left_margin), 0, 0, 0);
                this.dateTextView.setClickable(false);
                this.arrowIcon.setVisibility(8);
            }

            localObject6 = (RelativeLayout.LayoutParams) this.turnOnPanel.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject6).height = -1;
            ((RelativeLayout.LayoutParams) localObject6).topMargin = 0;
            this.turnOnPanel.setLayoutParams(localObject6);

            if ((AppConfig.productType == ProductType.CloseliAli) && (AppConfig.suitePagerEnabled) && (this.hideSettingOnAli)) {
                this.pager.setVisibility(8);
            }
        } else {
            if (AppConfig.productType == ProductType.CloseliAli) {
                this.rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(0);
            }

            this.activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(4);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) this.bottomBarLayout.getLayoutParams();
            // Portrait places the bottom bar right under the video. Example: {16, 9} with a short
            // side of 1080 gives 0.5625 × 1080 = 607 px.
            marginParams.topMargin = ((int) (this.screenSize[1] * Math.min(f3, 1.0F / f3)));
            this.bottomBarLayout.setLayoutParams(marginParams);

            if (isChinaMobileOrHemuPro()) {
                this.rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(8);
                View localObject5 = this.rootView.findViewById(R.id.player1bar_bottom_rl_center);
                ((View) localObject5).setVisibility(0);
                ViewGroup.MarginLayoutParams localObject6 = (ViewGroup.MarginLayoutParams) ((View) localObject5).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) localObject6).height = marginParams.topMargin;
                ((View) localObject5).setLayoutParams(localObject6);
                showCenterControls(false);
            }

            if ((AppConfig.productType == ProductType.CloseliAli) && (this.hideSettingOnAli)) {
                this.rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(0);
                showSuiteCenterControls(false);
            }

            marginParams = (ViewGroup.MarginLayoutParams) this.rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            // The bitrate panel and the turn-on panel take the video height, and the turn-on panel
            // starts 73dp down.
            marginParams.height = ((ViewGroup.MarginLayoutParams) this.bottomBarLayout.getLayoutParams()).topMargin;
            ViewGroup.MarginLayoutParams localObject5 = (ViewGroup.MarginLayoutParams) this.turnOnPanel.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject5).height = ((ViewGroup.MarginLayoutParams) this.bottomBarLayout.getLayoutParams()).topMargin;
            ((ViewGroup.MarginLayoutParams) localObject5).topMargin = ((int) (73.0F * this.displayMetrics.density));
            this.turnOnPanel.setLayoutParams((ViewGroup.LayoutParams) localObject5);
            this.rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(marginParams);
            RelativeLayout.LayoutParams localObject6 = (RelativeLayout.LayoutParams) this.bottomBarLayout2.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject6).addRule(12, 0);
            ((RelativeLayout.LayoutParams) localObject6).addRule(10, -1);
            this.bottomBarLayout2.setLayoutParams(localObject6);
            View localView = this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams localObject7 = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject7).topMargin = ((int)(73.0F * this.displayMetrics.density + (int)(this.screenSize[1] * Math.min(f3, 1.0F / f3))));
            localView.setLayoutParams((ViewGroup.LayoutParams)localObject7);
            RelativeLayout.LayoutParams localObject8 = (RelativeLayout.LayoutParams)localView.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject8).addRule(12, -1);
            ((RelativeLayout.LayoutParams) localObject8).addRule(15, 0);
            ((RelativeLayout.LayoutParams) localObject8).addRule(11, 0);
            ((RelativeLayout.LayoutParams) localObject8).height = -1;
            ((RelativeLayout.LayoutParams) localObject8).width = -1;
            localView.setLayoutParams((ViewGroup.LayoutParams)localObject8);
            localView.setBackgroundColor(this.activity.getResources().getColor(R.color.clr_white));

            View localView2 = this.rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams localObject9 = (RelativeLayout.LayoutParams)localView2.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject9).addRule(11, 0);
            ((RelativeLayout.LayoutParams) localObject9).height = this.screenSize[1];
            localView2.setLayoutParams(localObject9);
            this.cameraView.setBottomMargin((int)(48.0F * this.displayMetrics.density));
            // The live control's top is the video height plus 25dp plus 1. Example at density 3
            // with a 607 px video: 607 + 75 + 1 = 683 px. Its bottom margin is 48dp.
            this.cameraView.setTopMargin((int)(this.screenSize[1] * Math.min(f3, 1.0F / f3)) + (int)(25.0F * this.displayMetrics.density) + 1);

            if ((AppConfig.ptzEnabled) && (DeviceUtils.supportsPtz(this.cameraInfo.getDeviceId()))) {
                this.rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(0);
            }

            // The bottom buttons come back only while the timeline is collapsed, and never on
            // CloseliAli.
            if ((!this.timeline.isExpanded()) && (AppConfig.productType != ProductType.CloseliAli)) {
                this.rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(0);
            }

            if ((AppConfig.productType == ProductType.CloseliAli) && (AppConfig.aliShopEnabled) && (DeviceUtils.isShopDevice(this.cameraInfo.getDeviceId()))) {
                this.rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(0);
            } else {
                this.rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(8);
            }

            this.rootView.findViewById(R.id.player1bar_rl_event).setVisibility(8);
            this.rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(8);
            this.rootView.findViewById(R.id.player1bar_rl_help).setVisibility(8);
            // Portrait shows face recognition whenever it is enabled, with no center-controls
            // test.
            int j = ((AppConfig.frEnabled) || (AppConfig.productType == ProductType.ChangXing)) ? 0 : 8;

            this.rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(j);
            this.actionBarLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_item_bg));

            // CloseliSMB keeps the day row's existing background in portrait.
            if (AppConfig.productType != ProductType.CloseliSMB) {
                if (AppConfig.productType == ProductType.HemuPro) {
                    this.rootView.findViewById(R.id.current_day_ll).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_list_bg));
                } else {
                    this.rootView.findViewById(R.id.current_day_ll).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_white));
                }
            }
            this.timeline.setScale(1.0F);

            if ((ProductType.Closeli == AppConfig.productType) && (this.darkTheme)) {
                this.dateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left_style, 0, 0, 0);
                this.dateTextView.setPadding(0, 0, 0, 0);
                this.dateTextView.setClickable(true);
                this.arrowIcon.setVisibility(AppConfig.dateArrowEnabled ? 0 : 8);
            }
            if ((AppConfig.productType == ProductType.CloseliAli) && (AppConfig.suitePagerEnabled) && (this.hideSettingOnAli)) {
                this.pager.setVisibility(0);
            }
        }
        // The fullscreen toggle's checked state is taken from isLandscape, and a fresh listener is
        // attached on every rotation.
        setToggleState(fullscreenToggle, isLandscape, false, new FullscreenToggleListener(this));
        // After the branches, each part is resized from the new isLandscape: talk layout, overlays
        // hidden, timeline zone and clock, video, event panel, controls row, banner, manager
        // controls, event panel visibility, selector, suite icons and the record label.
        updateLayoutState();
        this.loadingView.setVisibility(8);
        this.bottomOverlay.setVisibility(8);
        refreshTimeline();
        resizeVideoContainer();
        resizePlayerContainer();
        resizeControlsContainer();
        layoutPlaceholder();
        positionBanner();
        layoutManagerControls();
        refreshPlaybackState();
        updateExtraOverlay();
        applyLandscapeLayout();
        refreshRecordState();
        // These two products hide the fullscreen container and show the orientation only through
        // the change-config icon.
        if ((AppConfig.productType == ProductType.ChinaMobile) || (AppConfig.productType == ProductType.HemuPro)) {
            findControlView(R.id.player1bar_rl_fullscreen).setVisibility(8);
            updateFullscreenIcon(this.isLandscape);
        }
        // Reapplies the camera's stored quality to both toggles after the rotation.
        if (AppConfig.qualityEnabled){
            setVideoQualityState(this.cameraInfo.getVideoQuality());
        }

    }

    public void requestLandscape(boolean landscape) {
        // The orientation controller turns the screen only in dark theme, but the orientation
        // listener is enabled in either case.
        if (this.darkTheme) {
            this.orientationListener.turnScreen(landscape);
        }
        enableOrientationListener(this.activity);
    }

    /**
     * The left panel fills the height in landscape. In portrait it takes the video height, for
     * example 607 px for {16, 9} on a short side of 1080.
     */
    private void resizeVideoContainer() {
        float ratio = this.videoAspect[0] * 1.0F / this.videoAspect[1];
        ViewGroup.LayoutParams params = this.leftPanel.getLayoutParams();
        if (this.isLandscape) {
            params.height = -1;
        } else {
            float baseHeight = this.screenSize[1];
            params.height = (int) (baseHeight * Math.min(ratio, 1.0F / ratio));
        }
        this.leftPanel.setLayoutParams(params);
    }

    /**
     * The event panel starts 25dp down in landscape at full height. In portrait it starts 73dp
     * down at the video height, so it covers exactly the picture under the top bar.
     */
    private void resizePlayerContainer() {
        float ratio = this.videoAspect[0] * 1.0F / this.videoAspect[1];
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.playerContainer.getLayoutParams();
        if (this.isLandscape) {
            params.topMargin = (int) (25.0F * this.displayMetrics.density);
            params.height = -1;
        } else {
            params.topMargin = (int) (73.0F * this.displayMetrics.density);
            float baseHeight = this.screenSize[1];
            params.height = (int) (baseHeight * Math.min(ratio, 1.0F / ratio));
        }
        this.playerContainer.setLayoutParams(params);
    }

    /**
     * The play/pause row follows the same rule as the left panel: full height in landscape, video
     * height in portrait.
     */
    private void resizeControlsContainer() {
        float ratio = this.videoAspect[0] * 1.0F / this.videoAspect[1];
        ViewGroup.LayoutParams params = this.bottomLayout.getLayoutParams();
        if (this.isLandscape) {
            params.height = -1;
        } else {
            float baseHeight = this.screenSize[1];
            params.height = (int) (baseHeight * Math.min(ratio, 1.0F / ratio));
        }
        this.bottomLayout.setLayoutParams(params);
    }

    // nothing to lay out here
    private void layoutPlaceholder() {
    }

    private void positionBanner() {
        // adView is null until updateBanner looks a banner up; without one there is nothing to place.
        if ((AppConfig.bannerEnabled) && (AppConfig.shopEnabled) && (this.cameraInfo.isOwner()) && (!AppConfig.vipMode) && (!AppConfig.adsDisabled) && (this.adView != null) && (this.adView.getVisibility() == 0)) {
            // In landscape the ad is pushed 30dp down and its parent gets 30dp of bottom padding.
            // In portrait it sits 100dp (0x64) down with no bottom margin.
            if (this.isLandscape) {
                RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) this.adView.getLayoutParams();
                adLayoutParams.topMargin = (int) (30.0F * DeviceUtils2.getDensity(this.activity));
                this.adView.setLayoutParams(adLayoutParams);
                RelativeLayout parentLayout = (RelativeLayout) this.adView.getParent();
                if (parentLayout != null) {
                    parentLayout.setPadding(0, 0, 0, (int) (30.0F * DeviceUtils2.getDensity(this.activity)));
                }
            } else {
                RelativeLayout.LayoutParams adLayoutParams2 = (RelativeLayout.LayoutParams) this.adView.getLayoutParams();
                adLayoutParams2.topMargin = (int) (0x64 * DeviceUtils2.getDensity(this.activity));
                adLayoutParams2.bottomMargin = 0;
                this.adView.setLayoutParams(adLayoutParams2);
            }
        }
    }

    /**
     * Returns whether an overlay was visible when the touch fell outside it, so the caller can
     * consume the touch. A touch outside the thumbnail posts 25 and cancels 26. A touch outside
     * the zoom overlay hides it. When the touch is outside both, the zoom overlay's state decides
     * the result, since it is assigned last.
     */
    public boolean handleTouchEvent(MotionEvent paramMotionEvent) {
        boolean b3 = false;
        if (!isPointOnTopPanel(paramMotionEvent.getX(), paramMotionEvent.getY())) {
            b3 = this.loadingView.getVisibility() == 0;
            if (this.handler.hasMessages(26)) {
                this.handler.removeMessages(26);
            }
            this.handler.sendEmptyMessage(25);
        }
        if (!isPointOnBottomPanel(paramMotionEvent.getX(), paramMotionEvent.getY())) {
            b3 = this.bottomOverlay.getVisibility() == 0;
            if (this.bottomOverlay.getVisibility() == 0) {
                this.bottomOverlay.setVisibility(8);
            }
        }
        return b3;
    }

    public void onSwipeGesture(float paramFloat1, float paramFloat2, int paramInt, View paramView, int paramInt1, int paramInt2) {
        // Acts only when the point lies in the given view and paramInt is under 100. In landscape
        // with auto-hide on, both branches post a hide. In talk mode with a busy device, the
        // bottom layout shows and code 4 on handler is queued 6000 ms ahead.
        if (isPointInView(paramFloat1, paramFloat2, paramView, paramInt1, paramInt2) && paramInt < 100) {
            if ((this.autoHide2) && (this.isLandscape)) {
                if (this.controlsLocked) {
                    hideControlsDelayed(0);
                } else {
                    hideControls();
                }
            } else if (this.audioTalkMode) {
                DeviceBase device = getDevice();
                boolean isBusy = (device != null) && (device.isBusy());
                if (isBusy) {
                    this.bottomLayout.setVisibility(0);
                    this.handler.removeMessages(4);
                    this.handler.sendEmptyMessageDelayed(4, 6000L);
                }
            }
        }
    }

    /**
     * Only a visible thumbnail overlay counts, with strict bounds. Example: at (200, 1200), sized
     * 400 by 300, a point counts when x is between 200 and 600 and y between 1200 and 1500, ends
     * excluded.
     */
    public boolean isPointOnTopPanel(float x, float y) {
        boolean bool = false;
        if ((this.loadingView != null) && (this.loadingView.getVisibility() == 0)) {
            int[] location = new int[2];
            this.loadingView.getLocationOnScreen(location);
            float f1 = location[0];
            float f2 = location[1];
            float f3 = this.loadingView.getWidth();
            float f4 = this.loadingView.getHeight();
            if ((y > f2) && (y < f4 + f2) && (x > f1) && (x < f3 + f1)) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * The same strict-bounds test for the zoom overlay, used by handleTouchEvent.
     */
    public boolean isPointOnBottomPanel(float x, float y) {
        boolean bool = false;
        if ((this.bottomOverlay != null) && (this.bottomOverlay.getVisibility() == 0)) {
            int[] arrayOfInt = new int[2];
            this.bottomOverlay.getLocationOnScreen(arrayOfInt);
            float f1 = arrayOfInt[0];
            float f2 = arrayOfInt[1];
            float f3 = this.bottomOverlay.getWidth();
            float f4 = this.bottomOverlay.getHeight();
            if ((y > f2) && (y < f4 + f2) && (x > f1) && (x < f3 + f1)) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * The connecting dialog goes through host, so without a host none is shown before the contacts
     * task runs.
     */
    final void startConnect() {
        if (this.host != null) {
            this.host.showProgress(null, this.activity.getString(R.string.connecting_message));
        }
        new ContactsLoadTask(this).execute(new Void[0]);
    }

    /**
     * A non-empty list opens the call dialog. An empty one shows a warning that replaces
     * alertDialog, the field destroy dismisses, and it can open the emergency contact screen.
     */
    private void showEmergencyContacts(List<ContactInfo> contacts) {
        if (contacts.size() > 0) {
            EmergencyCallDialog dialog = new EmergencyCallDialog(this.activity, R.style.EmergencyCallDialog, contacts);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            this.alertDialog = DialogFactory.createBuilder(this.activity).setTitle(R.string.info_title)
                    .setMessage(this.activity.getString(R.string.set_contact_warning))
                    .setNegativeButton(this.activity.getString(R.string.btn_cancel), new ContactWarningCancelListener(this))
                    .setPositiveButton(this.activity.getString(R.string.btn_ok), new OpenEmergencyContactListener(this))
                    .create();
            this.alertDialog.show();
        }
    }

    private boolean isTalkReady() {
        // No host (no menu open) means ready.
        return this.host != null ? this.host.isReady() : true;
    }

    LinearLayout topBar;
    boolean isCameraMute = false;
    boolean ptzEnabled = false;
    View.OnClickListener addDeviceClickListener = new AddSensorDialogListener(this);

    /**
     * Without a host, play and seek count as allowed, record and talk as off, and the host time is
     * -1.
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

    void showProgressDialog(String title, String message) {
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
        // Cancels a pending hide (36) so the new label stays, then posts 35 with one decimal and
        // an "x". Example: 2.0 becomes "2.0x". The default locale applies, so some devices show a
        // comma.
        handler.removeMessages(36);
        Message message = new Message();
        message.what = 35;
        message.obj = String.format("%.1f", Float.valueOf(zoom)) + "x";
        handler.sendMessage(message);
    }

    public void hideZoomLevelDelayed(int delay) {
        // Posts 36 without removing an earlier one, so several hides can be queued.
        handler.sendEmptyMessageDelayed(36, delay);
    }

    /**
     * This toggles rather than always showing: while cameraView is active it hides the panel.
     */
    public void showTurnOnPanel() {
        if (cameraView.isActive()) {
            hideTurnOnPanel();
        } else {
            turnOnSwitch.setChecked(false, false);
            turnOnPanel.setVisibility(View.VISIBLE);
        }
    }

    public void hideTurnOnPanel() {
        turnOnPanel.setVisibility(View.GONE);
    }

    /**
     * Tablets only. The turn-on panel takes the width and height of the given parameters; margins
     * are not copied.
     */
    public void setPanelSize(ViewGroup.MarginLayoutParams marginLayoutParams) {
        if (this.turnOnPanel != null && DeviceUtils2.isTablet(this.activity)) {
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.turnOnPanel.getLayoutParams();
            marginLayoutParams2.width = marginLayoutParams.width;
            marginLayoutParams2.height = marginLayoutParams.height;
            this.turnOnPanel.setLayoutParams(marginLayoutParams2);
        }
    }

    public boolean isInManagerMode() {
        return this.timeline.isManagerMode();
    }

    /**
     * The selection starts 100 ms after the timeline's center. Titles, bars and buttons switch to
     * the manager look. Removing 3 from handler cancels the delayed controls hide, so it cannot
     * fire during manager mode. Then the manager controls are laid out and the selected range
     * replays.
     */
    final void enterManagerMode() {
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            Analytics.logEvent("Timeline manager enter");
        } else {
            EventLogger.logEvent("Timeline_manager_enter");
        }
        this.timeline.setManagerMode(true);
        this.timeline.setSelectedStartTime(this.timeline.getCenterTime() + 100);
        this.dateTextView.setText(R.string.recorded_video_manager);
        this.currentDayText.setVisibility(View.INVISIBLE);
        this.actionBarLayout.setVisibility(View.INVISIBLE);
        this.timelineZoomButton.setVisibility(View.GONE);
        this.liveButton.setVisibility(View.GONE);
        this.rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
        this.timeText.setTextColor(this.activity.getResources().getColor(R.color.clr_black));
        this.rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_setting_item_normal));
        this.handler.removeMessages(3);
        layoutManagerControls();
        replaySelectedRange();
    }

    /**
     * Puts back what enterManagerMode changed, re-queues 3 on handler for 6000 ms, turns
     * orientation back on, hides the selector and pauses playback.
     */
    public void exitManagerMode() {
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            Analytics.logEvent("Timeline manager leave");
        } else {
            EventLogger.logEvent("Timeline_manager_leave");
        }
        this.timeline.setManagerMode(false);
        this.dateTextView.setText(this.cameraInfo.getName());
        this.currentDayText.setVisibility(View.VISIBLE);
        this.actionBarLayout.setVisibility(View.VISIBLE);
        // CloseliAli never gets the timeline zoom button back, and its setting button comes back only
        // when hideSettingOnAli is set.
        if (AppConfig.productType != ProductType.CloseliAli) {
            this.timelineZoomButton.setVisibility(View.VISIBLE);
        }
        this.liveButton.setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.GONE);
        if (AppConfig.productType == ProductType.CloseliAli && !this.hideSettingOnAli) {
            this.rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        } else {
            this.rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.VISIBLE);
        }
        this.rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
        if (!this.isLandscape && AppConfig.productType != ProductType.CloseliAli) {
            this.rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
        }
        this.timeText.setTextColor(this.activity.getResources().getColor(R.color.clr_white));
        this.rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_grey_19));
        this.handler.sendEmptyMessageDelayed(3, 6000);
        this.orientationListener.enable();
        setSelectorVisible(false);
        stopPlaying();
    }

    /**
     * Outside manager mode nothing changes. Portrait or tablet uses the bottom manager row with
     * the start and end times held to the parent's sides. Phone landscape uses the side row with
     * the times anchored to the play button's id.
     */
    private void layoutManagerControls() {
        if (this.timeline.isManagerMode()) {
            if (!this.isLandscape || DeviceUtils2.isTablet(this.activity)) {
                this.rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.VISIBLE);
                View findViewById = this.rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams.addRule(0, -1);
                findViewById.setLayoutParams(layoutParams);
                // Paddings are mirrored so the gap faces inward. Example: a start time padded (0,
                // t, 16, b) becomes (16, t, 0, b). The check on the zero side keeps a second pass
                // from flipping it back.
                if (findViewById.getPaddingLeft() == 0) {
                    findViewById.setPadding(findViewById.getPaddingRight(), findViewById.getPaddingTop(), 0, findViewById.getPaddingBottom());
                }
                View findViewById2 = this.rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById2.getLayoutParams();
                layoutParams2.addRule(1, -1);
                layoutParams2.addRule(11);
                findViewById2.setLayoutParams(layoutParams2);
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
     * The selector window is built on the first call, even one that hides it. Its height is fixed
     * from where the timeline was then, 2dp above it. Example: a 1920 px screen, timeline top at
     * 1500 and density 3 give 420 + 6 = 426 px. Later rotations do not move it.
     */
    final void setSelectorVisible(boolean isVisible) {
        int hiddenVisibility = 8;
        if (this.extraOverlay == null) {
            this.extraOverlay = LayoutInflater.from(this.activity).inflate(R.layout.timeline_selector, null);
            this.extraOverlay.findViewById(R.id.selector_ll_from).setOnClickListener(new TimelineSetFromListener(this));
            this.extraOverlay.findViewById(R.id.selector_tv_to).setOnClickListener(new TimelineSetToListener(this));
            int[] iArr = new int[2];
            this.timeline.getLocationOnScreen(iArr);
            this.windowManager = (WindowManager) this.activity.getSystemService("window");
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(-2, -2, 2, 8, -3);
            windowParams.gravity = 81;
            // Float the selector just above the timeline.
            windowParams.y = DeviceUtils2.getScreenHeight(this.activity) - iArr[1];
            windowParams.y += (int) (DeviceUtils2.getDensity(this.activity) * 2.0f);
            this.windowManager.addView(this.extraOverlay, windowParams);
        }
        View view = this.extraOverlay;
        if (isVisible) {
            hiddenVisibility = 0;
        }
        view.setVisibility(hiddenVisibility);
    }

    /**
     * Only with cloud and purchase on, a camera with cloud service, and the expired banner not
     * turned off. Expired service hides the timeline area and shows the banner. Otherwise the
     * banner hides, the timeline area returns by the CloseliAli rule, and the timeline loads
     * again. HemuPro and landscape always end with the banner hidden.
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
                    // Returns only on the expired path; during construction the timeline is
                    // already set before this runs.
                    if (this.timeline == null) {
                        return;
                    }

                    rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area).setVisibility(View.GONE);

                    if (adView != null) {
                        adView.setOnClickListener(new ExpiredBannerClickListener(this));
                        adView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }

                    if (AppConfig.productType == ProductType.CloseliAli && !this.hideSettingOnAli) {
                        rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area).setVisibility(View.VISIBLE);
                    }

                    this.liveButton.setVisibility(View.VISIBLE);

                    if (!isChinaMobileOrHemuPro() && AppConfig.productType != ProductType.CloseliAli) {
                        this.timelineZoomButton.setVisibility(View.VISIBLE);
                    }

                    this.refreshPlaybackState();
                    this.loadTimelineAtCameraTime();
                }

                if (adView != null && (AppConfig.productType == ProductType.HemuPro || this.isLandscape)) {
                    adView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Command 1815 with -1 and 1 goes through the service API or XMPP, and each route has its own
     * status callback. The connecting dialog goes through host.
     */
    final void requestCameraSwitch() {
        showProgressDialog(null, this.activity.getString(R.string.connecting_message));
        if (AppConfig.useServiceApi) {
            PurchaseManager.sendCommand(this.cameraInfo.getDeviceId(), 1815, -1, Integer.valueOf(1), new DeviceStatusCallback(this));
        } else {
            XmppSender.sendCameraCommand(this.cameraInfo.getDeviceId(), new XmppCameraMessage(1815, -1, Integer.valueOf(1)), new DeviceStatusXmppCallback(this));
        }
    }

    /**
     * Warns that a saved schedule exists before switching the camera manually.
     */
    final void confirmScheduleToggle(boolean isScheduleOn) {

        // This does nothing while turnOnSwitch is null. With the warning turned off, it switches
        // straight away.
        if (this.turnOnSwitch != null) {
            if (!AppConfig.warnScheduleOnSwitch) {
                requestCameraSwitch();
            } else {

                // Only one schedule warning can be open at a time; the older one is dismissed
                // first.
                if (lastDialog != null) {
                    lastDialog.dismiss();
                    lastDialog = null;
                }

                boolean isLocalScheduled;
                // Each camera has its own key: its src id (as the schedule screen keeps it) followed
                // by a fixed suffix. A missing key reads as "", which counts as no saved schedule.
                String scheduleList = SharedPrefs.open(activity, "GeneralInfo").getString(cameraInfo.getSrcId() + "com.arcsoft.closeli.ScheduleListString", "");
                if (!TextUtils.isEmpty(scheduleList)) {
                    isLocalScheduled = true;
                } else {
                    isLocalScheduled = false;
                }

                // Got-it goes to DialogConfirmListener, and cancel to ToggleDialogListener, which
                // receives the switch state passed in.
                if (isLocalScheduled) {
                    AlertDialog.Builder lastDialogBuilder = DialogFactory.createBuilder(activity);
                    lastDialog = lastDialogBuilder.create();
                    lastDialog.setTitle(this.activity.getString(R.string.heads_up));
                    lastDialog.setMessage(this.activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                    lastDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getString(R.string.setting_face_got_it), new DialogConfirmListener(this));
                    lastDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.cancel), new ToggleDialogListener(this, isScheduleOn));
                    lastDialog.show();
                } else {
                    requestCameraSwitch();
                }
            }
        }
    }

    /**
     * Not cancelable, so one of its buttons must close it. Get-help shows only on Closeli.
     * Try-again and later both receive the dialog so they can dismiss it.
     */
    final void showUpgradeFailedDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        View inflate = layoutInflater.inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (inflate != null && this.cameraInfo != null) {
            String string = this.activity.getString(R.string.camera_setting_motionregion_more_tile);
            AlertDialog create = DialogFactory.createBuilder(this.activity).setTitle(string).setView(inflate).create();
            create.setCancelable(false);
            create.show();
            if (ProductType.Closeli == AppConfig.productType) {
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
     * Any denied request goes to PermissionUtils.onDenied. A fully granted request 3 goes on to
     * handlePermissionGranted, except on ChinaMobile.
     */
    public void onPermissionResult(int requestCode, String[] strArr, int[] iArr) {
        if (PermissionUtils.allGranted(iArr)) {
            switch (requestCode) {
                case 3:
                    if (ProductType.ChinaMobile != AppConfig.productType) {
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
     * Hemu layouts do not start the loop. Every other call starts a new thread, so each call adds
     * another loop while isTalkPressed holds.
     */
    final void startWatchdog() {
        if (!isChinaMobileOrHemuPro()) {
            new Thread(new PeriodicRefreshRunnable(this)).start();
        }
    }

    // Refreshes the UI roughly every 60 ms while updating is on.
    final void runPeriodicRefresh() {
        while (isTalkPressed) {
            // Example: a pass that took 15 ms sleeps 45; one that took 60 ms or more does not
            // sleep. Interrupts are ignored, so the loop ends only when isTalkPressed is cleared.
            long delay = 60L - measureUiUpdateTime();
            try {
                Thread.sleep(Math.max(0L, delay));
            } catch (InterruptedException unused) {
            }
        }
    }

    /**
     * runOnUiThread from a background thread only posts the updater, so this mostly measures the
     * posting time.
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
     * Type 1 refreshes the face icon with the same choice as updateFrButton, skipping it while
     * faceButton is null. Other types are ignored.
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

    /**
     * The PTZ toolbar panel; false after destroy has released it.
     */
    public boolean isPanelShown() {
        return this.toolbar != null && this.toolbar.isShowing();
    }

    public void hidePanel() {
        if (this.toolbar != null && this.toolbar.isShowing()) {
            this.toolbar.hide();
        }
    }

    /**
     * Shows the clock instead of timeText. The course text is the first of today's schedule
     * items whose HH:mm range holds the current minute, ends inclusive, or "" when none does.
     */
    private void updateClockAndProgramName(long time) {
        String str;
        this.timeText.setVisibility(View.GONE);
        this.clockView.setVisibility(View.VISIBLE);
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
            // Times are parsed as HH:mm on the same base day, so only minutes are compared. A
            // range that crosses midnight, such as 22:00 to 02:00, never matches.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            if (!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText)) {
                try {
                    long currentTime = simpleDateFormat.parse(format2).getTime();
                    long startTime = simpleDateFormat.parse(startText).getTime();
                    long endTime = simpleDateFormat.parse(endText).getTime();
                    Logger.debug("MediaPlayerController", "curTime is " + currentTime);
                    Logger.debug("MediaPlayerController", "startTime is " + startTime);
                    Logger.debug("MediaPlayerController", "endTime is " + endTime);
                    if (currentTime >= startTime && currentTime <= endTime) {
                        // Names of up to four characters are kept. Longer names are cut to three
                        // characters plus "...". Example: "Mathematics" becomes "Mat..." and then
                        // "Mat... (detail)".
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
     * Counts the visible event icons. None gives a 10dp margin; one or two give icons × width +
     * 8dp × (count + 1); three give icons × width + 5dp × (count + 1). Density is cut to a whole
     * number first. Example: two 36 px icons at density 3 give 72 + 72 = 144 px.
     */
    final void layoutClockText() {
        int i = 0;
        if (this.eventTypeThreeIcon.getVisibility() == 0) {
            i = 1;
        }
        if (this.eventTypeOneIcon.getVisibility() == 0) {
            i++;
        }
        if (this.eventTypeTwoIcon.getVisibility() == 0) {
            i++;
        }
        int intrinsicWidth = this.activity.getResources().getDrawable(R.drawable.ico_motion).getIntrinsicWidth();
        Logger.debug("MediaPlayerController", "motion width is " + intrinsicWidth);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.clockText.getLayoutParams();
        if (i == 0) {
            marginLayoutParams.leftMargin = ((int) DeviceUtils2.getDensity(this.activity)) * 10;
        } else if (i < 3) {
            marginLayoutParams.leftMargin = (i * intrinsicWidth) + (((int) DeviceUtils2.getDensity(this.activity)) * 8 * (i + 1));
        } else {
            marginLayoutParams.leftMargin = (i * intrinsicWidth) + (((int) DeviceUtils2.getDensity(this.activity)) * 5 * (i + 1));
        }
        this.clockText.setLayoutParams(marginLayoutParams);
    }

    /**
     * Replaces any earlier dialog. It is shown first, then placed just below the top bar by its
     * height, and its content is set to the full display width.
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

    private void bindAddDeviceButtons(View view) {
        view.findViewById(R.id.dialog_tv_add_gateway).setOnClickListener(addDeviceClickListener);
        view.findViewById(R.id.dialog_tv_add_immersion_sensor).setOnClickListener(addDeviceClickListener);
        view.findViewById(R.id.dialog_tv_add_humiture_sensor).setOnClickListener(addDeviceClickListener);
        view.findViewById(R.id.dialog_tv_add_body_sensor).setOnClickListener(addDeviceClickListener);
        view.findViewById(R.id.dialog_tv_add_guard_sensor).setOnClickListener(addDeviceClickListener);
    }

    /**
     * The sensor screen is loaded by name. When the class is missing, the trace is printed and
     * nothing opens.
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

    // ---- members the player's listeners call ----

    /** PTZ commands (camera command 1793, key 80): a direction, +PTZ_CONTINUOUS while held. */
    static final int PTZ_STOP = 0;
    static final int PTZ_LEFT = 1;
    static final int PTZ_RIGHT = 2;
    static final int PTZ_UP = 3;
    static final int PTZ_DOWN = 4;
    static final int PTZ_ZOOM_IN = 5;
    static final int PTZ_ZOOM_OUT = 6;
    static final int PTZ_RESET = 7;
    static final int PTZ_PATROL = 8;
    static final int PTZ_FLIP = 9;
    static final int PTZ_MIRROR = 10;
    static final int PTZ_CONTINUOUS = 100;

    /** The live quality asked for last: 1 HD ("On"), 0 SD ("Off"), 2 Auto. */
    int qualityLevel;
    boolean secondConfigDone = false;
    boolean processAudioTalkEvent = false;
    TalkLevelUpdater talkLevelUpdater;
    MultiClickDetector multiClickDetector;
    /** The timeline zoom bar belongs to the live timeline (bottom bar products). */
    boolean isTimelineForLive = false;
    /** The timeline shows the moment the user tapped (not a recording). */
    boolean isVisible = false;
    View liveBottomBar;
    View extraPanel;
    View tipsView;
    android.app.Dialog playbackHelper;
    /** The camera's recordings and events (the same source the timeline loads). */
    RecordSource timelineEvents;
    /** Recordings play instead of the live picture. */
    boolean playbackMode = false;
    /** The picture source the host screen plays (the camera, or a recording). */
    DeviceBase device;
    private android.app.ProgressDialog commandProgress;

    /** The host screen hands over what it plays. */
    public void setDevice(DeviceBase device) {
        this.device = device;
        device.setVolume(voiceToggle.isChecked() ? 0f : 1f); // the saved mute (or talk's) goes on
        updateControlsState();
    }

    public void setPlaybackMode(boolean playbackMode) {
        this.playbackMode = playbackMode;
        updateTimeIndicator(isLiveView(), true, true);
    }

    final DeviceBase getDevice() {
        return device;
    }

    /** The talk session's level meter, null without talk. */
    final AudioLevel getTalkLevel() {
        return audioSwTalkController != null ? audioSwTalkController.getLevel() : null;
    }

    final boolean isAudioTalking() {
        AudioLevel level = getTalkLevel();
        return level != null && level.isTalking();
    }

    final boolean isAudioTalkActive() {
        return isAudioTalking();
    }

    final AudioTalkStatus getAudioTalkStatus() {
        AudioLevel level = getTalkLevel();
        return level == null ? null : new AudioTalkStatus(level.getDecibel());
    }

    /** The talk level shows in the bottom bar's talking panel (not over the video). */
    final boolean showsTalkPanel() {
        return isChinaMobileOrHemuPro();
    }

    final boolean isFullScreen() {
        return isChinaMobileOrHemuPro();
    }

    final boolean isPaused() {
        return isPaused;
    }

    /** Live: the camera's picture plays, not a recording. */
    final boolean isLiveView() {
        return !playbackMode;
    }

    final boolean isPlaybackMode() {
        return playbackMode;
    }

    final boolean isPlaybackActive() {
        return playbackMode && device != null && device.isPlaying();
    }

    /** The manager's range selection shows on the timeline. */
    final boolean isTimelineShown() {
        return timeline != null && timeline.isManagerMode();
    }

    /** A recording to the phone runs. */
    final boolean isRecordEnabled() {
        return isRecording;
    }

    final boolean isTimelineRestricted() {
        return cameraInfo.isRestricted();
    }

    final boolean isCustomEdition() {
        return AppConfig.productType == ProductType.ChangXing;
    }

    final boolean usesAlternateLayout() {
        return isChinaMobileOrHemuPro();
    }

    final boolean usesBottomBar() {
        return isChinaMobileOrHemuPro();
    }

    final boolean useSettingBackground() {
        return !darkTheme;
    }

    /**
     * Returns 0 while nothing plays. During playback it is the play time plus 1000 ms, and in live
     * view the phone's clock. Example: a play time of 50000 gives 51000.
     */
    final long getBufferedCameraTime() {
        return device != null && device.isPlaying() ? (playbackMode ? timeline.getCurrentPlayTime() + 1000L : System.currentTimeMillis()) : 0L;
    }

    final long getCurrentPosition() {
        return playbackMode ? timeline.getCurrentPlayTime() : System.currentTimeMillis();
    }

    final void updateTimelinePosition() {
        timeline.setCurrentTime(getBufferedCameraTime());
    }

    private void loadTimeline(long start, Long end, boolean append) {
        deviceManager.loadTimeline(start, end.longValue(), append);
    }

    // -- the connecting message of a command, closed by its answer --

    void sendCommand(String title, String message) {
        closeCommandProgress();
        commandProgress = android.app.ProgressDialog.show(activity, title, message, true, true);
    }

    /**
     * Also closes the host's own progress dialog, so a single call ends both kinds.
     */
    final void closeCommandProgress() {
        if (commandProgress != null) {
            commandProgress.dismiss();
            commandProgress = null;
        }
        dismissProgressDialog();
    }

    final void stopStopPlaying() {
        stopPlaying();
    }

    final void deleteSelectedVideos() {
        deleteSelectedRange();
    }

    final void saveSelectedRange() {
        downloadSelectedRange(1);
    }

    final void shareSelectedRange() {
        downloadSelectedRange(0);
    }

    // -- camera commands --

    final String qualityName(int level) {
        // Levels outside 0, 1 and 2 map to "", which updateVideoQualityLabel ignores.
        return level == 1 ? "On" : level == 0 ? "Off" : level == 2 ? "Auto" : "";
    }

    final void updateSetting(int key, Object value) {
        if (key == 68) {
            firstConfigDone = true;
        }
        sendDeviceCommand(key, value);
    }

    final void updateSettingViews() {
        updateVideoQualityLabel(qualityName(qualityLevel));
        updateBitrateViews();
        showBitrateLabel(); // the choice is made: the chooser closes
    }

    static void applySwitchMode(MediaPlayerController controller, String quality) {
        controller.setVideoQualityState(quality);
        controller.updateQualityLabel(quality);
    }

    final void updateQualityLabel(String quality) {
        updateVideoQualityLabel(quality);
    }

    final void updateHdState(boolean hd) {
        if (host != null) {
            host.setHdMode(hd);
        }
        setVideoQualityState(hd ? "On" : "Off");
    }

    /** The HD toggle: checked is SD (0), unchecked HD (1). */
    final void requestVideoQuality(int level) {
        qualityLevel = level;
        updateSetting(30, Integer.valueOf(level));
    }

    final void selectBitrate(int level) {
        qualityLevel = level;
    }

    final void updateBitrateViews() {
        updateVideoQualityLabel(qualityName(qualityLevel));
    }

    final void updateBiterateLayout() {
        updateVideoQualityLabel(cameraInfo.getVideoQuality());
    }

    /** Fisheye modes (command 88: 0 round, 1 rectangle, 2 split). */
    final void sendPlayerCommand(int key, Integer value) {
        sendDeviceCommand(key, value);
    }

    final void sendPtzCommand(int command) {
        // At PTZ_CONTINUOUS and above the sub mode is 1, otherwise 0. The value is the direction.
        // Example: 101 gives sub mode 1 and direction 1 (left); 3 gives 0 and 3 (up).
        sendParamCommand(80, command >= PTZ_CONTINUOUS ? 1 : 0, command % PTZ_CONTINUOUS);
    }

    final void resetPtzButtons() {
        int[] pad = {R.id.player1bar_ib_ptz_left, R.id.player1bar_ib_ptz_right, R.id.player1bar_ib_ptz_up, R.id.player1bar_ib_ptz_down};
        for (int id : pad) {
            rootView.findViewById(id).setPressed(false);
        }
    }

    /** Magic zoom (command 1793 key 89): the point and scale (1000 = not zoomed). */
    final void applyMagicZoom(int x, int y, int scale) {
        // y and scale are packed into one value. Example: x 300, y 200, scale 1500 gives 200 ×
        // 10000 + 1500 = 2001500. The scale must stay below 10000 to be read back apart.
        sendParamCommand(89, x, y * 10000 + scale);
    }

    // -- taps --

    final void onMenuClick() {
        // Forwards to the hidden setting button, so that button's $46 listener handles the menu.
        rootView.findViewById(R.id.player1bar_ib_setting_hidden).performClick();
    }

    final void onMenuClickCloud() {
        openDvrPlan();
    }

    final void onMenuClickCustom() {
        openPartnerService();
    }

    final void dismissMenu() {
        // Nulling host makes every later host query fall back to its default.
        if (host != null) {
            host.dismiss();
            host = null;
        }
    }

    final void onSnapshotClick() {
        takeScreenshot();
    }

    final void onRecordClick() {
        recordToggle.toggle();
    }

    final void onRetryClick() {
        confirmCameraRestart(false);
    }

    /**
     * Pauses active playback. In playback outside manager mode it resumes. Otherwise it replays
     * the manager's selected range.
     */
    final void onPlayButtonClick() {
        if (isPlaybackActive()) {
            stopPlaying();
        } else if (playbackMode && !timeline.isManagerMode()) {
            setPlaying(true);
        } else {
            replaySelectedRange();
        }
    }

    final void onManagerDeleteClick() {
        showDeleteConfirm();
    }

    final void onPtzFavoritesClick() {
        if (toolbar != null) {
            toolbar.toggleFavorites();
        }
    }

    final void onPrevDayClick() {
        // Steps one day back from the timeline's center.
        timeline.scrollTo(timeline.getCenterTime() - 86400000L, true);
        updateDateLabel();
    }

    final void onNextDayClick() {
        // Steps one day forward, capped at the camera's current time so the timeline never runs
        // into the future.
        timeline.scrollTo(Math.min(timeline.getCameraTime(), timeline.getCenterTime() + 86400000L), true);
        updateDateLabel();
    }

    final void onTodayClick() {
        timeline.scrollToNow();
        updateDateLabel();
    }

    final void onTalkReleased() {
        endAudioTalk();
    }

    final void exitPlayback() {
        // Playback mode is cleared first so the time indicator shows the live icon before the sink
        // switches back.
        setPlaybackMode(false);
        playerContainer.setVisibility(View.GONE);
        if (callbackSink != null) {
            callbackSink.onBackToLive(cameraInfo.getDeviceId());
        }
        timeline.scrollToNow();
    }

    final void toggleControls() {
        // Only a visible landscape bar is hidden; in portrait every call shows the controls.
        if (rootLayout.getVisibility() == View.VISIBLE && isLandscape) {
            hideControls();
        } else {
            showControls();
        }
    }

    final void toggleTimeline() {
        View area = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
        area.setVisibility(area.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    final void setCheckedState(boolean isChecked) {
        // Only turning on asks for a switch; turning off does nothing here.
        if (isChecked) {
            confirmScheduleToggle(true);
        }
    }

    final void setTalkButtonEnabled(boolean enabled) {
        talkToggle.setEnabled(enabled);
        if (usesBottomBar()) {
            findControlView(R.id.player1bar_bottom_iv_talk).setEnabled(enabled);
        }
    }

    final void updateRecordingState(boolean recording) {
        recordToggle.setChecked(recording);
    }

    final void setToggleState(ToggleButton toggle, boolean checked, boolean force, CompoundButton.OnCheckedChangeListener listener) {
        setToggleCheckedSilently(toggle, checked, force, listener);
    }

    final void setZoomText(TextView view, int zoom, int max) {
        // A max of 0 or less gives an empty label. Example: zoom 3 with max 4 gives "75%".
        view.setText(max <= 0 ? "" : (zoom * 100 / max) + "%");
    }

    final void showSaveResult() {
        showCountLabel();
    }

    /** The microphone was allowed: talk goes on as the talk button's tap does once allowed. */
    final void handlePermissionGranted() {
        updateTalkLayout();
    }

    final void openFaceSettings() {
        Intent intent = new Intent(activity, com.arcsoft.closeli.face.FaceRecognitionManagerActivity.class);
        intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
        activity.startActivity(intent);
    }

    final void playCloudVideo(long time) {
        setPlaybackMode(true);
        updateRecordAt(time);
    }

    final void playMultiCloudVideo(long time) {
        setPlaybackMode(true);
        loadRecordsAt(time);
    }

    static void playFromTime(MediaPlayerController controller, long time) {
        controller.setPlaybackMode(true);
        controller.loadRecordsAt(time);
    }

    static void seekTimelineTo(MediaPlayerController controller, long time) {
        controller.seekToTime(time);
    }

    static void showClockTime(MediaPlayerController controller, long time) {
        controller.updateClockAndProgramName(time);
    }

    static void requestTimeline(MediaPlayerController controller, long start, long end, long earliest, long latest, boolean hasData) {
        controller.loadTimelineSpan(start, end, earliest, latest, hasData);
    }

    static void showContactList(MediaPlayerController controller, List<ContactInfo> contacts) {
        controller.showEmergencyContacts(contacts);
    }

    static void reloadTimeline(MediaPlayerController controller, boolean dontDetect, boolean removeAll) {
        controller.refreshTimeline(dontDetect, removeAll);
    }

    static void showError(MediaPlayerController controller, String message) {
        controller.showErrorDialog(message);
    }

    static void downloadRange(MediaPlayerController controller, int destination) {
        controller.downloadSelectedRange(destination);
    }

    static void openAddSensor(MediaPlayerController controller, String sensorType) {
        controller.openAddSensorActivity(sensorType);
    }

    static void loadEvents(MediaPlayerController controller, long fileId, boolean expand) {
        controller.loadEventsAt(fileId, expand);
    }

    static void downloadVideo(MediaPlayerController controller, RecordVideoInfo videoInfo) {
        controller.downloadRecord(videoInfo);
    }

    // -- the screen's parts --

    private void bindToContext(Activity activity) {
        // timelineEvents is the same RecordSource as deviceManager. The thumbnail overlay is built
        // before thumbnailView is looked up inside it, then the zoom overlay and the message
        // views.
        timelineEvents = deviceManager;
        multiClickDetector = null;
        createThumbnailOverlay(activity);
        thumbnailView = (ImageView) loadingView.findViewById(R.id.image);
        createZoomOverlay(activity);
        initMessageViews();
    }

    private void initBottomBar() {
        // Hemu and suite bottom controls are wired before the HemuPro feature checks hide what is
        // missing.
        setupHemuControls();
        setupSuiteControls();
        hideUnsupportedBottomControls();
    }

    private void initPlayerViews() {
        // PTZ buttons and the toolbar come first, then the manager actions, then the live control,
        // which also shows its turn-on prompt.
        bindPtzButtons(rootView);
        bindActionButtons(rootView);
        setupLiveControl();
    }

    private void initPanels() {
        // The PTZ panel is sized before its images are chosen, and hideRunnable is queued for the
        // looper.
        layoutPtzPanel();
        updatePtzButtons();
        handler.post(hideRunnable);
    }

    private void initAudioTalk() {
        audioSwTalkController = new AudioTalkController();
        // The level listener is set once here and again on each startAudioTalk.
        AudioLevel level = audioSwTalkController.getLevel();
        level.setListener(eventListener);
    }

    /** Joins the bar's remaining buttons to their listeners. */
    private void bindControls(View view) {
        screenshotButton.setOnClickListener(new MediaPlayerController$43(this));
        findControlView(R.id.player1bar_bottom_tv_snapshot).setOnClickListener(new MediaPlayerController$57(this));
        view.findViewById(R.id.player1bar_ib_close).setOnClickListener(new MediaPlayerController$44(this));
        view.findViewById(R.id.player1bar_ib_menu).setOnClickListener(new MediaPlayerController$56(this));
        menuButton = (ImageButton) view.findViewById(R.id.player1bar_ib_menu);
        view.findViewById(R.id.player1bar_ib_setting_hidden).setOnClickListener(new MediaPlayerController$46(this));
        view.findViewById(R.id.player1bar_ib_record).setOnClickListener(new MediaPlayerController$58(this));
        view.findViewById(R.id.player1bar_btn_retry).setOnClickListener(new MediaPlayerController$55(this));
        view.findViewById(R.id.player1bar_ib_prev_day).setOnClickListener(new MediaPlayerController$62(this));
        view.findViewById(R.id.player1bar_ib_next_day).setOnClickListener(new MediaPlayerController$64(this));
        view.findViewById(R.id.player1bar_tv_today).setOnClickListener(new MediaPlayerController$65(this));
        view.findViewById(R.id.player1bar_ib_exit_playback).setOnClickListener(new MediaPlayerController$82(this));
        view.findViewById(R.id.player1bar_ib_exit_playback_land).setOnClickListener(new MediaPlayerController$90(this));
        view.findViewById(R.id.player1bar_v_video_area).setOnClickListener(new MediaPlayerController$86(this));
        view.findViewById(R.id.player1bar_v_video_area_land).setOnClickListener(new MediaPlayerController$87(this));
        view.findViewById(R.id.player_event_replay).setOnClickListener(new MediaPlayerController$49(this));
        view.findViewById(R.id.player_event_end).setOnClickListener(new MediaPlayerController$51(this));
        view.findViewById(R.id.player1bar_ib_manager_close).setOnClickListener(new ManagerCloseListener(this));
        view.findViewById(R.id.player1bar_ib_manager_close_land).setOnClickListener(new ManagerCloseLandListener(this));
        view.findViewById(R.id.player1bar_ib_manager_delete).setOnClickListener(new ManagerDeleteListener(this));
        view.findViewById(R.id.player1bar_ib_ptz_favorites).setOnClickListener(new PtzFavoritesToggleListener(this));
        view.findViewById(R.id.player1bar_ib_sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignOutDialog();
            }
        });
        nextButton = (ImageButton) view.findViewById(R.id.player1bar_ib_next);
        playButton = (ImageButton) view.findViewById(R.id.player_play);
        pauseButton = (ImageButton) view.findViewById(R.id.player_playpause);
        // LockStatus wraps lockButton, which is null when back-15s is off.
        lockStatus = new com.arcsoft.closeli.ui.LockStatus(lockButton);
    }

    /** Signing the camera out asks first; no closes the question. */
    final void showSignOutDialog() {
        // The sign-out button lives in a custom view, and its listener gets the dialog so it can
        // close it.
        final AlertDialog question = DialogFactory.createBuilder(activity).setTitle(R.string.heads_up)
                .setMessage(R.string.sign_out_camera_warning)
                .setNegativeButton(R.string.btn_cancel, new SignOutCancelListener(this)).create();
        View content = LayoutInflater.from(activity).inflate(R.layout.player_sign_out, null);
        content.findViewById(R.id.player_sign_out_btn).setOnClickListener(new SignOutDialogListener(this, question));
        question.setView(content);
        question.show();
    }

    private void bindPanels(View view) {
        // liveBottomBar and extraPanel are the same views as bottomBarLayout and clockView, not
        // copies.
        liveBottomBar = bottomBarLayout;
        extraPanel = clockView;
        if (faceContainer == null) {
            faceContainer = (LinearLayout) view.findViewById(R.id.player1bar_ll_person_list);
        }
    }

    /** Fades the view out (with $9 hiding it at the end) or shows it again. */
    private void toggleTipsView(View view) {
        tipsView = view;
        // A visible view fades out over 250 ms; a hidden one shows at once, with no fade.
        if (view.getVisibility() == View.VISIBLE) {
            AlphaAnimation fade = new AlphaAnimation(1, 0);
            fade.setDuration(250L);
            fade.setAnimationListener(new MediaPlayerController$9(this));
            view.startAnimation(fade);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void showAudioTalkingUi() {
        showTalkingPanel();
    }

    /** Lays the talk views out again for the new orientation while talk is on screen. */
    private void applyTalkLayout() {
        if (isAudioTalkShowing()) {
            updateTalkLayout();
            updateTalkTipsBackground();
        }
    }

    private void applyLiveButtonLayout() {
        findControlView(R.id.player1bar_bottom_rl_center_buttons).requestLayout();
    }

    private void restoreControls() {
        showControls();
    }

    /**
     * The action bar stays visible in both orientations; only the window's fullscreen flags
     * change.
     */
    private void setActionBarShown(boolean landscape) {
        actionBarLayout.setVisibility(View.VISIBLE);
        setFullScreen(landscape);
    }

    private void setBottomBarShown(boolean landscape) {
        // Landscape hides the bottom bar, keeping its space, unless the landscape bottom bar is
        // enabled.
        bottomBarLayout.setVisibility(landscape && !AppConfig.landscapeBottomBarEnabled ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateLayoutState() {
        applyTalkLayout();
    }

    private void refreshPlaybackState() {
        // The event panel shows only in playback with a selected record.
        playerContainer.setVisibility(playbackMode && currentRecord != null ? View.VISIBLE : View.GONE);
    }

    private void refreshRecordState() {
        dateText.setVisibility(isRecording ? View.VISIBLE : View.GONE);
    }

    private void updateExtraOverlay() {
        // Outside manager mode the selector is hidden after a rotation; in manager mode it keeps
        // its state.
        if (extraOverlay != null && !timeline.isManagerMode()) {
            extraOverlay.setVisibility(View.GONE);
        }
    }

    private void resetPlaybackState() {
        loadingView.setVisibility(View.GONE);
        bottomOverlay.setVisibility(View.GONE);
    }

    /** The landscape panels over the picture (the controls are hidden by their own fade: not again here, which looped). */
    private void hideAllPanels() {
        hidePanel();
    }

    private void pauseAutoHide(int delay) {
        // Restarts message 3 on controlsHideHandler with the given delay, so the controls stay up
        // at least that long.
        controlsHideHandler.removeMessages(3);
        controlsHideHandler.sendEmptyMessageDelayed(3, delay);
    }

    private void onControlsHidden() {
        hideVideoQualityMessage();
    }

    private void enableControls() {
        // The three direct enables come first; setControlsEnabled(true) then applies the feature
        // gates to the same controls.
        fullscreenToggle.setEnabled(true);
        voiceToggle.setEnabled(true);
        screenshotButton.setEnabled(true);
        setControlsEnabled(true);
    }

    private void stopAudio() {
        endAudioTalk();
    }

    private void updateBarButtons(boolean isLive, boolean enabled, boolean locked) {
        // Recording is offered only when the first flag and enabled are both true, and the
        // exit-playback button is hidden while that flag is true.
        recordToggle.setEnabled(isLive && enabled);
        screenshotButton.setEnabled(enabled);
        rootView.findViewById(R.id.player1bar_ib_exit_playback).setVisibility(isLive ? View.GONE : View.VISIBLE);
    }

    // -- the handler's moments --

    final void fadeInTimeline() {
        fadeView(rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area), 0, 1);
    }

    final void fadeOutPreviousDate() {
        fadeView(currentDayText, 1, 0);
    }

    final void fadeInPreviousDate() {
        fadeView(currentDayText, 0, 1);
    }

    final void openDatePicker(View anchor) {
        showDatePicker();
    }

    final void updateDateLabel() {
        // The label follows the timeline's center time, so it names the day being viewed, not
        // today.
        currentDayText.setText(TimeUtils.formatDay(activity, timeline.getCenterTime()));
    }

    final void setPresetControlVisible(boolean visible) {
        favoritePtzView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The talk session ends by itself 15 s after a stop was asked and no answer came. */
    final void stopMonitorAndAlarm() {
        audioTalkTimedOut();
    }

    final void startMonitorAndAlarm() {
        hideAudioTalkMessage();
    }

    final void refreshView() {
        dateTextView.setText(cameraInfo.getName());
        refreshLiveControl();
        updateControlsState();
        updateBanner();
    }

    final void checkNetworkQuality() {
        // On a mobile network the sink is told to close the player with true. On any other network
        // nothing happens.
        com.arcsoft.closeli.utils.NetworkMonitor monitor = new com.arcsoft.closeli.utils.NetworkMonitor(activity);
        if (monitor.isMobile() && callbackSink != null) {
            callbackSink.onPlayerClosed(true);
        }
    }

    final void showFisheyeButton() {
        hideCenterControls();
    }

    final void dismissFullscreen() {
        dismissFisheyeModes();
    }

    final void resetTalkPlay() {
        hideSuiteCenterControls();
    }
}
