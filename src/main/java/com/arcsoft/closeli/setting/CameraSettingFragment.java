/*
 * Shows a camera's details screen and lets the user change its name, time zone and anti-flicker
 * frequency. Name and time zone come back from editor activities through onActivityResult, and
 * anti-flicker comes from a choice dialog; each new value is kept in a pending field and sent by
 * sendSettingCommand over either PurchaseManager or XmppSender. Replies arrive in purchaseListener
 * or xmppListener, which on success write the pending value into cameraInfo or cameraDetails,
 * update the subtitle and broadcast the change. Peer, profile and camera-change callbacks feed
 * refreshState, which with setItemEnabled and disableItemsIfBusy decides which items respond.
 * onCreate must load cameraInfo before onCreateView, and onDestroy undoes the registrations that
 * onCreate made.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppSender;

@SuppressLint("NewApi")
public class CameraSettingFragment extends BaseSettingFragment {

	public CameraSettingFragment() {}
	/**
	 * Passes the result callback and host activity up; returnResult reports to this callback, and
	 * the failure dialog and cameraInfoListener use host.
	 */
	public CameraSettingFragment(ResultCallback resultCallback, android.support.v4.app.FragmentActivity host) {
		super(resultCallback, host);
	}
	
	/**
	 * Inflated root from onCreateView; setupViews and cameraInfoListener look child views up in
	 * it.
	 */
	View contentView;
	SettingItemView deviceNameItem;
	SettingItemView timeZoneItem;
	SettingItemView antiFlickerItem;
	/**
	 * Stays null when setupViews hides the firmware block, which is why refreshState and
	 * cameraInfoListener test it before use.
	 */
	SettingItemView firmwareItem;
	private SettingItemView macAddressItem;
	
	/**
	 * Camera being edited, resolved in onCreate from the src argument; most methods dereference
	 * it, so it has to be set before onCreateView runs.
	 */
	CameraInfo cameraInfo;
	
	/**
	 * Settings profile for the camera, from the fragment arguments or later from the profile
	 * broadcast; while it is null, refreshState keeps the editable items off and setupViews skips
	 * its support checks.
	 */
	CameraSettingDetailsInfo cameraDetails;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Set just before a command is sent and read by the reply handlers, which apply whatever value
	 * is held here when the reply arrives.
	 */
	String pendingDeviceName;
	String pendingTimeZone;
	int pendingAntiFlicker;
	
	/**
	 * One slot shared by the anti-flicker, restart, update and failure dialogs; button handlers
	 * clear it after dismissing.
	 */
	AlertDialog alertDialog; 
	
	// 1: camera came online, 2: camera went offline
	Handler uiHandler = new Handler() {
		
		@Override
        public void handleMessage(Message msg) {
			if (msg.what == 1) {
				refreshState(true);
			} else if (msg.what == 2) {
				refreshState(false);
			}
		}
		
	};
	
	/**
	 * Receives connections and events for every peer and reacts only when the peer id matches this
	 * camera's src id, ignoring case.
	 */
	private PeerListener cameraEventListener = new PeerListener() {
		
		@Override
		public void onPeerConnected(String peerId) {
			if (peerId.equalsIgnoreCase(cameraInfo.getSrcId())) {
				uiHandler.sendEmptyMessage(1);
			}
		}
		
		@Override
		public void onPeerDisconnected(String peerId) {
			if (peerId.equalsIgnoreCase(cameraInfo.getSrcId())) {
				uiHandler.sendEmptyMessage(2);
			}
		}
		
		@Override
		public void onEvent(EventType eventType, Object arg1) {
			// Only command 1816 camera messages are handled; the value is turned into its string
			// form and parsed as an int, and -1 means nothing is stored or refreshed.
			if (eventType == EventType.CameraMessage
					&& arg1 instanceof XmppMessage
					&& ((XmppMessage) arg1).getCommand() == 1816) {
				XmppCameraMessage cameraMessage = (XmppCameraMessage) arg1;
				if (cameraInfo.getSrcId().equalsIgnoreCase(cameraMessage.getSrc())) {
					String value = String.valueOf(cameraMessage.getValue());
					int pendingEmailNotification = Integer.parseInt(value);
					if (pendingEmailNotification != -1) {
						cameraInfo.setEmailNotification(pendingEmailNotification);
						// Redraws the items from the current online state: online sends what 1 and
						// refreshState(true), offline sends what 2.
						uiHandler.sendEmptyMessage(AccountStore.isOnline(cameraInfo.getSrcId()) ? 1 : 2);
					}
				}
			}
		}
		
		@Override
		public void onMessage(String peerId, int eventCode, Object arg2) {
			
		}
		
	};
	
	/**
	 * Reply handler for the XMPP channel; it matches the camera and message type 1793, closes the
	 * progress dialog and dispatches on the subtype sendSettingCommand used: 1 for name, 18 for
	 * time zone, 36 for anti-flicker.
	 */
	private XmppCallback xmppListener = new XmppCallback() {
		
		@Override
		public void onResponse(String peerId, XmppMessage msg, XmppResponse rsp) {
			if (cameraInfo.getSrcId().equalsIgnoreCase(peerId) && rsp.getMessageType() == 1793) {
				dismissProgressDialog();
				if (rsp.getCode() == 0) {
					if (rsp.getSubType() == 1) {
						cameraInfo.setName(pendingDeviceName);
						deviceNameItem.setSubtitleText(cameraInfo.getName());
						
						// Tells other receivers that the name changed, carrying the src id and the
						// new name.
						Intent intent = new Intent("com.arcsoft.closeli.SetDeviceName");
						intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
						intent.putExtra("com.arcsoft.closeli.devicename", cameraInfo.getName());
						getActivity().sendBroadcast(intent);
					} else if (rsp.getSubType() == 18) {
						cameraDetails.setTimeZone(pendingTimeZone);
						timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), pendingTimeZone));
						
						Intent intent = new Intent("com.arcsoft.closeli.SetDeviceTimeZone");
						intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
						intent.putExtra("com.arcsoft.closeli.timezone", pendingTimeZone);
						getActivity().sendBroadcast(intent);
					} else if (rsp.getSubType() == 36) {
						// 60 and 50 map to their labels; any other value leaves the subtitle
						// empty.
						String subtitle = "";
						if (pendingAntiFlicker == 60) {
							subtitle = getString(R.string.setting_anti_flicker_60hz);
						} else if (pendingAntiFlicker == 50) {
							subtitle = getString(R.string.setting_anti_flicker_50hz);
						}
						cameraDetails.setAntiFlicker(pendingAntiFlicker);
						antiFlickerItem.setSubtitleText(subtitle);

					}
				} else {
					// A nonzero code shows a toast and applies nothing here.
					DeviceUtils2.showToast(getActivity(), R.string.setting_failed);
				}
			}
		}
		
	};
	
	/**
	 * Reply handler for the purchase channel; apart from the stopped branch it does the same
	 * per-subtype work as xmppListener.
	 */
	private final PurchaseCallback purchaseListener = new PurchaseCallback() {
		
		@Override
		public void onResult(String peerId, int classType, int subType, Object arg, int resultCode) {
			// While stopped, the reply is applied to the model only, and its progress dialog
			// (if any) is dismissed.
			if (isStopped()) {
				// The dialog is closed before onCommandResult checks peer and class type, so while
				// stopped even a reply for another camera closes it.
				dismissProgressDialog();
				CameraSettingFragment.this.onCommandResult(peerId, classType, subType, arg, resultCode);
				return;
			}
			if (cameraInfo.getSrcId().equalsIgnoreCase(peerId) && classType == 1793) {
				dismissProgressDialog();
				if (resultCode == 0) {
					if (subType == 1) {
						cameraInfo.setName(pendingDeviceName);
						deviceNameItem.setSubtitleText(cameraInfo.getName());
						
						Intent intent = new Intent("com.arcsoft.closeli.SetDeviceName");
						intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
						intent.putExtra("com.arcsoft.closeli.devicename", cameraInfo.getName());
						getActivity().sendBroadcast(intent);
					} else if (subType == 18) {
						cameraDetails.setTimeZone(pendingTimeZone);
						timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), pendingTimeZone));
						
						Intent intent = new Intent("com.arcsoft.closeli.SetDeviceTimeZone");
						intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
						intent.putExtra("com.arcsoft.closeli.timezone", pendingTimeZone);
						getActivity().sendBroadcast(intent);
					}  else if (subType == 36) {
						String subtitle = "";
						if (pendingAntiFlicker == 60) {
							subtitle = getString(R.string.setting_anti_flicker_60hz);
						} else if (pendingAntiFlicker == 50) {
							subtitle = getString(R.string.setting_anti_flicker_50hz);
						}
						cameraDetails.setAntiFlicker(pendingAntiFlicker);
						antiFlickerItem.setSubtitleText(subtitle);
					}
				} else {
					DeviceUtils2.showToast(getActivity(), R.string.setting_failed);
				}
			}
		}
		
	};
		
	/**
	 * Ignores changes once host is finishing or the fragment is being removed or detached, and
	 * acts only when the changed camera carries update info; the view work is posted to host's UI
	 * thread.
	 */
	private CameraChangeListener cameraInfoListener = new CameraChangeListener() {
		
		@Override
		public void onCameraChanged(final CameraInfo info) {
			if (host != null && !host.isFinishing() && !isRemoving() && !isDetached()) {
				if (info.getUpdateInfo() != null) {
					host.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Reads the fragment's own cameraInfo rather than the passed info, and
							// shows or hides the update item from its hasUpdate flag.
							CameraUpdateInfo cameraUpdateInfo = cameraInfo.getUpdateInfo();
							if (cameraUpdateInfo != null) {
								((SettingItemView) contentView.findViewById(R.id.camera_details_siv_firmware)).setSubtitleText(cameraUpdateInfo.getFirmwareVersion());
								((SettingItemView) contentView.findViewById(R.id.camera_details_siv_embedded_app)).setSubtitleText(cameraUpdateInfo.getAppVersion());
							}
							if (firmwareItem != null) {
								firmwareItem.setVisibility(cameraInfo.hasUpdate() ? View.VISIBLE : View.GONE);
							}
						}
						
					});
				}
			}
		}
	};
	
	/**
	 * Receives the profile broadcast registered in onCreate; it is ignored while stopped, when the
	 * action is empty or when the src id belongs to another camera.
	 */
	private final BroadcastReceiver profileReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(isStopped()){
				return;
			}
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			if (cameraInfo.getSrcId().equalsIgnoreCase(intent.getStringExtra("com.arcsoft.closeli.src")) && action.equalsIgnoreCase("com.arcsoft.closeli.getprofile")) {
				// Replaces cameraDetails wholesale with the parcelable from the bundle, which may
				// be null; subtitles are refreshed only when it is not, but refreshState runs
				// either way and turns the items off if it is null.
				cameraDetails = intent.getBundleExtra("com.arcsoft.closeli.paramprofile")
						.getParcelable("com.arcsoft.closeli.ResultActionCameraDetals");
				if (cameraDetails != null) {
					timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), cameraDetails.getTimeZone()));
					
					String subtitle = "";
					if (cameraDetails.getAntiFlicker() == 60) {
						subtitle = getString(R.string.setting_anti_flicker_60hz);
					} else if (cameraDetails.getAntiFlicker() == 50) {
						subtitle = getString(R.string.setting_anti_flicker_50hz);
					}
					antiFlickerItem.setSubtitleText(subtitle);
				}
				
				refreshState(AccountStore.isOnline(cameraInfo.getSrcId()));
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered here and removed in onDestroy, so the peer listener stays active for the
		// whole fragment lifetime, not just while visible.
		AccountStore.addPeerListener(cameraEventListener);
		Bundle bundleArgs = getArguments();
		if (bundleArgs != null) {
			cameraInfo = CameraManager.getInstance().getCamera(bundleArgs.getString("com.arcsoft.closeli.src"));
			// For one product type, a camera missing from the regular list is looked up again with
			// findHemuCamera.
			if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
				cameraInfo = CameraManager.getInstance().findHemuCamera(bundleArgs.getString("com.arcsoft.closeli.src"));
			}
			cameraInfo.addListener(cameraInfoListener);
			
			// Initial profile supplied by the caller; if absent it stays null until a profile
			// broadcast arrives.
			cameraDetails = bundleArgs.getParcelable("com.arcsoft.closeli.ResultActionCameraDetals");
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.arcsoft.closeli.getprofile");
		getActivity().registerReceiver(profileReceiver, filter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so no container layout params apply; setupViews then relies
		// on cameraInfo from onCreate.
		contentView = inflater.inflate(R.layout.camera_setting_details, null);
		setupViews();

		return contentView;
	}
	
	@Override
    public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		AccountStore.removePeerListener(cameraEventListener);
		cameraInfo.removeListener(cameraInfoListener);
		getActivity().unregisterReceiver(profileReceiver);
		super.onDestroy();
	}
	
	/**
	 * Binds the items to cameraInfo and cameraDetails, decides visibility from AppConfig flags and
	 * the profile's support checks, then sets enabled states.
	 */
	private void setupViews() {
		contentView.findViewById(R.id.camera_details_tv_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title reports the result the same way the back key does.
				returnResult();
			}
		});
		// Camera name
		deviceNameItem = (SettingItemView) contentView.findViewById(R.id.camera_details_siv_device_name);
		deviceNameItem.setSubtitleText(cameraInfo.getName());
		deviceNameItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A selected item is the hinted-disabled state from setItemEnabled, so the tap
				// shows the failure dialog instead of opening the editor.
				if (deviceNameItem.isSelected()) {
					showFailureDialog();
				} else {
					Intent intent = new Intent(getActivity(), CameraSettingDeviceNameEditActivity.class);
					intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
					intent.putExtra("com.arcsoft.closeli.devicename", cameraInfo.getName());
					// Request code 0 is shared with the time zone editor; onActivityResult tells
					// them apart by the returned action.
					startActivityForResult(intent, 0);
				}
			}
		});
		// With no profile the item stays visible; it is hidden only when a loaded profile says
		// titles are unsupported.
		if (cameraDetails != null && !cameraDetails.isTitleSupported()) {
			deviceNameItem.setVisibility(View.GONE);
		}
		
		// Time Zone
		timeZoneItem = (SettingItemView) contentView.findViewById(R.id.camera_details_siv_time_zone);
		timeZoneItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (timeZoneItem.isSelected()) {
					showFailureDialog();
				} else {
					Intent intent = new Intent(getActivity(), CameraSettingTimezoneEditActivity.class);
					intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
					intent.putExtra("com.arcsoft.closeli.timezone", cameraDetails.getTimeZone());
					startActivityForResult(intent, 0);
				}
			}
		});
		if (cameraDetails != null) {
			timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), cameraDetails.getTimeZone()));
		} else {
			// Without a profile there is no time zone to show, so the item starts disabled.
			setItemEnabled(timeZoneItem, false);
		}
		// Hidden when the build turns time zones off, or when a loaded profile lacks support.
		if (!AppConfig.showTimeZone || (cameraDetails != null && !cameraDetails.isTimeZoneSupported())) {
			timeZoneItem.setVisibility(View.GONE);
		}
		
		// Anti Flicker
		antiFlickerItem = (SettingItemView) contentView.findViewById(R.id.camera_details_siv_anti_flicker);
		// With no profile the subtitle keeps its layout default.
		if (cameraDetails != null) {
			String subtitle = "";
			if (cameraDetails.getAntiFlicker() == 60) {
				subtitle = getString(R.string.setting_anti_flicker_60hz);
			} else if (cameraDetails.getAntiFlicker() == 50) {
				subtitle = getString(R.string.setting_anti_flicker_50hz);
			}
			antiFlickerItem.setSubtitleText(subtitle);
		}
		antiFlickerItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (antiFlickerItem.isSelected()) {
					showFailureDialog();
				} else {
					showAntiFlickerDialog();
				}
			}
		});
		if (!AppConfig.showAntiFlicker || (cameraDetails != null && !cameraDetails.isAntiFlickerSupported())) {
			antiFlickerItem.setVisibility(View.GONE);
		}
		
		CameraUpdateInfo cameraUpdateInfo = cameraInfo.getUpdateInfo();
		if (cameraUpdateInfo != null) {
			((SettingItemView) contentView.findViewById(R.id.camera_details_siv_firmware)).setSubtitleText(cameraUpdateInfo.getFirmwareVersion());
			((SettingItemView) contentView.findViewById(R.id.camera_details_siv_embedded_app)).setSubtitleText(cameraUpdateInfo.getAppVersion());
		}
		
		// The version block is hidden for builds without firmware updates and for one product
		// type; otherwise the update item appears only when cameraInfo reports an update.
		if (!AppConfig.supportFirmwareUpdate || AppConfig.productType == ProductType.CloseliSMB) {
			contentView.findViewById(R.id.camera_details_ll_camera_version_block).setVisibility(View.GONE);
		} else {
			firmwareItem = (SettingItemView) contentView.findViewById(R.id.camera_details_siv_update);
			firmwareItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (firmwareItem.isSelected()) {
						showFailureDialog();
					} else {
						showUpdateDialog();
					}
				}
			});
			firmwareItem.setVisibility(cameraInfo.hasUpdate() ? View.VISIBLE : View.GONE);
		}
		
		if (AppConfig.showModelType) {
			// An empty model falls back to the none string.
			if (!TextUtils.isEmpty(cameraInfo.getModel())) {
				((SettingItemView) contentView.findViewById(R.id.camera_details_siv_model_type)).setSubtitleText(cameraInfo.getModel());
			} else {
				((SettingItemView) contentView.findViewById(R.id.camera_details_siv_model_type)).setSubtitleText(getString(R.string.schedule_none));
			}
		} else {
			contentView.findViewById(R.id.camera_details_siv_model_type).setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(cameraInfo.getDeviceId())) {
			((SettingItemView) contentView.findViewById(R.id.camera_details_siv_device_id)).setSubtitleText(cameraInfo.getDeviceId());
		} else {
			((SettingItemView) contentView.findViewById(R.id.camera_details_siv_device_id)).setSubtitleText(getString(R.string.schedule_none));
		}
		
		// One product type relabels the device id row with the IMEI title string.
		if (AppConfig.productType == ProductType.ChinaMobile) {
			((SettingItemView) contentView.findViewById(R.id.camera_details_siv_device_id)).setTitleText(getString(R.string.setting_details_device_imei));
		}
		
		// Mac address
		macAddressItem = (SettingItemView) contentView.findViewById(R.id.camera_details_siv_mac_addr);
		macAddressItem.setSubtitleText(cameraInfo.getMacAddress());
		if(AppConfig.allowCopyMacAddress){
			macAddressItem.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Uses the android.text ClipboardManager, whose setText copies plain text;
					// returning true consumes the long press, so no click follows.
					ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);  
					cmb.setText(cameraInfo.getMacAddress());
					DeviceUtils2.showToast(getActivity(),getResources().getString(R.string.copy_macaddress_success));
					return true;
				}
			});
		}
		if (!AppConfig.showDeviceId || (cameraDetails != null && !cameraDetails.isDeviceIdSupported())) {
			contentView.findViewById(R.id.camera_details_siv_device_id).setVisibility(View.GONE);
		}
		if (cameraDetails != null && !cameraDetails.isMacAddressSupported()) {
			macAddressItem.setVisibility(View.GONE);
		}
		
		// Applied last, once all three editable items exist, because refreshState sets their
		// states.
		refreshState(AccountStore.isOnline(cameraInfo.getSrcId()));
		
		disableItemsIfBusy();
	}
	

	/**
	 * Shows the progress dialog only when configured, then sends message class 1793 with the given
	 * subtype and value over the channel AppConfig picks; the reply goes to purchaseListener or
	 * xmppListener to match, and callers set the matching pending field first.
	 */
	private void sendSettingCommand(int subType, Object arg) {
		if (AppConfig.showCommandProgress) {
			showProgressDialog();
		}
		if (AppConfig.usePurchaseChannel) {
			PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1793, subType, arg, purchaseListener);
		} else {
			XmppSender.send(cameraInfo.getSrcId(),
					new XmppCameraMessage(1793, subType, arg), xmppListener);
		}
	}
	
	/**
	 * Since && binds tighter than ||, items are enabled when the camera is online and allows
	 * settings or is available, and a profile is loaded; e.g. offline but available with a profile
	 * gives true, while online and allowed with no profile gives false.
	 */
	final void refreshState(boolean online) {
		boolean cameraAvailable = cameraInfo.isAvailable();

		boolean enabled = (online && cameraInfo.isSettingAllowed() || cameraAvailable) && cameraDetails != null;
		setItemEnabled(deviceNameItem, enabled);
		setItemEnabled(timeZoneItem, enabled);
		setItemEnabled(antiFlickerItem, enabled);
		
		// The update item follows hasUpdate alone, not the online state.
		if (AppConfig.supportFirmwareUpdate && firmwareItem != null) {
			setItemEnabled(firmwareItem, cameraInfo.hasUpdate());
		}
		
		// Run last so that a busy camera overrides the enabling just done.
		disableItemsIfBusy();
	}


	
	/**
	 * Any of firmware update, app update, restart or reset forces the three editable items off;
	 * because one of those flags is set, setItemEnabled takes its plain-disable branch and no hint
	 * is shown.
	 */
	private void disableItemsIfBusy() {
		if (cameraInfo.isUpdatingFirmware() || cameraInfo.isUpdatingApp() || cameraInfo.isRestarting()
				|| cameraInfo.isResetting()) {
			setItemEnabled(deviceNameItem, false);
			setItemEnabled(timeZoneItem, false);
			setItemEnabled(antiFlickerItem, false);

		}
	}

	// A selected item stays clickable but only shows the failure dialog
	private void setItemEnabled(View view, boolean enable) {
		if (enable) {
			view.setEnabled(true);
			view.setSelected(false);
		} else {
			// With hintDisabledItems on and the camera not busy, a disabled item stays enabled but
			// is marked selected; otherwise, which covers every busy case, it is truly disabled
			// and unselected.
			if (AppConfig.hintDisabledItems && !cameraInfo.isUpdatingFirmware() && !cameraInfo.isUpdatingApp() && !cameraInfo.isRestarting()
					&& !cameraInfo.isResetting()) {
				view.setEnabled(true);
				view.setSelected(true);
			} else {
				view.setEnabled(false);
				view.setSelected(false);
			}
		}
	}
	
	/**
	 * Preselects row 0 when the stored value is 60 and row 1 for anything else, including 50 or an
	 * unknown value; picking row 0 means 60 and any other row means 50.
	 */
	final void showAntiFlickerDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = DialogFactory.createBuilder(getActivity())
				.setTitle(R.string.setting_details_anti_flicker)
				.setSingleChoiceItems(new AntiFlickerAdapter(this), cameraDetails.getAntiFlicker() == 60 ? 0 : 1, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							pendingAntiFlicker = 60;
						} else {
							pendingAntiFlicker = 50;
						}
						dialog.dismiss();
						// The choice is not sent yet; showRestartDialog either asks for
						// confirmation first or sends it directly when the warning is skipped.
						showRestartDialog();
						alertDialog = null;
					}
				}).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	/**
	 * Sends subtype 36 with pendingAntiFlicker, either at once when the warning is skipped or
	 * after the user presses OK.
	 */
	final void showRestartDialog() {
		if(AppConfig.skipRestartWarning){
			sendSettingCommand(36,
					pendingAntiFlicker);
		}
		else{
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog = null;
			}
			alertDialog = DialogFactory.createBuilder(getActivity())
					.setTitle(R.string.heads_up).setMessage(R.string.restart_camera_warning)
					.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							sendSettingCommand(36,
													pendingAntiFlicker);
							alertDialog = null;
						}
					}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Revert the chosen frequency
							if (pendingAntiFlicker == 50) {
								pendingAntiFlicker = 60;
							} else {
								pendingAntiFlicker = 50;
							}
							alertDialog = null;
						}
					}).create();
			alertDialog.setCancelable(true);
			alertDialog.show();
		}
	}
	
	final void showUpdateDialog() {
		String msg = getString(R.string.update_camera_match, DeviceUtils2.getAppVersion(host));
		alertDialog = DialogFactory.createBuilder(getActivity())
				.setTitle(getResources().getString(R.string.update_camera)).setMessage(msg)
				.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						alertDialog = null;

						// The update is requested by broadcast only while the camera is online,
						// and the activity then finishes; offline, a lost-connection toast is
						// shown instead.
						if (AccountStore.isOnline(cameraInfo.getSrcId())) {
							Intent intent = new Intent("com.arcsoft.closeli.UpdateCameraFirmware");
							intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
							getActivity().sendBroadcast(intent);
							getActivity().finish();
						} else {
							DeviceUtils2.showToast(getActivity(), getString(R.string.lost_connection));
						}
					}
				}).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						alertDialog = null;
					}
				}).create();
		// Not cancelable, so one of the two buttons has to close it.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	final void showFailureDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		// Built on host rather than getActivity().
		alertDialog = DialogFactory.createBuilder(host).setTitle(getResources().getString(R.string.hmm))
				.setMessage(R.string.setting_operation_failed)
				.setPositiveButton(getResources().getString(R.string.setting_face_got_it), 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						alertDialog = null;
					}
				}).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
	}
	
	@Override
	protected void showProgressDialog() {
		// Created indeterminate and cancelable, then setCancelable(false) overrides that, so only
		// dismissProgressDialog closes it.
		progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.connecting_message), true, true);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
	}

	@Override
	protected void dismissProgressDialog() {
		// Exceptions from dismiss are caught and logged; nulling the field makes repeat calls from
		// several reply paths do nothing.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Applies a command result while the fragment is stopped, without touching the views
	final void onCommandResult(String peerId, int classType, int subType, Object arg, int resultCode) {
		// Uses the same checks and subtypes as the reply handlers, but updates only the model and
		// broadcasts through the application context, leaving views and the fragment's activity
		// alone; a failure code is ignored.
		if (cameraInfo.getSrcId().equalsIgnoreCase(peerId) && classType == 1793) {
			if (resultCode == 0) {
				final Context context = IPCamApplication.getAppContext();
				if (subType == 1) {
					cameraInfo.setName(pendingDeviceName);
					
					Intent intent = new Intent("com.arcsoft.closeli.SetDeviceName");
					intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
					intent.putExtra("com.arcsoft.closeli.devicename", cameraInfo.getName());
					context.sendBroadcast(intent);
				} else if (subType == 18) {
					cameraDetails.setTimeZone(pendingTimeZone);
					
					Intent intent = new Intent("com.arcsoft.closeli.SetDeviceTimeZone");
					intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
					intent.putExtra("com.arcsoft.closeli.timezone", pendingTimeZone);
					context.sendBroadcast(intent);
				}  else if (subType == 36) {
					cameraDetails.setAntiFlicker(pendingAntiFlicker);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK and data is handled; the action string says which
		// editor returned.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			String action = data.getAction();
			if ("com.arcsoft.closeli.ResultActionDeviceName".equalsIgnoreCase(action)) {
				String deviceName = data.getStringExtra("com.arcsoft.closeli.devicename");
				if (!TextUtils.isEmpty(deviceName)) {
					// The name goes into cameraInfo and the subtitle before the command is sent,
					// and is kept in pendingDeviceName for the reply handler; an empty name is
					// ignored.
					pendingDeviceName = deviceName;
					cameraInfo.setName(deviceName);
					deviceNameItem.setSubtitleText(cameraInfo.getName());
					sendSettingCommand(1, deviceName);
				}
			} else if ("com.arcsoft.closeli.ResultActionTimezone".equalsIgnoreCase(action)) {
				String timeZone = data.getStringExtra("com.arcsoft.closeli.timezone");
				if (!TextUtils.isEmpty(timeZone)) {
					pendingTimeZone = timeZone;
					// The zone is written into cameraDetails and the subtitle before sending, and
					// kept in pendingTimeZone for the reply; an empty value is ignored.
					cameraDetails.setTimeZone(pendingTimeZone);
					timeZoneItem.setSubtitleText(TimeZoneUtils.getDisplayName(getActivity(), pendingTimeZone));
					sendSettingCommand(18, timeZone);
				}
			} 
		}
		// Passed on to the superclass in every case.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back reports the result and consumes the key by returning true; other keys go to the
	 * superclass, whose return value is passed back.
	 */
	@Override
	protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			returnResult();
			break;
		default:
			ret = super.handleKeyEvent(keyCode, event);
		}

		return ret;
	}

	/**
	 * Gives the caller the src id and the possibly updated cameraDetails, which may be null;
	 * nothing is reported when no callback was given.
	 */
	final void returnResult() {
		Bundle resultBundle = new Bundle();
		resultBundle.putString("com.arcsoft.closeli.src", cameraInfo.getSrcId());
		resultBundle.putParcelable("com.arcsoft.closeli.ResultActionCameraDetals", cameraDetails);
		if (resultCallback != null) {
			resultCallback.onResult(resultBundle);
		}
	}

}
