/*
 * Shows one camera's settings screen (name, time zone, Wi-Fi network, anti-flicker frequency,
 * versions, device ID and MAC address) and sends changes to the camera. onCreate finds the camera
 * from the source-ID extra and reads a details object from the intent, and initViews fills and
 * wires each row. Edits come back from child activities through onActivityResult. They are kept in
 * pending fields and sent by sendCommand over either the purchase channel or XMPP. The matching
 * reply callback then commits the same fields to the camera and details. Back returns the possibly
 * edited details object to the caller through setResultData.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppSender;

/**
 * Registers with AccountStore and with the camera while alive; onDestroy undoes both
 * registrations.
 */
public class CameraSettingDetailsActivity extends BaseActivity {

	SettingItemView antiFlickerView;
	SettingItemView updateView;
	SettingItemView deviceNameView;
	SettingItemView timeZoneView;
	private SettingItemView macAddrView;

	private ProgressDialog progressDialog;
	AlertDialog dialog;
	AlertDialog wifiDialog;

	CameraInfo camera;
	/**
	 * Settings snapshot passed in by the caller, possibly null; when null, updateControls keeps
	 * the name, time zone and anti-flicker rows disabled.
	 */
	CameraSettingDetailsInfo detailsInfo;

	// 设置参数
	String deviceName;
	/**
	 * Together with deviceName above, these hold the value last sent to the camera; the reply
	 * callbacks copy these fields into camera and detailsInfo rather than reading a value out of
	 * the reply.
	 */
	String timeZone;
	/**
	 * Stays 0 until the anti-flicker dialog sets 60 (item 0) or 50 (item 1).
	 */
	int antiFlickerHz;
	private SettingItemView wifiNetworkView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Non-phone devices are locked to landscape that follows the sensor, phones to portrait.
		if (!DeviceUtils2.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.camera_setting_details);
		AccountStore.addPeerListener(cameraListener);
		// The source-ID extra is the lookup key and is reused as the src extra on every child
		// intent, broadcast and result.
		camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.arcsoft.closeli.src"));
		// for HemuPro, fall back to the Hemu camera list when the camera is not found
		if (camera == null && AppConfig.productType == ProductType.HemuPro) {
			camera = CameraManager.getInstance().findHemuCamera(getIntent().getStringExtra("com.arcsoft.closeli.src"));
		}
		camera.addListener(cameraDetailsListener);
		// Read under the same key that setResultData uses to hand the edited copy back.
		detailsInfo = getIntent().getParcelableExtra("com.arcsoft.closeli.ResultActionCameraDetals");
		initViews();
	}

	/**
	 * Fills each row from camera and detailsInfo, attaches click handlers, then hides rows by
	 * AppConfig flags and capability checks; updateControls runs last and needs every row field it
	 * touches assigned by then.
	 */
	private void initViews() {
		// find views
		findViewById(R.id.camera_details_tv_title).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		deviceNameView = (SettingItemView) findViewById(R.id.camera_details_siv_device_name);
		deviceNameView.setSubtitleText(camera.getName());
		// Opens the name editor with the current name; its result returns through onActivityResult
		// under the device-name action.
		deviceNameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CameraSettingDetailsActivity.this, CameraSettingDeviceNameEditActivity.class);
				intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
				intent.putExtra("com.arcsoft.closeli.devicename", camera.getName());
				startActivityForResult(intent, 0);
			}
		});
		timeZoneView = (SettingItemView) findViewById(R.id.camera_details_siv_time_zone);
		// Without details the row is disabled and has no click handler, since it needs
		// detailsInfo's time zone to start the editor.
		if (detailsInfo != null) {
			timeZoneView.setSubtitleText(TimeZoneUtils.getDisplayName(this, detailsInfo.getTimeZone()));
			timeZoneView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CameraSettingDetailsActivity.this, CameraSettingTimezoneEditActivity.class);
					intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
					intent.putExtra("com.arcsoft.closeli.timezone", detailsInfo.getTimeZone());
					startActivityForResult(intent, 0);
				}
			});
		} else {
			timeZoneView.setEnabled(false);
		}

		if (!AppConfig.showTimeZone)
		{
			timeZoneView.setVisibility(View.GONE);
		}
		
		wifiNetworkView = (SettingItemView)findViewById(R.id.camera_details_siv_wifi_network);
		//If NiTVCam not show wifi network 
		if(AppConfig.supportChangeWifi && !((AppConfig.productType == ProductType.NiTVCam) || !camera.isWifiConfigurable())){
			if(detailsInfo!=null){
				wifiNetworkView.setSubtitleText(detailsInfo.getWifiNetworkName());
			}
			wifiNetworkView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Online with Wi-Fi change not blocked opens the in-app change flow; otherwise
					// the product-type id decides between the setup flow and a dialog pointing to
					// system Wi-Fi settings.
					if ( AccountStore.isOnline(camera.getSrcId()) && !camera.isWifiChangeBlocked() )
					{
						Intent intent = new Intent(CameraSettingDetailsActivity.this, ChangeWifiActivity.class);
						intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
						startActivityForResult(intent, 0);
					}
					else
					{
						if ( AppConfig.supportChangeWifi && AppConfig.productType.getId() == 3) {
							Intent intent = new Intent();
							intent.setClass(CameraSettingDetailsActivity.this, DeviceSetupActivity.class);
							// The setup activity gets the stored account fields from the
							// GeneralInfo prefs; any missing key is passed as an empty string, and
							// the QR-code flag is passed as false.
							SharedPrefs sharedPrefs = SharedPrefs.open(getApplicationContext(), "GeneralInfo");
							String strUserName = sharedPrefs.getString("com.arcsoft.closeli.username", "");
							String strUnifiedID = sharedPrefs.getString("com.arcsoft.closeli.unifiedID", "");
							String strPassWord = sharedPrefs.getString("com.arcsoft.closeli.password", "");
							String strCloudToken = sharedPrefs.getString("com.arcsoft.closeli.cloudtoken", "");

							intent.putExtra("com.arcsoft.closeli.username", strUserName);
							intent.putExtra("com.arcsoft.closeli.password", strPassWord);
							intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
							intent.putExtra("com.arcsoft.closeli.cloudtoken", strCloudToken);
							intent.putExtra("com.arcsoft.closeli.unifiedID", strUnifiedID);
							intent.putExtra("com.arcsoft.closeli.qrcodeisforaddcamera", false);
							intent.putExtra("com.arcsoft.closeli.AddHeMuCameraType", camera.getHemuCameraType());
							startActivityForResult(intent, 0);
						} else {
							showChangeWifiDialog();
						}
					}
				}
			});
		}else{
			findViewById(R.id.camera_details_siv_wifi_network).setVisibility(View.GONE);
		}


		antiFlickerView = (SettingItemView) findViewById(R.id.camera_details_siv_anti_flicker);
		if (detailsInfo != null) {
			// Shows the raw number plus "HZ", e.g. 50 gives "50HZ"; after a successful change the
			// reply callbacks replace it with the localized 50 or 60 Hz label.
			antiFlickerView.setSubtitleText(detailsInfo.getAntiFlicker() + "HZ");
		}
		antiFlickerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountStore.isOnline(camera.getSrcId())) {
					showAntiFlickerDialog();
				} else {
					DeviceUtils2.showToast(CameraSettingDetailsActivity.this, getString(R.string.camera_turned_off));
				}
			}
		});

		// Hidden when the flag is off or the details say unsupported; with null details the row
		// stays visible but updateControls disables it.
		if (!AppConfig.showAntiFlicker || (detailsInfo != null && !detailsInfo.isAntiFlickerSupported()))
		{
			antiFlickerView.setVisibility(View.GONE);
		}

		// firmware and embedded app
		CameraUpdateInfo updateInfo = camera.getUpdateInfo();
		if (updateInfo != null) {
			SettingItemView firmwareSetting = (SettingItemView) findViewById(R.id.camera_details_siv_firmware);
			firmwareSetting.setSubtitleText(updateInfo.getFirmwareVersion());
			SettingItemView embeddedAppSetting = (SettingItemView) findViewById(R.id.camera_details_siv_embedded_app);
			embeddedAppSetting.setSubtitleText(updateInfo.getAppVersion());
		}

		// At creation the update row needs the camera upgradable, online and allowing settings;
		// later cameraDetailsListener toggles it on hasUpdate alone.
		if ( AppConfig.supportFirmwareUpdate && AppConfig.productType != ProductType.CloseliSMB )
		{
			updateView = (SettingItemView) findViewById(R.id.camera_details_siv_update);
			updateView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Taps do nothing unless the camera reports an update.
					if ( camera.hasUpdate() )
					{
						showUpdateDialog();
					}
				}
			});
			int updateVisibility = View.GONE;
			if ( camera.canUpgrade() && AccountStore.isOnline(camera.getSrcId()) && camera.isSettingAllowed() )
			{
				updateVisibility = View.VISIBLE;
			}
			updateView.setVisibility(updateVisibility);
		}
		else
		{
			// With firmware update off or the excluded product type, the whole version block is
			// hidden, not just the update row.
			findViewById(R.id.camera_details_ll_camera_version_block).setVisibility(View.GONE);
		}

		SettingItemView deviceIdView = (SettingItemView) findViewById(R.id.camera_details_siv_device_id);
		deviceIdView.setSubtitleText(camera.getDeviceId());
		
		macAddrView = (SettingItemView) findViewById(R.id.camera_details_siv_mac_addr);
		macAddrView.setSubtitleText(camera.getMacAddress());
		if ( AppConfig.allowCopyMacAddress )
		{
			// Copies the MAC address with the deprecated text ClipboardManager; returning false
			// reports the long-press as not consumed.
			macAddrView.setOnLongClickListener(new OnLongClickListener(){

				@SuppressWarnings("deprecation")
				@Override
				public boolean onLongClick(View v)
				{
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(camera.getMacAddress());
					DeviceUtils2.showToast(CameraSettingDetailsActivity.this, getResources().getString(R.string.copy_macaddress_success));
					return false;
				}
			});
		}

		// Same rule as anti-flicker: a flag switch, then a details capability check that null
		// details skip.
		if (!AppConfig.showDeviceId || (detailsInfo != null && !detailsInfo.isDeviceIdSupported())) {
			findViewById(R.id.camera_details_siv_device_id).setVisibility(View.GONE);
		}

		// update views
		updateControls(AccountStore.isOnline(camera.getSrcId()));
	}

	@Override
	public void onDestroy() {
		// Undoes the two registrations made in onCreate before the activity is torn down.
		AccountStore.removePeerListener(cameraListener);
		camera.removeListener(cameraDetailsListener);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every child activity uses request code 0, so the result's action string tells which edit
		// returned. Name and time zone are sent to the camera and only shown once a reply
		// succeeds, while the Wi-Fi name is shown at once without a command.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// A result with no data carries no action, so nothing changes.
			if (data == null) return;
			String action = data.getAction();
			if ("com.arcsoft.closeli.ResultActionDeviceName".equalsIgnoreCase(action)) {
				String strDeviceName = data.getStringExtra("com.arcsoft.closeli.devicename");
				if (!TextUtils.isEmpty(strDeviceName)) {
					deviceName = strDeviceName;
					// Empty names are ignored; otherwise the name is kept in deviceName for the
					// reply handler and sent as command sub-type 1.
					sendCommand(1, deviceName);
				}
			} else if ("com.arcsoft.closeli.ResultActionTimezone".equalsIgnoreCase(action)) {
				String strTimeZone = data.getStringExtra("com.arcsoft.closeli.timezone");
				if (!TextUtils.isEmpty(strTimeZone)) {
					timeZone = strTimeZone;
					// Same pattern as the name: kept in timeZone and sent as sub-type 18.
					sendCommand(18, timeZone);
				}
			} else if ("com.arcsoft.closeli.ResultActionWifiNetwork".equalsIgnoreCase(action)) {
				String newNetWorkName = data.getStringExtra("com.arcsoft.closeli.WifiNetworkName");
				// Skipped without details, because the name is stored in detailsInfo so that
				// setResultData returns it.
				if (!TextUtils.isEmpty(newNetWorkName) && detailsInfo != null){
					detailsInfo.setWifiNetworkName(newNetWorkName);
					wifiNetworkView.setSubtitleText(detailsInfo.getWifiNetworkName());
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The result is set before finish so the caller receives the edited detailsInfo.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResultData();
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Created with the activity on the main thread, so peer callbacks are handed to that thread
	 * here. What 1 is ignored, what 2 closes the screen and what 3 updates the rows.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2:
				finish();
				break;
			case 3:
				updateControls(AccountStore.isOnline(camera.getSrcId()));
				break;
			default:
				break;
			}
		}
	};

	private PeerListener cameraListener = new PeerListener() {

		@Override
		public void onPeerConnected(String CameraGuid) {
			// Source IDs are compared case-insensitively; events for other cameras are ignored.
			if (CameraGuid.equalsIgnoreCase(camera.getSrcId()))
				handler.sendEmptyMessage(1);
		}

		@Override
		public void onMessage(String CameraGuid, int commandType, Object param) {
		}

		@Override
		public void onPeerDisconnected(String CameraGuid) {
			if (CameraGuid.equalsIgnoreCase(camera.getSrcId()))
				handler.sendEmptyMessage(2);
		}

		@Override
		public void onEvent(EventType eventType, Object obj) {
			// Only camera messages with command 1816 for this camera count. Their value is parsed
			// as an int status: -1 leaves the stored status alone, and any other value is saved on
			// the camera and posts message 3 to refresh the rows.
			if ( eventType == EventType.CameraMessage && obj instanceof XmppMessage && ((XmppMessage)obj).getCommand() == 1816 )
			{
				XmppCameraMessage cameraMessage = (XmppCameraMessage) obj;
				if (camera.getSrcId().equalsIgnoreCase(cameraMessage.getSrc()))
				{
					int status = Integer.parseInt(String.valueOf(cameraMessage.getValue()));
					if ( status != -1 )
					{
						camera.setDeviceStatus(status);
						handler.sendEmptyMessage(3);
					}
				}
				
			}
		}

	};

	/**
	 * XMPP replies for this camera with message type 1793 close the progress dialog. On code 0 the
	 * sub-type picks which pending field to commit: 1 the name, 18 the time zone, 36 anti-flicker.
	 * Name and time zone changes are also broadcast with the source ID. A non-zero code only shows
	 * a failure toast.
	 */
	private XmppCallback xmppListener = new XmppCallback() {

		@Override
		public void onResponse(String cameraGuid, XmppMessage message, XmppResponse response) {
			if (camera.getSrcId().equalsIgnoreCase(cameraGuid)) {
				int messageId = response.getMessageType();
				switch (messageId) {
				case 1793:
					dismissProgress();
					if (response.getCode() == 0) {
						int commandType = response.getSubType();
						if (commandType == 1) {
							camera.setName(deviceName);
							deviceNameView.setSubtitleText(camera.getName());
							Intent intent = new Intent("com.arcsoft.closeli.SetDeviceName");
							intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
							intent.putExtra("com.arcsoft.closeli.devicename", camera.getName());
							sendBroadcast(intent);
						} else if (commandType == 18) {
							detailsInfo.setTimeZone(timeZone);
							timeZoneView.setSubtitleText(TimeZoneUtils.getDisplayName(CameraSettingDetailsActivity.this, timeZone));
							Intent intent = new Intent("com.arcsoft.closeli.SetDeviceTimeZone");
							intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
							intent.putExtra("com.arcsoft.closeli.timezone", timeZone);
							sendBroadcast(intent);
						} else if (commandType == 36) {
							String antiFlickerText = "";
							// Only 60 and 50 map to labels; any other value leaves the subtitle
							// empty while still being stored.
							if (antiFlickerHz == 60) {
								antiFlickerText = getString(R.string.setting_anti_flicker_60hz);
							} else if (antiFlickerHz == 50) {
								antiFlickerText = getString(R.string.setting_anti_flicker_50hz);
							}
							detailsInfo.setAntiFlicker(antiFlickerHz);
							antiFlickerView.setSubtitleText(antiFlickerText);
						}
					} else {
						DeviceUtils2.showToast(CameraSettingDetailsActivity.this, R.string.setting_failed);
					}
					break;
				default:
					break;
				}
			}
		}

	};
	/**
	 * Same commit logic as xmppListener, for replies over the purchase channel, where the message
	 * id and status code come as parameters instead of a response object.
	 */
	private final PurchaseCallback purchaseListener = new PurchaseCallback() {

		@Override
		public void onResult(String cameraGuid, int messageId, int commandType, Object value, int statusCode) {
			if ( camera.getSrcId().equalsIgnoreCase(cameraGuid) && (messageId == 1793) )
			{
				dismissProgress();
				if (statusCode == 0)
				{
					if (commandType == 1)
					{
						camera.setName(deviceName);
						deviceNameView.setSubtitleText(camera.getName());
						Intent intent = new Intent("com.arcsoft.closeli.SetDeviceName");
						intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
						intent.putExtra("com.arcsoft.closeli.devicename", camera.getName());
						sendBroadcast(intent);
					}
					else if (commandType == 18)
					{
						detailsInfo.setTimeZone(timeZone);
						timeZoneView.setSubtitleText(TimeZoneUtils.getDisplayName(CameraSettingDetailsActivity.this, timeZone));
						Intent intent = new Intent("com.arcsoft.closeli.SetDeviceTimeZone");
						intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
						intent.putExtra("com.arcsoft.closeli.timezone", timeZone);
						sendBroadcast(intent);
					}
					else if (commandType == 36)
					{
						String antiFlickerText = "";
						if (antiFlickerHz == 60) {
							antiFlickerText = getString(R.string.setting_anti_flicker_60hz);
						} else if (antiFlickerHz == 50) {
							antiFlickerText = getString(R.string.setting_anti_flicker_50hz);
						}
						detailsInfo.setAntiFlicker(antiFlickerHz);
						antiFlickerView.setSubtitleText(antiFlickerText);
					}
				}
				else
				{
					DeviceUtils2.showToast(CameraSettingDetailsActivity.this, R.string.setting_failed);
				}
			}
		}
	};

	
	/**
	 * The refresh is posted to the UI thread so it can touch views. It reloads both version rows,
	 * and if the update row exists, shows it exactly when hasUpdate is true.
	 */
	private CameraChangeListener cameraDetailsListener = new CameraChangeListener(){
		public void onCameraChanged(CameraInfo info){
			CameraSettingDetailsActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					CameraUpdateInfo updateInfo = camera.getUpdateInfo();
					if (updateInfo != null) {
						SettingItemView firmwareSetting = (SettingItemView) findViewById(R.id.camera_details_siv_firmware);
						firmwareSetting.setSubtitleText(updateInfo.getFirmwareVersion());
						SettingItemView embeddedAppSetting = (SettingItemView) findViewById(R.id.camera_details_siv_embedded_app);
						embeddedAppSetting.setSubtitleText(updateInfo.getAppVersion());
					}
					if (updateView != null) {
						updateView.setVisibility(camera.hasUpdate() ? View.VISIBLE : View.GONE);
					}
				}
			});
		}
	};
	/**
	 * Packs the details object, with any committed edits, under the action and extra key that
	 * onCreate read it from, plus the source ID.
	 */
	final void setResultData() {
		Intent data = new Intent();
		data.setAction("com.arcsoft.closeli.ResultActionCameraDetals");
		data.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
		data.putExtra("com.arcsoft.closeli.ResultActionCameraDetals", detailsInfo);
		setResult(RESULT_OK, data);
	}

	/**
	 * Shows the progress dialog, then sends message 1793 with the given sub-type and value over
	 * the channel AppConfig selects; the listener for that channel dismisses the progress when the
	 * reply arrives.
	 */
	final void sendCommand(int commandType, Object params) {
		showProgress();
		if ( AppConfig.usePurchaseChannel )
		{
			PurchaseManager.sendCommand(camera.getSrcId(), 1793, commandType, params, purchaseListener);
		}
		else
		{
			XmppSender.send(camera.getSrcId(), new XmppCameraMessage(1793, commandType, params), xmppListener);
		}
	}

	final void updateControls(boolean isOnline) {
		// Name, time zone and anti-flicker need the camera online, details present and settings
		// allowed; the Wi-Fi row skips the online check because its click handler has its own
		// offline path.
		deviceNameView.setEnabled(isOnline && (detailsInfo != null) && camera.isSettingAllowed());
		timeZoneView.setEnabled(isOnline && (detailsInfo != null) && camera.isSettingAllowed());
		antiFlickerView.setEnabled(isOnline && (detailsInfo != null) && camera.isSettingAllowed());		
		wifiNetworkView.setEnabled( (detailsInfo != null) && camera.isSettingAllowed() );
	}

	private void showProgress() {
		// Created cancelable, then setCancelable(false) overrides that, so Back cannot close it
		// and it stays until dismissProgress.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.loading_anim_large));
	}

	final void dismissProgress() {
		// dismiss can throw when the dialog's window is already gone, so that is caught; clearing
		// the field makes a second call do nothing.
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
	 * Sends anti-flicker sub-type 36 with antiFlickerHz, either at once when the restart warning
	 * is skipped or after the user confirms; cancelling sends nothing.
	 */
	final void showRestartDialog() {
		if ( AppConfig.skipRestartWarning )
		{
			sendCommand(36, antiFlickerHz);
		}
		else
		{
			// The dialog field is shared with the anti-flicker picker and the update dialog, so
			// any dialog it still holds is dismissed before it is replaced.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}

			dialog = DialogFactory.createBuilder(this).setTitle(R.string.heads_up).setMessage(R.string.restart_camera_warning).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					sendCommand(36, antiFlickerHz);
				}
			}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			}).create();
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	final void showAntiFlickerDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		// Preselects item 0 when the details say 60, otherwise item 1, so any value other than 60
		// shows as 50; the adapter's item order must match the 60/50 mapping below.
		dialog = DialogFactory.createBuilder(this).setTitle(R.string.setting_details_anti_flicker).setSingleChoiceItems(new AntiFlickerAdapter(this), detailsInfo.getAntiFlicker() == 60 ? 0 : 1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 0) {
					antiFlickerHz = 60;
				} else if (which == 1) {
					antiFlickerHz = 50;
				}
				// A pick of item 0 or 1 always goes on to the restart warning; antiFlickerHz stays
				// 0 only if no valid item has ever been picked.
				if (antiFlickerHz > 0) {
					showRestartDialog();
				}
			}
		}).create();
		dialog.setCancelable(true);
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	final void showUpdateDialog() {
		String title = getString(R.string.update_available_fw_app);
		// Update type 2 selects a different message string; either one is formatted with the
		// camera name.
		if (camera.getUpdateInfo().getUpdateType() == 2) {
			title = getString(R.string.update_available_app);
		}
		dialog = DialogFactory.createBuilder(this).setTitle(getResources().getString(R.string.update_camera)).setMessage(String.format(title, camera.getName())).setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				CameraSettingDetailsActivity.this.dialog = null;
				// Online state is checked again on confirm. If the camera is online, the update is
				// requested by broadcast and the screen closes; otherwise only a toast is shown.
				if (AccountStore.isOnline(camera.getSrcId())) {
					Intent intent = new Intent("com.arcsoft.closeli.UpdateCameraFirmware");
					intent.putExtra("com.arcsoft.closeli.src", camera.getSrcId());
					sendBroadcast(intent);
					finish();
				} else {
					DeviceUtils2.showToast(CameraSettingDetailsActivity.this, getString(R.string.lost_connection));
				}
			}
		}).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				CameraSettingDetailsActivity.this.dialog = null;
			}
		}).create();
		// Not cancelable, so the user has to choose Update or Cancel, and both clear the dialog
		// field.
		dialog.setCancelable(false);
		dialog.show();
	}

	final void showChangeWifiDialog() {
		if (wifiDialog != null) {
			wifiDialog.dismiss();
			wifiDialog = null;
		}

		// The message is the tip text followed by three numbered steps, each on its own line.
		wifiDialog = DialogFactory.createBuilder(this).setTitle(getResources().getString(R.string.change_wifi_network))
				.setMessage
				(getString(R.string.change_wifi_network_tip) + "\n1." + getString(R.string.change_wifi_network_tip1) + "\n2."
						+ getString(R.string.change_wifi_network_tip2) + "\n3." + getString(R.string.change_wifi_network_tip3))
				.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OK dismisses and clears the dialog, then opens the system Wi-Fi settings
						// screen through its standard intent action.
						if (wifiDialog != null) {
							wifiDialog.dismiss();
							wifiDialog = null;
							Intent intent = new Intent("android.settings.WIFI_SETTINGS");
							startActivity(intent);
						}
					}
				}).create();
		if (wifiDialog != null) {
			wifiDialog.setCancelable(true);
			wifiDialog.show();
		}
	}
}
