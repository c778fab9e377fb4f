package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppSender;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Drives the player screen's controls, overlays and camera commands, and receives playback events
 * as a PlaybackListener.
 */
public class MediaPlayerController implements com.arcsoft.closeli.playback.PlaybackListener {
	final View rootView;
	Activity activity;
	PlayerHelper host;
	private TextView qualityLabel;
	private TextView dateTextView;
	private LinearLayout leftPanel;


	LinearLayout playerContainer;
	com.arcsoft.closeli.ui.LiveControl cameraView;
	PlaybackDelegate callbackSink;
	ViewPager pager;
	ImageButton actionButton;
	Timeline timeline;

	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	ImageButton nextButton;
	ImageButton previousButton;
	ImageButton shareButton;
	ImageButton clipButton;
	VerticalSeekBar volumeBar;

	View loadingView;

	DisplayMetrics displayMetrics;
	CameraInfo cameraInfo;
	ImageView currentDayLayout;
	View bottomOverlay;
	private LinearLayout bottomBarLayout2;

	private boolean autoHide = true;

	boolean flag3 = false;
	boolean zoomStateReceived = false;

	private final XmppCallback cameraListener
			= new CommandResponseCallback(this);

	private PurchaseCallback purchaseListener
			= new PurchaseResponseCallback(this);

	SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);

	Handler handler = new UiHandler(this);

	public boolean isLandscape = false;
	public boolean isLiveActive = false;

	int[] locationOnScreen = new int[2];
	LinearLayout bottomLayout;
	boolean isDestroyed = false;

	private boolean flag4;
	private TextView audioTalkMessageView;

	private TextView _audioTalkMessageText;
	private ImageView arrowIcon;
	private ImageButton captureButton;
	private ImageButton faceButton;
	private ImageButton helpButton;
	private ImageButton shopButton;
	ToggleButton lockToggle;
	private ImageButton lockButton;
	AudioTalkForHeMuView audioTalkView;

	/**
	 * Matching is case-insensitive, and any value other than On, Off or Auto leaves the label and
	 * selection unchanged.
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
	 * Does nothing unless bitrate switching is enabled. Shows the HD mask in place of the
	 * current-bitrate text.
	 */
	final void showHdBitrateMask() {
		if (AppConfig.supportBitrateSwitch) {
			rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing unless bitrate switching is enabled. This is the inverse of showHdBitrateMask.
	 */
	final void showBitrateLabel() {
		if (AppConfig.supportBitrateSwitch) {
			rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.GONE);
			rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true while the HD mask is visible, wherever the touch lands. Otherwise it returns
	 * true only for a touch strictly inside the label's bounds, so a touch on the edge does not
	 * count.
	 */
	public boolean isTouchOnBitrateLabel(MotionEvent motionEvent) {
		boolean isOnVisibleView = false;
		if (AppConfig.supportBitrateSwitch) {
			isOnVisibleView = rootView.findViewById(R.id.player1_rl_hd_mask).getVisibility() == View.VISIBLE;
			View bitrateView = rootView.findViewById(R.id.player1_tv_current_biterate);
			if (bitrateView.getVisibility() == View.VISIBLE) {
				int[] location = new int[2];
				// The label's screen position is compared directly with the event's getX and getY.
				bitrateView.getLocationOnScreen(location);
				if (motionEvent.getX() > (float) location[0] && motionEvent.getX() < (float) (location[0] + bitrateView.getWidth()) && motionEvent.getY() > (float) location[1] && motionEvent.getY() < (float) (location[1] + bitrateView.getHeight())) {
					return true;
				}
			}
		}

		return isOnVisibleView;
	}

	/**
	 * A timeline status of 7 counts as locked. With no timeline data the state is unlocked.
	 */
	final void updateLockState() {
		boolean isLockState = false;
		TimelineData timelineData = getTimelineData();
		if (timelineData != null) {
			isLockState = timelineData.getStatus() == 7;
		}

		if (callbackSink != null) {
			callbackSink.setLocked(isLockState);
		}

		lockButton.setSelected(isLockState);
		// Cancels any pending message 4 on every call, whether locked or not.
		handler.removeMessages(4);
		// Locking hides the bottom layout only in portrait. Unlocking does not show it again here.
		if (isLockState && !isLandscape) {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * When magic zoom is 1, the toggle is checked, and it is enabled only if zooming is allowed
	 * and the camera is online, on, not busy and not restricted. Otherwise the toggle is enabled
	 * only when updateSurfaceState has stored a tag and the surface is currently enlarged.
	 */
	public void refreshLockToggle() {
		boolean flag = true;
		lockToggle.setChecked(cameraInfo.getMagicZoom() == 1);
		if (cameraInfo.getMagicZoom() == 1) {
			boolean canZoom = callbackSink != null && callbackSink.canZoom() && cameraInfo.isOnline() && cameraInfo.isCameraOn()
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
				// Compares heights in thousandths. For example, a layout height of 1080 over a
				// stored height of 720 gives 1500, so the surface counts as zoomed, while equal
				// heights give 1000, which does not. The stored height must be non-zero.
				boolean isZoomed = ((ViewGroup.MarginLayoutParams) holder.surfaceView.getLayoutParams()).height * 1000 / holder.height > 1000;
				if (!isZoomed || callbackSink == null || !callbackSink.canZoom() || !cameraInfo.isOnline() || !cameraInfo.isCameraOn()
						|| cameraInfo.isBusy() || cameraInfo.isRestricted()) {
					flag = false;
				}

				lockToggle.setEnabled(flag);
			} else {
				lockToggle.setEnabled(false);
			}
		}
	}

	/**
	 * State 1 checks and enables the toggle, and any other value unchecks and disables it.
	 */
	public void setMagicZoomState(int state) {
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
			// Both flags are cleared before stopPlayer, so each pair of events stops the player
			// once.
			zoomStateReceived = false;
			flag3 = false;
			stopPlayer();
		}
	}

	/**
	 * Ignored after the controller is destroyed.
	 */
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
	 * Applies only to HemuPro. Talk is hidden if either the platform or the camera lacks support.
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

	private void showServiceUpgradeDialog() {
		AlertDialog alertDialog = com.arcsoft.closeli.utils.DialogFactory.createBuilder(activity).setTitle(activity.getString(R.string.uh_oh)).setMessage(activity.getString(R.string.notification_need_service, new Object[] { com.arcsoft.closeli.utils.DeviceUtils2.getServiceName(activity) })).setNegativeButton(activity.getString(R.string.btn_cancel), new UpgradeCancelListener(this)).setPositiveButton(activity.getString(R.string.upgrade), new UpgradeConfirmListener(this)).create();
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * With skipRestartConfirm set, command 30 is sent at once and no dialog is shown.
	 */
	protected void confirmCameraRestart(boolean isLocalRestart) {
		if (AppConfig.skipRestartConfirm) {
			sendDeviceCommand(30, Boolean.valueOf(isLocalRestart));
		} else {
			AlertDialog alertDialog = com.arcsoft.closeli.utils.DialogFactory.createBuilder(activity).setTitle(R.string.heads_up).setMessage(R.string.restart_camera_warning).setPositiveButton(R.string.btn_ok, new RestartConfirmListener(this, isLocalRestart)).setNegativeButton(R.string.btn_cancel, new RestartCancelListener(this)).create();
			alertDialog.setCancelable(true);
			alertDialog.show();
		}
	}

	protected void sendDeviceCommand(int commandId, Object params) {
		// Silent commands show no connecting message.
		boolean shouldShowMessage = !com.arcsoft.closeli.utils.DeviceUtils.isSilentCommand(commandId);
		if (shouldShowMessage) {
			sendCommand(null, activity.getString(R.string.connecting_message));
		}

		// The server path is used only for commands that are neither silent nor direct. Everything
		// else goes over XMPP.
		if (AppConfig.useServerCommands && !com.arcsoft.closeli.utils.DeviceUtils.isSilentCommand(commandId) && !com.arcsoft.closeli.utils.DeviceUtils.isDirectCommand(commandId)) {
			com.arcsoft.closeli.purchase.PurchaseManager.sendCommand(cameraInfo.getDeviceId(), commandId, params, purchaseListener);
		} else {
			XmppMessage xmppMessage = new XmppCameraMessage(1793, commandId, params);
			if (!shouldShowMessage) {
				// A silent command is sent with a timeout of 0.
				xmppMessage.setTimeout(0);
			}

			XmppSender.send(cameraInfo.getDeviceId(), xmppMessage, cameraListener);
		}
	}

	/**
	 * Always shows the connecting message. The server path builds CommandParams as (value, mode,
	 * subMode), while the XMPP message takes (mode, subMode, value).
	 */
	private void sendParamCommand(int mode, int subMode, int value) {
		sendCommand(null, activity.getString(R.string.connecting_message));
		if (AppConfig.useServerCommands) {
			com.arcsoft.closeli.purchase.PurchaseManager.sendCommand(cameraInfo.getDeviceId(), 68, new com.arcsoft.closeli.data.CommandParams(value, mode, subMode), purchaseListener);
		} else {
			XmppCameraMessage message = new XmppCameraMessage(1793, 68, mode, subMode, value);
			XmppSender.send(cameraInfo.getDeviceId(), message, cameraListener);
		}
	}

	/**
	 * The argument is ignored. HD mode comes from the camera's HD setting, which must be non-null.
	 */
	public void onHostAudioChanged(boolean isOn) {
		if (host != null) {
			host.setHdMode(cameraInfo.getHdMode().equalsIgnoreCase("On"));
		}
	}

	/**
	 * With force set, setChecked fires whatever listener is attached. Otherwise the listener is
	 * detached around the change and then replaced by the given one. A null toggle is ignored.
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

	/**
	 * Only hides the label. Setting it back to true does not show it.
	 */
	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
		if (!this.autoHide) {
			qualityLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * The toggle stays enabled while it is checked, or while the surface is enlarged and zooming
	 * is allowed. The surface and its base size are stored on the toggle's tag so
	 * refreshLockToggle can reuse them, and an existing tag is updated rather than replaced.
	 */
	public void updateSurfaceState(SurfaceView surfaceView, int width, int height) {
		// Uses the same thousandths comparison as refreshLockToggle, so height must be non-zero.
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
	 * The time zone ID from the camera feeds both DateTimeUtils and timeFormat, so the display and
	 * formatting stay in step.
	 */
	public void refreshTimeZone() {
		com.arcsoft.closeli.utils.DateTimeUtils.setup(TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())), com.arcsoft.closeli.utils.TimeZoneUtils.getDisplayName(activity, com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())), com.arcsoft.closeli.utils.DeviceUtils2.is24HourFormat(activity));
		// The pattern follows the system 24-hour setting. Locale.US keeps the AM/PM marker in
		// English, and the trailing space is part of the output.
		if (DateFormat.is24HourFormat(activity)) {
			timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
		} else {
			timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss a ", Locale.US);
		}

		timeFormat.setTimeZone(TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
	}

	private void setupLiveControl() {
		cameraView = new com.arcsoft.closeli.ui.LiveControl(activity, rootView.findViewById(R.id.player1bar_ll_update), cameraInfo, new LiveControlListener(this));
		cameraView.show();
	}

	public void updateFrButton() {
		int iconRes = com.arcsoft.closeli.face.FaceConfig.getInstance().hasNewFaces() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr;

		faceButton.setImageResource(iconRes);
	}

	private void initMessageViews() {
		audioTalkMessageView = (TextView) activity.findViewById(R.id.player1bar_text_msg);
		audioTalkMessageView.setVisibility(View.GONE);
		_audioTalkMessageText = (TextView) activity.findViewById(R.id.player1bar_audiotalk_text_msg);
		_audioTalkMessageText.setVisibility(View.GONE);
	}

	public void setDateText(String text) {
		dateTextView.setText(text);
	}

	/**
	 * The overlay is a wrap-content, non-focusable (flag 8), translucent (-3) window at
	 * bottom-center (81). It sits 100 dp above the bottom, so at density 2.0 y is 200 px.
	 */
	private void createThumbnailOverlay(Context context) {
		loadingView = LayoutInflater.from(context).inflate(R.layout.timeline_recorded_video_thumbnail, null);
		loadingView.setClickable(true);
		loadingView.setOnClickListener(new ThumbnailClickListener(this));
		loadingView.setVisibility(View.GONE);
		// Both overlay setups overwrite windowManager and layoutParams, so these fields hold
		// whichever overlay was created last.
		windowManager = (WindowManager) context.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams(-2, -2, WindowManager.LayoutParams.TYPE_APPLICATION, 8, -3);
		layoutParams.gravity = 81;
		layoutParams.y = (int) (100.0F * displayMetrics.density);
		windowManager.addView(loadingView, layoutParams);
	}

	/**
	 * This overlay uses the same window settings but anchors bottom-left (83).
	 */
	private void createZoomOverlay(Context context) {
		bottomOverlay = LayoutInflater.from(context).inflate(R.layout.timeline_zoom_view, null);
		previousButton = (ImageButton) bottomOverlay.findViewById(R.id.timeline_zoomin);
		previousButton.setOnClickListener(new ZoomInClickListener(this));
		shareButton = (ImageButton) bottomOverlay.findViewById(R.id.timeline_zoomout);
		shareButton.setOnClickListener(new ZoomOutClickListener(this));
		volumeBar = (VerticalSeekBar) bottomOverlay.findViewById(R.id.vertical_Seekbar);
		// The seek bar starts at progress 10 before its listener is attached, so this initial
		// value does not reach ZoomSeekBarListener.
		volumeBar.setProgress(10);

		// This looks up the same view already held in volumeBar.
		VerticalSeekBar thumbnailSeekBar = (VerticalSeekBar) bottomOverlay.findViewById(R.id.vertical_Seekbar);
		thumbnailSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
		bottomOverlay.setVisibility(View.GONE);

		windowManager = (WindowManager) context.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams(-2, -2, WindowManager.LayoutParams.TYPE_APPLICATION, 8, -3);
		layoutParams.gravity = 83;
		layoutParams.y = (int) (100.0F * displayMetrics.density);
		windowManager.addView(bottomOverlay, layoutParams);
	}

	private void setupHemuControls() {
		// Applies only to China Mobile or HemuPro builds. The action row is shown in landscape
		// only.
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
			final com.arcsoft.closeli.utils.SharedPrefs sharedPrefs = com.arcsoft.closeli.utils.SharedPrefs.getInstance(activity, "GeneralInfo");
			// The volume icon reflects the stored LivePreviewMute preference, which defaults to
			// unmuted.
			if (sharedPrefs.getBoolean("LivePreviewMute", false)) {
				imageViewVolume.setImageResource(R.drawable.hemu_mute_style);
			} else {
				imageViewVolume.setImageResource(R.drawable.hemu_volume_style);
			}

			imageViewVolume.setOnClickListener(new VolumeClickListener(this, sharedPrefs, imageViewVolume));
			findControlView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new SnapshotClickListener(this));
			findControlView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new PtzClickListener(this));
			findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new HemuPtzClickListener(this));
			// Talk controls start disabled.
			findControlView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
			final AudioTalkImageView imageViewTalk = (AudioTalkImageView) findControlView(R.id.player1bar_bottom_iv_talk);
			imageViewTalk.setEnabled(false);
			imageViewTalk.setAudioTalkViewListener(new TalkViewListener(this, imageViewTalk));
			// On screens 480 px wide or narrower, paddings in pixels are set to shrink the
			// buttons.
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
			findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isVideoQualityAvailable() ? View.VISIBLE : View.GONE);
			hideUnsupportedHemuControls();
		}
	}

	/**
	 * Applies only to HemuPro. Each unsupported feature hides both its side-bar entry and its
	 * bottom-bar entry.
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

	/**
	 * Applies only to CloseliAli.
	 */
	private void setupSuiteControls() {
		if (AppConfig.productType == ProductType.CloseliAli) {
			rootView.findViewById(R.id.player1bar_bottom_iv_favi_suite).setOnClickListener(new SuiteFavoritesClickListener(this));
			rootView.findViewById(R.id.player1bar_bottom_iv_event_suite).setOnClickListener(new SuiteEventClickListener(this));
			arrowIcon = (ImageView) rootView.findViewById(R.id.player1bar_ib_normal_screen);
			arrowIcon.setOnClickListener(new NormalScreenClickListener(this));
		}
	}

	/**
	 * The left panel is shown only when requested and the player container is not visible.
	 */
	public void setLeftPanelVisible(boolean isVisible) {
		if (!isVisible || playerContainer.getVisibility() == View.VISIBLE) {
			leftPanel.setVisibility(View.GONE);
		} else {
			leftPanel.setVisibility(View.VISIBLE);
		}
	}

	public void refreshTimeline() {
		timeline.setTimeZone(TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
		timeline.setIs24Hour(com.arcsoft.closeli.utils.DeviceUtils2.is24HourFormat(activity));
		timeline.invalidate();
	}

	public long getCurrentTimestamp() {
		return timeline.getCurrentTimestamp();
	}

	/**
	 * When a record is found, it is stored on nextButton and actionButton is enabled. nextButton
	 * is enabled only for cameras that are not read-only. With no record, both buttons keep their
	 * previous state.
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
	 * Behaves like findRecordAt(long), but the search is limited by event type.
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

}
