/*
 * Builds the account settings screen: the signed-in account, links to emergency contact, about and
 * change-password screens, a logout button and a back-key exit prompt. After confirmation, logout
 * goes one of two ways: for HemuPro, logoutSmb calls SMBLogout and opens the login screen on
 * success; otherwise UpnsManager.logout's callback starts performLogout. performLogout clears
 * stored credentials and services on a worker thread and then polls logoutDone, which only the
 * broadcast receiver sets. The receiver is registered when the view is created, dropped on hide or
 * view destruction, and re-registered on show, with receiverUnregistered recording its state.
 * finishRequested is checked and set before each finish call, so once one path has finished the
 * host activity the others do not.
 */
package com.arcsoft.closeli.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.CacheCleaner;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.face.FaceConfig;
import com.arcsoft.closeli.hemu.HemuManager;
import com.arcsoft.closeli.login.AutoLoginChecker;
import com.arcsoft.closeli.service.ServiceFactory;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.setting.AboutActivity;
import com.arcsoft.closeli.setting.AccountChangePasswordActivity;
import com.arcsoft.closeli.setting.BaseSettingFragment;
import com.arcsoft.closeli.setting.EmergencyContactActivity;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.upns.UpnsCallback;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.esd.LeCam;
import com.arcsoft.homelink.LinkService;

public class SmbSettingsFragment extends BaseSettingFragment {

	/**
	 * Logging tag used by the receiver and by the SMB logout failure warning.
	 */
	private final String tag = "SMBSettingsFragment";

    private SettingItemView accountPhoneItem;
    private SettingItemView emergencyContactItem;
    private SettingItemView aboutItem;
	SettingItemView changePasswordItem;
	private Button logoutButton;
	/**
	 * Read from preferences by loadSettings; empty when no login was stored, and shown as the
	 * account item's subtitle.
	 */
	private String loginAccount;
    /**
     * One slot shared by the logout confirmation, the exit prompt and showMessage; showMessage
     * dismisses whatever it holds before replacing it.
     */
    AlertDialog dialog;
	/**
	 * Null whenever no progress dialog is showing; showProgress and dismissProgress keep this so a
	 * new progress dialog replaces the old one instead of stacking.
	 */
	private ProgressDialog progressDialog = null;
    /**
     * Written by the receiver on the main thread and polled by performLogout's worker thread,
     * hence volatile; the logout button resets it to false before each attempt.
     */
    volatile boolean logoutDone = false;
    boolean finishRequested = false;

    private final int modeIdle = 0;
    private final int modeBusy = 1;

	private boolean paused = false;
	/**
	 * True only between onFragmentHide and the next onFragmentShow or onDestroyView.
	 */
	private boolean receiverUnregistered = false;
	/**
	 * Kept so onFragmentShow can register the receiver again for the same four actions.
	 */
	private IntentFilter filter;

    @Override
	public String getFragmentTag() {
		return "smbsettings";
	}

    /**
     * Notification delivery defaults to on when the preference is absent, and the value goes into
     * the global AppConfig, not a field of this fragment.
     */
    private void loadSettings() {
		SharedPrefs prefs = SharedPrefs.open(getActivity(), "GeneralInfo");
		loginAccount = prefs.getString("com.arcsoft.closeli.LoginWith", "");
		AppConfig.recvNotification = prefs.getBoolean("com.arcsoft.closeli.RecvNotification", true);
	}

	final private static int MessageCode_ConnectServer = 1;
	final private static int MessageCode_StopProgress = 0;

