/*
 * Shows and edits one camera's alert settings: the motion, sound and face detection switches,
 * email notification, the alerts-off schedule row and the motion region row. onCreate reads the
 * camera, the starting states and the lists from the launching Intent, then initViews wires all
 * four switches to one shared listener. Each detection toggle calls sendSettingRequest, which
 * shows a progress dialog until the matching response either stores the new value in its status
 * field or reverts the switch; email goes through UpnsManager instead. Peer connection changes and
 * alert-off-time messages post handler message 1, which reruns refreshAlertState to enable or grey
 * out rows, and returnResult hands the stored states back to the caller.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.upns.UpnsCallback;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppSender;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Alerts Settings Page
 * 
 * In this page the user turns on/off:
 * 1. Motion detection
 * 2. Sound detection
 * 3. Face detection
 * 4. Email notification
 */
public class CameraSettingAlertsActivity extends BaseActivity {

	/**
	 * Detection switches. Their checked state runs ahead of motionStatus, soundStatus and
	 * faceStatus until the device answers, and is rolled back if the request fails.
	 */
	SettingsSwitch motionSwitcher;
	SettingsSwitch soundSwitcher;
	SettingsSwitch faceSwitcher;
	/**
	 *  Email receive switcher
	 */
	SettingsSwitch emailSwitcher;

	/**
	 * Shows the first alerts-off schedule, as written by updateScheduleText.
	 */
	private TextView offAtText;
	
	/**
	 * Row that opens the alerts-off schedule
	 */
	View alertsOffAt;
	
	/**
	 * Current camera
	 */
	CameraInfo cameraInfo;

	/**
	 * Current motion switch status
	 */
	boolean motionStatus;
	
	/**
	 * Current sound switch status
	 */
	boolean soundStatus;
	
	/**
	 * Current email switch status
	 */
	boolean emailStatus;
	
	/**
	 * Current face switch status
	 */
	boolean faceStatus;
	
	/**
	 * Row that opens MotionRegionActivity; it is visible only while motion detection is checked
	 * and motion regions are both enabled in AppConfig and supported by this camera.
	 */
	View motionRegionBlock;
	/**
	 * Alerts-off schedule from the Intent, so it may be null; it is replaced by the schedule
	 * page's result and passed back in returnResult.
	 */
	ArrayList<ScheduleInfo> scheduleList;
	ArrayList<MotionRegionInfo> motionRegionList;
	/**
	 * Quiet time
	 */
	ArrayList<ScheduleInfo> muteScheduleList;
	/**
	 * Camera sound state; while isEnabled() is false, sound detection cannot be switched on. It
	 * comes from the Intent and is dereferenced without a null check whenever the sound row is
	 * shown.
	 */
	CameraSettingSoundActivity.CameraSoundInfo soundInfo;
	/**
	 * Rebuilt in each onResume with the camera's time zone.
	 */
	private DateFormat dateFormat;
	/** 
	 * Feature support flags passed in by the caller.
	 * They decide which rows are shown.
	 */
	private boolean supportFaceDetection;
	/**
	 * Read from the Intent only for the Kenxen product type; for every other type it stays false.
	 */
	boolean supportMotionRegions;
	private boolean supportMotionDetection;
	private boolean supportSoundDetection;
	
