package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.event.PlayerEventCallback;
import com.arcsoft.closeli.event.PlayerEventListener;
import com.arcsoft.closeli.manager.PlayerManager;
import com.arcsoft.closeli.player.PlaybackListener;
import com.arcsoft.closeli.player.RecordSource;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.ui.LiveControl;
import com.arcsoft.closeli.ui.PlayerToolbar;
import com.arcsoft.closeli.utils.AudioController;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.PlaybackTimer;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.FisheyeModePopup;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.OverlayView;
import com.arcsoft.closeli.widget.PlayerBarTouchListener;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.ipcameratablet.view.ViewFinder;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MediaPlayerController implements PlaybackListener {
	final private static int MSG_HIDE_LIVE = 2;
	final private static int MSG_HIDE_LIVE_DELAY = 3;
	final private static int MSG_DELAY_HIDE = 10013;

	WindowManager.LayoutParams layoutParams;
	private ViewSwitcher mainViewSwitcher;
	Timeline timeline;
	View timelineLayout;
	TextView timelineDateText;
	TextView timelineTimeText;
	View timelineEmptyView;
	private TextView liveStatusText;
	private TextView recordTimeText;
	ImageView cameraStatusIcon;
	ImageView cloudStatusIcon;
	ImageView wifiStatusIcon;
	TextView cameraNameText;
	private ImageButton backButton;
	private View topBar;
	private TextView titleText;
	private View bottomBar;
	private View landscapeBar;
	private ImageButton snapshotButton;
	ImageButton recordButton;
	private ImageButton talkButton;
	private ImageButton muteButton;
	private ImageButton fullscreenButton;
	private ImageButton settingsButton;
	ImageButton shareButton;
	boolean isCloudMode;
	AudioTalkController audioSwTalkController;
	private ViewFinder liveController;
	private TextView speedText;
	private TextView resolutionText;
	private TextView bitrateText;
	private TextView fpsText;
	private LinearLayout infoLayout;
	LinearLayout eventLayout;
	LiveControl cameraView;
	CloudRecord selectedRecord;
	FisheyeModePopup fisheyePopup;
	AudioTalkForHeMuView audioTalkView;
	TextView talkHintText;
	TextView talkTimeText;
	LinearLayout talkLayout;
	PlayerToolbar toolbar;
	SettingsSwitch cameraSwitch;
	View cameraOffView;
	LinearLayout pagerIndicatorLayout;
	private ImageButton zoomButton;
	ViewPager viewPager;
	ImageButton playButton;
	ImageButton pauseButton;
	ImageButton previousButton;
	ImageButton nextButton;
	ImageView thumbnailView;
	private ImageView loadingIcon;
	private View loadingLayout;
	VerticalSeekBar volumeSeekBar;
	int selectedIndex;
	View loadingView;
	View bottomOverlay;
	private View extraOverlay;
	PlaybackTimer playbackTimer;
	Dialog progressDialog;
	OverlayView overlayView;
	private View guideView;
	private View guideLayout;
	private ImageButton panUpButton;
	private ImageButton panDownButton;
	private ImageButton panLeftButton;
	private ImageButton panRightButton;
	PlayerState playerState;
	private ImageView coverImage;
	ShareDialog shareDialog;
	AlertDialog adDialog;
	Handler handler2;
	private RelativeLayout rootLayout;
	private RelativeLayout contentLayout;
	private LinearLayout controlLayout;
	private ViewGroup actionBarLayout;
	ToggleButton talkToggle;
	private ToggleButton soundToggle;
	ImageButton alarmButton;
	private ToggleButton lightToggle;
	TextView lightText;
	private ImageButton micButton;
	private ToggleButton speakerToggle;
	ToggleButton qualityToggle;
	TextView qualityText;
	final int[] screenIds = AppConfig.product.getScreenIds();
	public boolean landscape = false;
	public boolean isLiveActive = false;
	public boolean isPaused = false;
	public boolean isSeeking = false;
	private boolean autoHide2 = true;
	boolean controlsLocked = false;
	private float zoomScale = 1.0f;
	private boolean eventsDisabled = false;
	boolean audioTalkMode = false;
	boolean rotationEnabled = true;
	private boolean isLandscapeZoomed = false;
	// screen size, long side first
	int[] locationOnScreen = new int[2];
	boolean sensorsVisible = false;
	boolean isTalkConfigEnabled = AppConfig.supportTalkConfig;
	boolean firstConfigCallback = false;
	boolean isDestroyed = false;
	private boolean autoHide = true;
	boolean hadUserPayed = false;
	boolean purchaseChecked = false;
	private final XmppCallback xmppCallback = new MediaPlayerController$1(this);
	private View popupView = null;
	private AlertDialog mPurchaseDialog = null;
	boolean firstShow = true;
	private PurchaseCallback purchaseCallback = new MediaPlayerController$39(this);
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
	private PlayerEventCallback eventCallback = new MediaPlayerController$50(this);
	Handler handler = new MediaPlayerController$61(this);
	public Runnable hideRunnable = new MediaPlayerController$72(this);
	final PlayerEventListener eventListener = new MediaPlayerController$83(this);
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
	AudioController orientationListener;

	/**
	 * Builds the player overlay and attaches it to the window. Call destroy() once when done,
	 * since it detaches the views and unregisters every listener added here.
	 */
	public MediaPlayerController(Activity activity, CameraInfo cameraInfo,
                                 PlayerBarTouchListener playerBarOwner, PlaybackDelegate callbackSink) {
		a.a.a.c.a().a(this);

		this.activity = activity;
		rotationEnabled = DeviceUtils.isRotationEnabled(this.activity);

		// Both flags fall back to a default when absent: events stay enabled, and auto-hide stays
		// on unless the "SupportDVRPlan" preference is false.
		eventsDisabled = this.activity.getIntent().getBooleanExtra(
				"com.arcsoft.closeli.FromEventPage", false);
		autoHide = SharedPrefs
				.get(this.activity, "GeneralInfo").getBoolean("SupportDVRPlan", true);

		this.cameraInfo = cameraInfo;
		// Removed again in destroy(); the same holds for the device listener below.
		this.cameraInfo.addListener(cameraInfoListener);

		deviceManager = RecordSource.getInstance();
		// The device is set before this controller registers, so callbacks refer to this camera.
		deviceManager.setDevice(this.cameraInfo.getDeviceId());
		deviceManager.addListener(this);
		
		this.callbackSink = callbackSink;
		this.playerBarOwner = playerBarOwner;
		
		// hideSettingOnAli is only computed for CloseliAli; for every other product it stays
		// false.
		if (AppConfig.product == ProductType.CloseliAli) {
			hideSettingOnAli = AppConfig.forceHideSettings
					|| !DeviceUtils2.isSettingsSupported(this.cameraInfo.getModel());
		}

		// rootView is final, so each branch must assign it exactly once.
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (AppConfig.product == ProductType.CloseliAli) {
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
		// Stores the long side first whatever the current orientation, e.g. a 1080x1920 portrait
		// display gives {1920, 1080}.
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			locationOnScreen[0] = displayMetrics.heightPixels;
			locationOnScreen[1] = displayMetrics.widthPixels;
		} else {
			locationOnScreen[0] = displayMetrics.widthPixels;
			locationOnScreen[1] = displayMetrics.heightPixels;
		}
		
		// to capture onTouchEvent from the playerBar
		touchLayout = (LayoutForTouch) rootView
				.findViewById(R.id.player1bar_viewcontainer);
		touchLayout.addTouchListener(this.playerBarOwner);

		// The init calls must follow inflation, since they look up views in rootView.
		initPlayerBar();
		initBottomBar();
		initPlayerViews();
		
		// Only posts a hide message, so the hide runs after the constructor returns and the views
		// are set up.
		hideControls();
		
		Configuration configuration = activity.getResources().getConfiguration();
		// The two branches differ only in the window flags passed to the layout parameters.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, 0x0508,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(rootView, params);
		} else {
			landscape = false;
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, 0x0808,
					PixelFormat.TRANSLUCENT);
			windowManager.addView(rootView, params);
		}

		// Created even when rotation is disabled, but enabled only when rotationEnabled is true.
		orientationListener = new AudioController(activity);

		enableOrientationListener(activity);

		bindToContext(activity);

		initPanels();
		
		initAudioTalk();
		
		initVideoQualityControls();

		// Runs last so that the panels, talk and quality controls built above are laid out for the
		// current orientation.
		applyOrientation(configuration);
	}


    /**
     * "On" (any case) unchecks both toggles; any other value, null included, checks them. Does
     * nothing when video quality is not supported.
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
	 * After disableOrientationListener() the field is null, so this becomes a no-op.
	 */
	private void enableOrientationListener(Activity activity) {
		if (orientationListener != null && rotationEnabled) {
			orientationListener.enable();
		}
	}

	private void disableOrientationListener() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
		orientationListener = null;
	}

    public void setHandler(Handler handler) {
        this.handler2 = handler;
    }

	/**
	 * Keeps the caller's array rather than a copy, so later changes to it are seen here.
	 */
	public void setScreenSize(int[] size) {
		locationOnScreen = size;
	}
	
	/**
	 * Uses the given width and height, not the view's own size. Bounds are strict, so edge pixels
	 * count as outside: a view at (100, 200) with width 50 and height 40 accepts x 101..149 and y
	 * 201..239.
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
		if (this.landscape) {
			// in landscape the horizontal bounds start at the root layout
			left = rootLocation[0];
			right = left + width;
			// When locked, the vertical range runs from the bottom of the root layout to the top
			// of the action bar.
			if (this.controlsLocked) {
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

    /**
     * Drops any pending delayed hide so that it cannot fire again after this immediate one.
     */
    public void hideControls() {
		handler.removeMessages(MSG_HIDE_LIVE_DELAY);
		handler.sendEmptyMessage(MSG_HIDE_LIVE);
	}

    /**
     * Each call restarts the delay, so repeated calls keep pushing the hide back.
     */
    public void hideControlsDelayed(int delay) {
		handler.removeMessages(MSG_HIDE_LIVE_DELAY);
		handler.sendEmptyMessageDelayed(MSG_HIDE_LIVE_DELAY, delay);
	}

    public void cancelPendingActions() {
        handler.removeMessages(MSG_DELAY_HIDE);
        handler.removeMessages(26);
        resetPlaybackState();
        handler.removeMessages(29);
        handler.removeMessages(30);
        handler.removeCallbacks(hideRunnable);

        // Playback is marked stopped only while the timeline is visible.
        if (isTimelineShown()) {
            setPlaying(false);
        }

	}
	/**
	 * Call once: the views are removed from the window manager unconditionally, and removing a
	 * view that is not attached throws.
	 */
	public void destroy() {
		a.a.a.c.a().b(this);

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

		// Set before the views are torn down so that code checking isDestroyed can skip work from
		// here on.
		isDestroyed=true;
		touchLayout.removeTouchListener(playerBarOwner);
		windowManager.removeView(rootView);
		handler.removeCallbacks(hideRunnable);
		timeline.release();
        cameraView.release();

		deviceManager.removeListener(this);
		
		cameraInfo.removeListener(cameraInfoListener);
		disableOrientationListener();

		if (adDialog != null) {
			adDialog.dismiss();
			adDialog = null;
		}
		
		// Clears every queued message and callback, including delayed hides, so none of them run
		// against removed views.
		handler.removeCallbacksAndMessages(null);
		
	    // loadingView and bottomOverlay must have been added by this point; only extraOverlay is
	    // allowed to be absent.
	    windowManager.removeView(loadingView);
	    windowManager.removeView(bottomOverlay);
	    if (extraOverlay != null) {
	    	windowManager.removeView(extraOverlay);
	    }
	    
	    PlayerManager.getInstance().release();
	}

}