	/**
	 * Maps the two message codes to showing the connecting progress or hiding it; returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	final private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{

				case MessageCode_StopProgress:
					dismissProgress();
					break;

				case MessageCode_ConnectServer:
					showProgress(R.string.connecting_message);
					break;
			}
			return false;
		}
	});

    public SmbSettingsFragment() {
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the account subtitle is set below, since it fills loginAccount.
        loadSettings();

		final View view = inflater.inflate(R.layout.smb_settings, null);

		accountPhoneItem = (SettingItemView)view.findViewById(R.id.account_phone);
		emergencyContactItem = (SettingItemView)view.findViewById(R.id.emergency_contact);
		emergencyContactItem.setEnabled(true);
        emergencyContactItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), EmergencyContactActivity.class));
			}
		});
		if (!AppConfig.emergencyContactEnabled) {
			emergencyContactItem.setVisibility(View.GONE);
		}

		aboutItem = (SettingItemView)view.findViewById(R.id.about);
		aboutItem.setEnabled(true);
        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                getActivity().startActivity(intent);
            }
        });

		changePasswordItem = (SettingItemView)view.findViewById(R.id.account_change_password);

		changePasswordItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AccountChangePasswordActivity.class);
				startActivity(intent);
			}
		});

		logoutButton = (Button) view.findViewById(R.id.setting_btn_loglout);
		final android.support.v4.app.FragmentActivity activity = getActivity();
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				AlertDialog.Builder builder;
				// The Builder constructor that takes a theme exists only from Honeycomb on, so
				// older systems get the default theme.
				if (DeviceUtils2.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
					builder = new AlertDialog.Builder(activity);
				} else {
					builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
				}

				dialog = builder.setTitle(getString(R.string.just_checking))
						.setMessage(R.string.confirm_exit3)
						.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								// Cleared so the worker thread waits for this attempt's completion
								// broadcast, not one received earlier.
								logoutDone = false;
								showProgress(R.string.logging_out);
								if (AppConfig.productType == ProductType.HemuPro) {
									logoutSmb();
								} else {
									UpnsManager.logout(activity, 2, 1,
											new UpnsCallback() {
												@Override
												public void onUpnsResult(int result, Object extra) {
													// Results 0 and -14 both continue to the full local
													// logout; any other code hides the progress and
													// shows the msg_18 error dialog.
													if (result == 0 || result == -14) {
														performLogout();
													} else {
														dismissProgress();
														showMessage(getString(R.string.msg_18));
													}
												}
											});
								}
							}
						})
						.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						}).create();
				// Not cancelable, so the back key cannot dismiss it and the user must choose OK or
				// Cancel.
				dialog.setCancelable(false);
				dialog.show();
			}
		});

		accountPhoneItem.setSubtitleText(loginAccount);

		// The receiver registered here is removed in onFragmentHide or onDestroyView, whichever
		// comes first (onFragmentShow registers it again). receiverUnregistered tracks which one did it.
		filter = new IntentFilter();
		// These are the four actions logoutReceiver handles; the two completion actions both
		// release performLogout's wait.
		filter.addAction("com.arcsoft.closeli.logoutcompleted");
		filter.addAction("com.arcsoft.closeli.UpnsLogoutCompleted");
		filter.addAction("com.arcsoft.closeli.close.activities");
		filter.addAction("com.arcsoft.closeli.NetworkStateChanged");
		getActivity().registerReceiver(logoutReceiver, filter);

		// Without auto-login, logout and password change stay disabled; a later network broadcast
		// can enable password change only when auto-login holds.
		if (!AutoLoginChecker.isAutoLogin()) {
			changePasswordItem.setEnabled(false);
			logoutButton.setEnabled(false);
		}

        return view;
    }

    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions are compared ignoring case; both completion actions just set the flag and
			// leave the rest to performLogout.
			if (action.equalsIgnoreCase("com.arcsoft.closeli.logoutcompleted")) {
				Logger.info(tag, "receiver P2PLogout broadcast");
				logoutDone = true;
			} else if (action.equalsIgnoreCase("com.arcsoft.closeli.close.activities")) {
				Logger.debug(tag, "receiver close activity broadcast");
                // The activity is finished only if no other path has already asked for it.
                if (!finishRequested) {
                    finishRequested = true;
                    getActivity().finish();
                }
			} else if (action.equalsIgnoreCase("com.arcsoft.closeli.UpnsLogoutCompleted")) {
				Logger.info(tag, "receiver upns Logout broadcast");
				logoutDone = true;
			} else if (action.equalsIgnoreCase("com.arcsoft.closeli.NetworkStateChanged")) {
				// A missing extra counts as disconnected and disables the change-password item.
				boolean current = intent.getBooleanExtra("com.arcsoft.closeli.NetworkCurrentState", false);
				// Without auto-login it stays disabled, as onCreateView left it.
				if (current && AutoLoginChecker.isAutoLogin()) {
					changePasswordItem.setEnabled(true);
				} else {
					changePasswordItem.setEnabled(false);
				}
			}
		}
	};

	/**
	 * Clears the stored login, account store, push service, session and cameras, then polls every
	 * 100 ms until logoutDone is set: a broadcast arriving at 350 ms ends the wait after four
	 * sleeps. The finally block then closes activities, frees push, face and cache data and opens
	 * the login screen, and it still runs when a step throws.
	 */
	final void performLogout() {
		// getActivity is read once on the calling thread; the worker uses only this reference.
		final android.support.v4.app.FragmentActivity activity = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					clearLoginData();
					AccountStore.clear(activity, ServiceFactory.getDeviceService());
					UpnsManager.stop();
					SessionManager.clearSession();
					CameraManager.release();
					// wait for the logout-completed broadcast
					while (true) {
						if (!logoutDone) {
							SystemClock.sleep(100);
						} else {
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dismissProgress();
					ActivityRegistry.closeAll(activity);
					// the activity kept above: by now the fragment may be detached from it
					UpnsManager.release(activity);
					FaceConfig.clear(activity);
					CacheCleaner.clear(activity);
					Intent i = new Intent();
					i.setClass(activity, LoginActivity.class);
					activity.startActivity(i);
					// Tells other screens listening for close.activities to finish;
					// finishRequested below keeps this fragment from finishing the activity twice.
					activity.sendBroadcast(new Intent("com.arcsoft.closeli.close.activities"));
				if (!finishRequested) {
						finishRequested = true;
						activity.finish();
					}
				}
			}
		}).start();
	}

	/**
	 * Blanks the cloud token and storage destination, writes fixed values into the config-file id,
	 * version and rate timestamp, and removes both passwords and the short token; nothing is
	 * written until commit at the end.
	 */
	final void clearLoginData() {
		//clear authorization token
		SharedPrefs prefs = SharedPrefs.open(getActivity(), "GeneralInfo");
		prefs.put("com.arcsoft.closeli.cloudtoken", "");
		prefs.put("com.arcsoft.closeli.ConfigFileItemId", -100L);
		prefs.put("com.arcsoft.closeli.ConfigFileVersion", 1L);
		prefs.put("com.arcsoft.closeli.StorageDestination", "");
		prefs.put("RateTimestamp", -1L);
		prefs.remove("com.arcsoft.closeli.password");
		prefs.remove("com.arcsoft.closeli.SmbLoginPassword");
		prefs.remove("com.arcsoft.closeli.shorttoken");
		prefs.commit();
	}

	/**
	 * Any current progress dialog is dismissed first; the new one is indeterminate and cannot be
	 * cancelled by the user.
	 */
	private void showProgress(int resId) {
		dismissProgress();

		progressDialog = ProgressDialog.show(getActivity(), null, getString(resId), true, false);
		progressDialog.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.loading_anim_large));
	}

	/**
	 * Does nothing when no progress dialog is showing, so callers can call it on every outcome.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@SuppressLint("NewApi")
    private void showMessage(String msge) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		android.support.v4.app.FragmentActivity activity = getActivity();

		if (DeviceUtils2.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
			dialog = new AlertDialog.Builder(activity)
					.setTitle(getResources().getString(R.string.info_title))
					.setMessage(msge)
					.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.setCancelable(false);
			dialog.show();
		} else {
			dialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResources().getString(R.string.info_title))
					.setMessage(msge)
					.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.setCancelable(false);
			dialog.show();
		}
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		
		// Skips everything when the fragment has no activity.
		Activity act = getActivity();
		if(act != null)
		{
			// Unregisters only if onFragmentHide has not already done so; otherwise it resets the
			// flag, so the registration made by the next onCreateView is tracked as active.
			if(!receiverUnregistered)
			{
				act.unregisterReceiver(logoutReceiver);
			}
			else
			{
				receiverUnregistered = false;
			}
		}
		super.onDestroyView();
	}

	@Override
	public boolean onBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return false;
	}

	@Override
	public Object getTitle() {
		// Returns the string resource id, boxed, rather than the text.
		return R.string.account;
	}

	@Override
	protected void onFragmentShow() {
		// Shown again after onFragmentHide: the receiver comes back, so logout still hears it end.
		if(receiverUnregistered)
		{
			getActivity().registerReceiver(logoutReceiver, filter);
			receiverUnregistered = false;
		}
	}

	@Override
	protected void onFragmentHide() {
		// The flag keeps the receiver from being unregistered twice, since Android throws
		// IllegalArgumentException for a receiver that is not registered.
		if(!receiverUnregistered)
		{
			getActivity().unregisterReceiver(logoutReceiver);
			receiverUnregistered = true;
		}
	}

	/**
	 * Shows nothing while the activity is finishing; choosing Exit calls exitApp with process
	 * termination.
	 */
	private void confirmExit() {
		android.support.v4.app.FragmentActivity activity = getActivity();
		if(!activity.isFinishing()){
			dialog = DialogFactory.createBuilder(getActivity())
			.setTitle(getResources().getString(R.string.careful))
			.setMessage(getResources().getString(R.string.confirm_exit2))
			.setPositiveButton(getResources().getString(R.string.Exit), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitApp(true);
				}
			})
			.setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create();
			// give the positive and negative buttons the neutral button's height, when it has one
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(final DialogInterface arg0) {
					Button posBt = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
					Button other = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
					Button negBt = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
					int targetHeight = other.getHeight();
					// A height of zero or less means the neutral button has no height, and the
					// other two keep their own.
					if (targetHeight > 0) {
						posBt.setHeight(targetHeight);
						negBt.setHeight(targetHeight);
					}
				}
			});

			dialog.show();
		}
	}

	/**
	 * When online, or when offline login is not allowed, it stops LinkService, clears session,
	 * push and cameras, finishes, and with killProcess ends the process. Otherwise, for example
	 * offline with offlineLoginAllowed set, it does the same cleanup but leaves the service and
	 * the process running.
	 */
	private void exitApp(boolean killProcess) {
		IPCamApplication.release();
		if (NetworkUtils.isConnected(getActivity()) || !AppConfig.offlineLoginAllowed) {	// 在线退出登录
			Intent intentStop = new Intent(getActivity(),LinkService.class);
			getActivity().stopService(intentStop);

			SessionManager.clearSession();
			UpnsManager.stop();
			CameraManager.release();
			getActivity().finish();
			if (killProcess) {
				System.exit(0);
			}
		} else { // 离线退出登录
			SessionManager.clearSession();
			UpnsManager.stop();
			CameraManager.release();
			getActivity().finish();
		}
	}

	/**
	 * Does nothing if the activity is finishing. The SMB logout for the current Hemu session id is
	 * made in doInBackground, and its result code goes to onPostExecute.
	 */
	final void logoutSmb() {
		if (!getActivity().isFinishing()) {
			new AsyncTaskBase<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... params) {
					return LeCam.SMBLogout(HemuManager.getSessionId());
				}

				@Override
				protected void onPostExecute(Integer resultCode) {
					super.onPostExecute(resultCode);
					dismissProgress();
					// AutoLogin is turned off before the result is checked, so it stays off even
					// when the logout fails.
					SharedPrefs prefs = SharedPrefs.open(getActivity(), "GeneralInfo");
					prefs.put("AutoLogin", false);
					prefs.commit();
					if (resultCode != 0) {
						showMessage(getString(R.string.msg_18));
						Logger.warn(tag, "SMBLogout failed, result is " + resultCode);
					} else {
						Intent i = new Intent();
						i.setClass(getActivity(), LoginActivity.class);
						// On success the session is cleared and the login screen opened before the
						// settings activity is finished.
						SessionManager.clearSession();
						startActivity(i);
						if (!finishRequested) {
							finishRequested = true;
							getActivity().finish();
						}
					}
				}
			}.execute();
		}
	}
}