	/**
	 * Holds the dialog opened by showProgress; hideProgress dismisses it and clears the field.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Shared by the three dialog builders; each one dismisses the dialog already held here before
	 * it creates its own, so only one is open at a time.
	 */
	AlertDialog alertDialog;
	boolean pendingUpdate = false;
	/**
	 * One listener for all four switches, dispatched on the view id. A selected switch is in the
	 * greyed-but-tappable state from setViewEnabled: the user's flip is undone 50 ms later through
	 * setSwitchChecked with the listener detached, so no request is sent and the switch returns to
	 * its earlier position.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			int id = button.getId();
			if (id == R.id.alerts_ss_motion_switcher) {
				if (motionSwitcher.isSelected()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setSwitchChecked(motionSwitcher, !isChecked, false);
						}}, 50);
					return;
				}
				// Turning motion on always enables the alerts-off row, but shows the region row
				// only when the motion region toggle, the motion region feature and camera support
				// are all on. Turning it off hides the region row and leaves alerts-off enabled
				// only if sound or face is still checked; for example, with motion off, sound on
				// and face off, the row stays enabled.
				if (isChecked) {
					alertsOffAt.setEnabled(true);
					if(AppConfig.motionRegionToggleEnabled)
						motionRegionBlock.setVisibility(!AppConfig.motionRegionEnabled || !supportMotionRegions ? View.GONE : View.VISIBLE);
				} else {
					alertsOffAt.setEnabled(soundSwitcher.isChecked() || faceSwitcher.isChecked());
					motionRegionBlock.setVisibility(View.GONE);
				}
				// 2: motion detection
				sendSettingRequest(2, isChecked);
				return;
			}
		
			if (id == R.id.alerts_ss_sound_switcher) {
				if (soundSwitcher.isSelected()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setSwitchChecked(soundSwitcher, !isChecked, false);
						}}, 50);
					return;
				}
				if (isChecked) {
					// With camera sound off, detection is not sent, so the switch goes back off. The
					// dialog leads to the camera sound page instead.
					if (!soundInfo.isEnabled()) {
						setSwitchChecked(soundSwitcher, false, false);
						showSoundOffDialog();
					} else {
						alertsOffAt.setEnabled(true);
						// 28: sound detection
						sendSettingRequest(28, isChecked);
					}
				} else {
					// Sound off is sent whatever the camera sound state is; only turning it on
					// depends on soundInfo.
					alertsOffAt.setEnabled(motionSwitcher.isChecked() || faceSwitcher.isChecked());
					sendSettingRequest(28, isChecked);
				}
				return;
			}
			
			if (id == R.id.alerts_ss_face_switcher) {
				if (faceSwitcher.isSelected()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setSwitchChecked(faceSwitcher, !isChecked, false);
						}}, 50);
					return;
				}
				if (isChecked) {
					// When face detection is blocked, no request is sent and the switch stays
					// checked until a button in the upgrade dialog unchecks it.
					if (cameraInfo.isFaceDetectionBlocked()) {
						showServiceUpgradeDialog();
						return;
					} {
						alertsOffAt.setEnabled(true);
					}
				} else {
					alertsOffAt.setEnabled(soundSwitcher.isChecked() || motionSwitcher.isChecked());
				}
				// 66: face detection
				sendSettingRequest(66, isChecked);
				return;
			}
			
			// Email is stored through UPNS, not through sendSettingRequest, so it has no request
			// code.
			if (id == R.id.alerts_ss_email_switcher) {
				if (emailSwitcher.isSelected()) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setSwitchChecked(emailSwitcher, !isChecked, false);
						}}, 50);
				} else {
					updateEmailSetting(isChecked);
				}
				return;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 	if (!DeviceUtils2.isTablet(this)) {
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	} else {
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	}
		setContentView(R.layout.camera_setting_alerts);
		AccountStore.addPeerListener(eventListener);
		// Later code uses cameraInfo without a null check, so the src extra must name a camera
		// that CameraManager (or, for HemuPro, findHemuCamera) can find.
		this.cameraInfo = CameraManager.getInstance().getCamera(
				getIntent().getStringExtra("com.arcsoft.closeli.src"));
		
		if(this.cameraInfo==null && AppConfig.productType == ProductType.HemuPro)
		{
			this.cameraInfo = CameraManager.getInstance().findHemuCamera(
					getIntent().getStringExtra("com.arcsoft.closeli.src"));	
		}
		this.motionStatus = getIntent().getBooleanExtra(
				"com.arcsoft.closeli.AlertsMotionStatus", false);
		this.soundStatus = getIntent().getBooleanExtra(
				"com.arcsoft.closeli.AlertsSoundStatus", false);
		this.emailStatus = getIntent().getBooleanExtra(
				"com.arcsoft.closeli.AlertsEmailStatus", false);
		this.faceStatus  = getIntent().getBooleanExtra(
				"com.arcsoft.closeli.AlertsFaceStatus", false);
		this.scheduleList = getIntent().getParcelableArrayListExtra(
				"com.arcsoft.closeli.ScheduleList");
		this.motionRegionList = getIntent().getParcelableArrayListExtra(
				"com.arcsoft.closeli.MotionRegionList");
		this.muteScheduleList = getIntent().getParcelableArrayListExtra(
				"com.arcsoft.closeli.muteScheduleList");
		dateFormat = DeviceUtils2.getTimeFormat(this);
		
		supportFaceDetection = getIntent().getBooleanExtra(
				"com.arcsoft.closeli.SupportFacedetection", false);
		supportMotionRegions = AppConfig.productType == ProductType.Kenxen ? getIntent().getBooleanExtra(
				"com.arcsoft.closeli.SupportMotionRegions", false) : false;
		supportMotionDetection = getIntent().getBooleanExtra(
				"com.arcsoft.closeli.SupportMotionDetection", false);
		supportSoundDetection = getIntent().getBooleanExtra(
				"com.arcsoft.closeli.SupportSoundDetection", false);
		
		this.soundInfo = getIntent().getParcelableExtra(
				"com.arcsoft.closeli.CameraSoundInfo");
		// Must run last, because it reads the statuses, soundInfo and the support flags set above.
		initViews();
	}

	/**
	 * Finds the views, sets each switch from its stored status before attaching the listener so
	 * the initial state sends nothing, applies the feature and product-type visibility rules, and
	 * ends with refreshAlertState.
	 */
	private void initViews() {
		// Tapping the title acts like the back key: it posts the result and closes the page.
		findViewById(R.id.alerts_tv_title).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						returnResult();
						finish();
					}

				});
		this.motionSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_motion_switcher);
		this.motionSwitcher.setChecked(this.motionStatus);
		this.motionSwitcher
				.setOnCheckedChangeListener(checkedListener);
		this.soundSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_sound_switcher);
		// The sound switch gets the listener only when visible; it is hidden unless the app
		// enables sound alerts, the camera supports audio and the caller reports sound detection
		// support.
		if (!AppConfig.soundAlertsEnabled || !cameraInfo.supportsAudio() || !supportSoundDetection) {
			this.soundSwitcher.setVisibility(View.GONE);
		} else {
			// Shown on only when detection was on and camera sound is enabled; for example,
			// soundStatus true with sound disabled shows it off.
			this.soundSwitcher.setChecked(soundStatus && soundInfo.isEnabled());
			this.soundSwitcher
					.setOnCheckedChangeListener(checkedListener);
		}

		this.faceSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_face_switcher);
		// A blocked face detection shows as off even when faceStatus is true.
		this.faceSwitcher.setChecked(faceStatus && !cameraInfo.isFaceDetectionBlocked());
		this.faceSwitcher
				.setOnCheckedChangeListener(checkedListener);

		this.emailSwitcher = (SettingsSwitch) findViewById(R.id.alerts_ss_email_switcher);
		this.emailSwitcher.setChecked(this.emailStatus);
		this.emailSwitcher.setOnCheckedChangeListener(checkedListener);
		// Starts an asynchronous read of the email setting; its callback later overwrites
		// emailStatus and the email switch.
		subscribeUpns();
		
		if (!AppConfig.soundAlertsEnabled || !cameraInfo.supportsAudio() || !supportSoundDetection) {
			findViewById(R.id.alerts_ll_sound_detection).setVisibility(View.GONE);
		}
		if (!AppConfig.faceAlertsEnabled || !supportFaceDetection) {
			findViewById(R.id.alerts_ll_face_detection).setVisibility(View.GONE);
		}
		motionRegionBlock = findViewById(R.id.alerts_ll_motion_region_block);
		motionRegionBlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A selected row is the hinted-disabled state, so a tap explains the failure
				// instead of opening the page.
				if (motionRegionBlock.isSelected()) {
					showOperationFailedDialog();
					return;
				}
				Intent intent = new Intent(CameraSettingAlertsActivity.this,
						MotionRegionActivity.class);
				intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
				intent.putExtra("com.arcsoft.closeli.MotionRegionList", motionRegionList);
				// Every child page uses request code 0; onActivityResult tells them apart by the
				// result Intent's action.
				startActivityForResult(intent, 0);
			}
		});
		if (this.motionStatus && AppConfig.motionRegionEnabled && supportMotionRegions) {
			motionRegionBlock.setVisibility(View.VISIBLE);
		} else {
			motionRegionBlock.setVisibility(View.GONE);
		}
		
		offAtText = (TextView) findViewById(R.id.alerts_tv_off_at);
		
		alertsOffAt = findViewById(R.id.alerts_ll_alerts_off_at);
		alertsOffAt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (alertsOffAt.isSelected()) {
					showOperationFailedDialog();
					return;
				}
				Intent intent = new Intent(CameraSettingAlertsActivity.this,
						CameraSettingScheduleActivity.class);
				intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
				intent.putExtra("com.arcsoft.closeli.ScheduleType", "com.arcsoft.closeli.ScheduleAlerts");
				intent.putExtra("com.arcsoft.closeli.ScheduleList", scheduleList);
				startActivityForResult(intent, 0);
			}
		});
		// This first value counts only motion and sound; the refreshAlertState call at the end of
		// initViews recomputes it with the face switch and the online state.
		alertsOffAt.setEnabled((motionSwitcher.isChecked() || soundSwitcher.isChecked()) && AccountStore.isMotionAlertEnabled(cameraInfo.getSrcId()));
		
		findViewById(R.id.alerts_ll_email).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (findViewById(R.id.alerts_ll_email).isSelected()) {
					showOperationFailedDialog();
					return;
				}
				Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingAlertsEmailActivity.class);
				intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
				intent.putExtra("com.arcsoft.closeli.did", cameraInfo.getDeviceId());
				startActivity(intent);
			}
		});
		
		// Product types hide rows on top of the feature checks: CloseliSMB loses both the
		// alerts-off and email rows, while ChinaMobile and HemuPro lose only email.
		if (AppConfig.productType == ProductType.CloseliSMB) {
			findViewById(R.id.alerts_ll_alerts_off_at).setVisibility(View.GONE);
			findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
		} else if (AppConfig.productType == ProductType.ChinaMobile) {
			findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
		}
		
		if(AppConfig.productType == ProductType.HemuPro)
		{
			findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
		}

		// Runs after every view above is found, because it enables or greys out the switches and
		// rows by camera state.
		refreshAlertState(AccountStore.isMotionAlertEnabled(cameraInfo.getSrcId()));
	}

	@Override
	public void onResume() {
		dateFormat = DeviceUtils2.getTimeFormat(this);
		dateFormat.setTimeZone(java.util.TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
		updateScheduleText(scheduleList);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		AccountStore.removePeerListener(eventListener);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 0 with RESULT_OK and data is handled; each action is compared
		// case-insensitively and checked on its own.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			String action = data.getAction();
			if ("com.arcsoft.closeli.ResultActionAlertsSchedule".equalsIgnoreCase(action)) {
				this.scheduleList = data.getParcelableArrayListExtra("com.arcsoft.closeli.ScheduleList");
				updateScheduleText(scheduleList);
			}
			
			if ("com.arcsoft.closeli.ResultActionMotionRegion".equalsIgnoreCase(action)) {
				this.motionRegionList = data.getParcelableArrayListExtra("com.arcsoft.closeli.MotionRegionList");
			}
			
			// Result of the camera sound page, opened from showSoundOffDialog.
			if ("com.arcsoft.closeli.ResultActionCameraSound".equalsIgnoreCase(action)) {
				this.soundInfo = data.getParcelableExtra("com.arcsoft.closeli.CameraSoundInfo");
				// Camera sound was turned on: switch sound detection on as well
				if (soundInfo.isEnabled()) {
					// If detection was already on, only the switch is restored; otherwise request
					// 28 also turns detection on, and soundStatus changes only when that request
					// succeeds.
					if (soundStatus) {
						soundSwitcher.setChecked(true, false);
					} else {
						soundSwitcher.setChecked(true, false);
						sendSettingRequest(28, true);
					}
				} else {
					// Here isEnabled() is false, so the switch is always unchecked without sending
					// anything.
					soundSwitcher.setChecked(soundInfo.isEnabled() && soundStatus, false);
				}
				// The mute schedule from the sound page replaces muteScheduleList, which is sent
				// again the next time showSoundOffDialog opens that page.
				this.muteScheduleList = data.getParcelableArrayListExtra("com.arcsoft.closeli.ScheduleList");
				
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnResult();
			finish();
			result = true;
		}

		else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Sends back the status fields, which change only on a successful response, rather than the
	 * switch states, together with both schedule lists, the motion regions and soundInfo. It must
	 * run before finish so the caller receives the result.
	 */
	final void returnResult() {
		Intent data = new Intent();
		data.setAction("com.arcsoft.closeli.ResultActionAlerts");
		data.putExtra("com.arcsoft.closeli.AlertsMotionStatus", motionStatus);
		data.putExtra("com.arcsoft.closeli.AlertsSoundStatus", soundStatus);
		data.putExtra("com.arcsoft.closeli.AlertsFaceStatus",  faceStatus);
		data.putExtra("com.arcsoft.closeli.AlertsEmailStatus", emailStatus);
		data.putExtra("com.arcsoft.closeli.ScheduleList", scheduleList);
		data.putExtra("com.arcsoft.closeli.MotionRegionList", motionRegionList);
		data.putExtra("com.arcsoft.closeli.muteScheduleList", muteScheduleList);
		data.putExtra("com.arcsoft.closeli.CameraSoundInfo", soundInfo);
		setResult(Activity.RESULT_OK, data);
	}

	/**
	 * Bound to the thread that constructs the activity; message 1 reruns refreshAlertState with
	 * the current motion alert setting, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				refreshAlertState(AccountStore.isMotionAlertEnabled(cameraInfo.getSrcId()));
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	private PeerListener eventListener = new PeerListener() {
		// Connection changes and alert-off times go through handler message 1, so refreshAlertState
		// runs on the thread that created this activity.
		@Override
		public void onPeerConnected(String jid) {
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onPeerDisconnected(String jid) {
			handler.sendEmptyMessage(1);
		}

		@Override
		public void onMessage(final String jid, final int type, Object object) {
		}

		@Override
		public void onEvent(EventType type, Object event) {
			if (type == EventType.CameraMessage) {
				if (event instanceof XmppMessage) {
					XmppMessage message = (XmppMessage)event;
					// 1816: alert off time notification
					if (message.getCommand() != 1816) {
						return;
					}
					XmppCameraMessage cameraMessage = (XmppCameraMessage)message;
					if (cameraInfo.getSrcId().equalsIgnoreCase(cameraMessage.getSrc())) {
						int offTime = Integer.parseInt(String.valueOf(cameraMessage.getValue()));
						if (offTime == -1) {
							return;
						}
						cameraInfo.setAlertOffTime(offTime);
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	};
	
	/**
	 * Summarises the first non-null entry and counts the rest. For example, three entries with a
	 * non-null first one give that entry's text plus 2; a null list or one holding only nulls
	 * shows the "none" text. The size includes null entries.
	 */
	private void updateScheduleText(ArrayList<ScheduleInfo> scheduleList) {
		boolean hasSchedule = false;
		if (scheduleList != null) {
			for (ScheduleInfo info : scheduleList) {
				if (info == null) {
					continue;
				}
				
				int size = scheduleList.size();
				if (size > 1) {
					offAtText.setText(String.format(getString(R.string.setting_schedule_epitomize2), info.getDisplayText(false), size-1));
				} else {
					offAtText.setText(info.getDisplayText(false));
				}
				hasSchedule = true;
				break;
			}
		}
		
		if (!hasSchedule) {
			offAtText.setText(getString(R.string.setting_schedule_repeat_none));
		}
	}
	
	/**
	 * Any error or any result that is not a Boolean leaves emailStatus as it was. The callback
	 * calls hideProgress, which closes whichever progress dialog is open at that moment.
	 */
	private void subscribeUpns() {
		UpnsManager.subscribe(cameraInfo.getSrcId(), new UpnsCallback() {
			@Override
			public void onUpnsResult(final int errorCode, final Object data) {
				hideProgress();
				if (errorCode == 0 && data instanceof Boolean) {
					emailStatus = (Boolean) data;
					setSwitchChecked(emailSwitcher, emailStatus, false);
				}
			}
		});
	}

	/**
	 * Shows progress, then reports the result through the callback. For example, turning email on
	 * (value true) with a non-zero error code sets emailStatus and the switch back to false and
	 * shows a failure toast; on success, both take the requested value.
	 */
	private void updateEmailSetting(final boolean value) {
		showProgress();
		pendingUpdate = true;
		UpnsManager.setEmailNotification(cameraInfo.getSrcId(), value, new UpnsCallback() {
			@Override
			public void onUpnsResult(final int errorCode, Object data) {
				hideProgress();
				if (errorCode != 0) {
					emailStatus = !value;
					setSwitchChecked(emailSwitcher, emailStatus, false);
					DeviceUtils2.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
				} else {
					emailStatus = value;
					setSwitchChecked(emailSwitcher, emailStatus, false);
				}
				pendingUpdate = true;
			}});
	}
	
	/**
	 * When isSelected is false, the listener is detached around setChecked, so the change sends no
	 * request and no revert loops back; when it is true, the listener fires as it would for a user
	 * toggle.
	 */
	final void setSwitchChecked(SettingsSwitch ss, boolean isChecked, boolean isSelected) {
		if (ss != null) {
			if (isSelected) {
				ss.setChecked(isChecked);
			} else {
				ss.setOnCheckedChangeListener(null);
				ss.setChecked(isChecked);
				ss.setOnCheckedChangeListener(checkedListener);
			}
		}
	}
	
	/**
	 * The progress dialog cannot be cancelled by the user, so only hideProgress closes it.
	 */
	private void showProgress() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
		
	}

	/**
	 * Any exception thrown by dismiss is caught and printed, so hideProgress can be called
	 * whenever a callback finishes.
	 */
	final void hideProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a setting request (2: motion, 28: sound, 66: face detection);
	 * 1793 is the setting message type. The switch is reverted on failure.
	 */
	private void sendSettingRequest(final int requestCode, final Object requestData) {
		// Progress is shown before the request is sent. AppConfig.usePurchaseChannel picks the
		// purchase channel or XMPP, and both branches handle the response the same way.
		showProgress();
		if (AppConfig.usePurchaseChannel) {
			PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, requestCode, requestData, new PurchaseCallback() {
				@Override
				public void onResult(String jid, int type, int subType,
						Object obj, int result) {
					// A result for another camera, message type or request code is ignored, which
					// leaves the progress dialog open.
					if (!cameraInfo.getSrcId().equalsIgnoreCase(jid)
							|| type != 1793
							|| subType != requestCode) {
						return;
					}
					hideProgress();
					// On success, the requested value becomes the stored status; the switch
					// already shows it.
					if (result == 0) {
						if (requestCode == 2) {
							motionStatus = (Boolean) requestData;
						} else if (requestCode == 28){
							soundStatus = (Boolean) requestData;
						} else if (requestCode == 66) {
							faceStatus = (Boolean) requestData;
						}
					} else {
						DeviceUtils2.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
						if (requestCode == 2) {
							setSwitchChecked(motionSwitcher, !(Boolean)requestData, false);
							alertsOffAt.setEnabled((motionSwitcher.isChecked() || soundSwitcher.isChecked() || faceSwitcher.isChecked()));
							if (motionSwitcher.isChecked() && AppConfig.motionRegionToggleEnabled) {
								motionRegionBlock.setVisibility(!AppConfig.motionRegionEnabled || !supportMotionRegions ? View.GONE : View.VISIBLE);
							} else {
								motionRegionBlock.setVisibility(View.GONE);
							}
						} else if (requestCode == 28){
							setSwitchChecked(soundSwitcher, !(Boolean)requestData, false);
							alertsOffAt.setEnabled((motionSwitcher.isChecked() || soundSwitcher.isChecked() || faceSwitcher.isChecked()));
						} else if (requestCode == 66) {
							setSwitchChecked(faceSwitcher, !(Boolean)requestData, false);
							alertsOffAt.setEnabled((motionSwitcher.isChecked() || soundSwitcher.isChecked() || faceSwitcher.isChecked()));
						}
					}
				}
			});
		} else {
			// XMPP path: the same filtering, the same success handling and the same rollback as
			// the purchase path.
			XmppSender.send(cameraInfo.getSrcId(), new XmppCameraMessage(1793, requestCode, requestData),
					new XmppCallback() {
						@Override
						public void onResponse(String jid, XmppMessage msg, final XmppResponse response) {
							if (!cameraInfo.getSrcId().equalsIgnoreCase(jid)
									|| response.getMessageType() != 1793
									|| response.getSubType() != requestCode) {
								return;
							}
							hideProgress();
							if (response.getCode() == 0) {
								if (requestCode == 2) {
									motionStatus = (Boolean) requestData;
								} else if (requestCode == 28){
									soundStatus = (Boolean) requestData;
								} else if (requestCode == 66) {
									faceStatus = (Boolean) requestData;
								}
							} else {
								DeviceUtils2.showToast(CameraSettingAlertsActivity.this, R.string.setting_failed);
								if (requestCode == 2) {
									setSwitchChecked(motionSwitcher, !(Boolean)requestData, false);
									alertsOffAt.setEnabled((motionSwitcher.isChecked() || soundSwitcher.isChecked() || faceSwitcher.isChecked()));
									if (motionSwitcher.isChecked() && AppConfig.motionRegionToggleEnabled) {
										motionRegionBlock.setVisibility(!AppConfig.motionRegionEnabled || !supportMotionRegions ? View.GONE : View.VISIBLE);
									} else {
										motionRegionBlock.setVisibility(View.GONE);
									}
								} else if (requestCode == 28){
									setSwitchChecked(soundSwitcher, !(Boolean)requestData, false);
									alertsOffAt.setEnabled((motionSwitcher.isChecked() || soundSwitcher.isChecked() || faceSwitcher.isChecked()));
								} else if (requestCode == 66) {
									setSwitchChecked(faceSwitcher, !(Boolean)requestData, false);
									alertsOffAt.setEnabled((motionSwitcher.isChecked() || soundSwitcher.isChecked() || faceSwitcher.isChecked()));
								}
							}
						}
					});
		}
	}
	
	/**
	 * Uses the state only when the camera is online, and a shared camera is always treated as
	 * enabled. For example, an offline unshared camera greys out everything, while a shared
	 * offline one stays enabled. The email row and the face row layout are left unchanged.
	 */
	final void refreshAlertState(boolean enabled) {
		boolean isOnline = cameraInfo.isOnline();
		boolean isSharedCamera = cameraInfo.isShared();
		// Enabled when alerts are allowed and the camera is online, or for a shared camera
		if ((enabled && isOnline) || isSharedCamera) {
			enabled = true;
		} else {
			enabled = false;
		}
		setViewEnabled(this.motionSwitcher, enabled);
		setViewEnabled(this.soundSwitcher, enabled);
		setViewEnabled(this.faceSwitcher, enabled);
		
		setViewEnabled(findViewById(R.id.alerts_ll_motion_detection), enabled);
		setViewEnabled(findViewById(R.id.alerts_ll_sound_detection), enabled);
		// Alerts-off needs at least one checked switch in addition to the enabled state; this
		// overrides any setEnabled call made earlier in the listener.
		setViewEnabled(alertsOffAt, (motionSwitcher.isChecked() || soundSwitcher.isChecked() || faceSwitcher.isChecked()) && enabled);
	}
	
	/**
	 * Three states: enabled; enabled and selected, so taps still reach handlers that then show a
	 * failure dialog or revert; or fully disabled. The middle state needs
	 * AppConfig.hintDisabledItems and a camera that is not limited.
	 */
	private void setViewEnabled(View view, boolean enabled) {
		if (enabled) {
			view.setEnabled(true);
			view.setSelected(false);
		} else if (AppConfig.hintDisabledItems && !cameraInfo.isRestricted()){
			view.setEnabled(true);
			view.setSelected(true);
		} else {
			view.setEnabled(false);
			view.setSelected(false);
		}
	}
	
	/**
	 * An informational dialog whose only button dismisses it through the shared alertDialog field.
	 */
	final void showOperationFailedDialog() {
		if (alertDialog != null) {
    		alertDialog.dismiss();
    		alertDialog = null;
    	}
    	alertDialog = DialogFactory.createBuilder(this)
				  .setTitle(getResources().getString(R.string.hmm))
				  .setMessage(R.string.setting_operation_failed)
				  .setPositiveButton(getResources().getString(R.string.setting_face_got_it),
							new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				}).create();
		
		alertDialog.setCancelable(true);
		alertDialog.show();
	}
	
	/**
	 * The positive button opens the camera sound page with the mute schedule type, soundInfo and
	 * muteScheduleList; its result returns through onActivityResult. Both buttons clear the shared
	 * field.
	 */
	final void showSoundOffDialog() {
		if (alertDialog != null) {
    		alertDialog.dismiss();
    		alertDialog = null;
    	}
   		
   		alertDialog = DialogFactory.createBuilder(this)
				  .setTitle(DeviceUtils2.getAppName(getApplicationContext()))
				  .setMessage(getString(R.string.setting_camera_sound_offtip1))
				  .setPositiveButton(getResources().getString(R.string.setting_camera_sound),
				    new DialogInterface.OnClickListener() {
		    	
		    	@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(CameraSettingAlertsActivity.this, CameraSettingSoundActivity.class);
					intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
		    		intent.putExtra("com.arcsoft.closeli.ScheduleType", "com.arcsoft.closeli.ScheduleMute");
		    		intent.putExtra("com.arcsoft.closeli.CameraSoundInfo", soundInfo);
					intent.putExtra("com.arcsoft.closeli.ScheduleList", muteScheduleList);
					startActivityForResult(intent, 0);
					dialog.dismiss();
					alertDialog = null;
				}
		    }).setNegativeButton(getResources().getString(R.string.btn_cancel),
		    		new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					alertDialog = null;
				}
			}).create();

		if (alertDialog != null) {
			alertDialog.setCancelable(true);
			alertDialog.show();
		}
	}
	
	/**
	 * Both buttons uncheck the face switch without firing the listener, so no request is sent.
	 * Upgrade opens CloseliServiceActivity for Closeli, otherwise HemuDVRPlanPurchaseActivity when
	 * hemuDvrPurchase is set, and otherwise DVRPlanActivity.
	 */
	final void showServiceUpgradeDialog() {
    	if (alertDialog != null) {
    		alertDialog.dismiss();
    		alertDialog = null;
    	}
		alertDialog = DialogFactory.createBuilder(this)
				.setTitle(getResources().getString(R.string.uh_oh))
				.setMessage(getString(R.string.notification_need_service, DeviceUtils2.getServiceName(getApplicationContext())))
				.setNegativeButton(getResources().getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								dialog.dismiss();
								alertDialog = null;
								setSwitchChecked(faceSwitcher, false, false);
							} })
				.setPositiveButton(
						getResources().getString(R.string.upgrade),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								dialog.dismiss();
								alertDialog = null;
								setSwitchChecked(faceSwitcher, false, false);
								Intent intent = new Intent(CameraSettingAlertsActivity.this, DVRPlanActivity.class);
								if (AppConfig.productType == ProductType.Closeli) {
									intent.setClass(CameraSettingAlertsActivity.this, CloseliServiceActivity.class);
								} else if (AppConfig.hemuDvrPurchase) {
									intent.setClass(CameraSettingAlertsActivity.this, HemuDVRPlanPurchaseActivity.class);
								}
								intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
								intent.putExtra("com.arcsoft.closeli.did", cameraInfo.getDeviceId());
								startActivityForResult(intent, 0);
							} }).create();

		if (alertDialog != null) {
			alertDialog.setCancelable(true);
			alertDialog.show();
		}
	}

}
