/*
 * Runs the screen for adding a camera by its device id and password, and follows the started setup
 * through broadcasts and peer events. The add button starts a DeviceAddTask, or a
 * CloudDeviceSetupTask once a password has to be set. resultReceiver stores each result broadcast
 * in the Done/Result flag pairs and asks checkAndFinish whether every step has succeeded. On
 * success, fetchDeviceFromPurchase waits on waitLock until deviceListener reports the device
 * online or an AddNewCamera event arrives, then finds the device in the purchase device map and
 * broadcasts AddCamera before finishing. Failures end in an error dialog and a background
 * RemoveFriend call.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.PeerListener;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.devices.EventType;
import com.arcsoft.closeli.friend.DeviceAddTask;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.setting.CloudDeviceSetupTask;
import com.arcsoft.closeli.setting.DeviceConfigTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.p2p.P2PWrapper;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddNewDeviceActivity extends BaseActivity {
	private final String TAG = "AddNewDeviceActivity";
	View addButton;
	EditText deviceIdField;
	EditText passwordField;
	EditText confirmPasswordField;
	private AlertDialog errorDialog;
	AlertDialog infoDialog;
	ProgressDialog progressDialog = null;
	String deviceName;
	private String[] deviceIds;
	private String[] deviceNames;
	/**
	 * Each step has a Done flag, meaning its broadcast arrived, and a Result flag, meaning it
	 * succeeded. The record pair starts done and successful, so checkAndFinish waits only on add
	 * friend and account info unless a SetRecordDevice broadcast changes them.
	 */
	boolean addFriendDone = false;
	boolean addFriendResult = false;
	boolean accountInfoDone = false;
	boolean accountInfoResult = false;
	boolean recordDone = true;
	boolean recordResult = true;
	/**
	 * Keeps finish or super.onBackPressed from running more than once across the back key, the
	 * title view, the already-added path and the fetch thread.
	 */
	boolean finishing = false;
	/**
	 * Set from the AddFriend broadcast. While it is true, the id field is locked, the confirm
	 * field is shown and the add button runs CloudDeviceSetupTask instead of DeviceAddTask.
	 */
	boolean needSetPassword = false;
	/**
	 * Either flag ends the wait in fetchDeviceFromPurchase. Both are written under waitLock by
	 * deviceListener, and onlineReceived is also forced true when the AddFriend broadcast says no
	 * account check is needed.
	 */
	boolean onlineReceived = false;
	boolean xmppReceived = false;
	Object waitLock = new Object();
	/**
	 * Created while the activity is constructed, so it posts to the UI thread;
	 * fetchDeviceFromPurchase uses it to report failure from its worker thread.
	 */
	Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Paired with removePeerListener in onDestroy, so the listener is registered for the
		// activity's whole lifetime.
		AccountStore.addPeerListener(deviceListener);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_device);

		// deviceIds is read by isDeviceAdded, which handles a missing extra by treating the list
		// as null.
		deviceIds = getIntent().getStringArrayExtra("com.arcsoft.closeli.DeviceIdList");
		deviceNames = getIntent().getStringArrayExtra("com.arcsoft.closeli.DeviceNameList");

		initViews();

		// The four actions match the four branches of resultReceiver; the receiver is unregistered
		// in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.arcsoft.closeli.AddFriend");
		intentFilter.addAction("com.arcsoft.closeli.SetRecordDevice");
		intentFilter.addAction("com.arcsoft.closeli.SetAccountInfo");
		intentFilter.addAction("com.arcsoft.closeli.SetDeviceInfo");
		this.registerReceiver(resultReceiver, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		DeviceUtils2.hideKeyboard(getBaseContext(), deviceIdField);
		// In set-password mode, the back key returns to plain add mode and removes the friend
		// created by the first attempt, instead of leaving the screen.
		if (needSetPassword) {
			needSetPassword = false;
			deviceIdField.setEnabled(true);
			passwordField.setText("");
			confirmPasswordField.setText("");
			confirmPasswordField.setVisibility(View.GONE);
			removeFriendAsync();
		} else if (!finishing) {
			finishing = true;
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// Dismisses the open dialogs so none stays attached to the destroyed activity.
		if (errorDialog != null) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		if (infoDialog != null) {
			infoDialog.dismiss();
			infoDialog = null;
		}
		unregisterReceiver(resultReceiver);
		AccountStore.removePeerListener(deviceListener);
		super.onDestroy();
	}

	private void initViews() {
		addButton = this.findViewById(R.id.add_new_camera_tv_add);
		// The button stays disabled until the id watcher sees non-empty text.
		addButton.setEnabled(false);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String deviceId = deviceIdField.getText().toString();
				String password = passwordField.getText().toString();
				String confirmPassword = confirmPasswordField.getText()
						.toString();

				// Checks run in order: id, then password, then the confirm field in set-password
				// mode. Each failure shows a toast, focuses the field and returns before any flag
				// is reset or task started.
				if (deviceId == null
						|| deviceId.equalsIgnoreCase("")) {
					DeviceUtils2.showToast(getBaseContext(),
							getString(R.string.invalid_device_id));
					deviceIdField.requestFocus();
					return;
				}
				if (password == null || password.equalsIgnoreCase("")) {
					DeviceUtils2.showToast(getBaseContext(),
							getString(R.string.invalid_password));
					passwordField.requestFocus();
					return;
				}
				if (needSetPassword) {
					if (confirmPassword == null
							|| confirmPassword.equalsIgnoreCase("")) {
						DeviceUtils2.showToast(getBaseContext(),
								getString(R.string.invalid_password));
						confirmPasswordField.requestFocus();
						return;
					}
				} else {
					// check if already have this friend
					if(isDeviceAdded(deviceId)) {
						// A device found both in the passed list and in the friend map ends the
						// screen without starting a task. The field reset runs just before finish.
						deviceIdField.selectAll();
						deviceIdField.requestFocus();
						passwordField.setText("");
						confirmPasswordField.setText("");
						
						if (!finishing) {
							finishing = true;
							AddNewDeviceActivity.this.finish();
						}
						return;
					}
				}

				// Resets the result flags for a new attempt. Record goes back to done and
				// successful, matching its initial state.
				addFriendDone = false;
				addFriendResult = false;
				accountInfoDone = false;
				accountInfoResult = false;
				recordDone = true;
				recordResult = true;
				onlineReceived = false;
				
				if (needSetPassword) {
					// Mismatched passwords only toast: no progress dialog appears and no task
					// starts.
					if (passwordField
							.getText()
							.toString()
							.equals(confirmPasswordField.getText().toString())) {
						// The stored cloud user name and password come from the GeneralInfo prefs,
						// default to empty strings, and are passed to CloudDeviceSetupTask
						// together with the fixed trailing arguments.
						SharedPrefs sp = SharedPrefs.open(
								getApplicationContext(),
								"GeneralInfo");
						String username = sp.getString("com.arcsoft.closeli.username", "");
						String cloudPassword = sp.getString("com.arcsoft.closeli.password",
								"");
		
						showProgress(getResources().getString(
								R.string.connecting_message));
						new CloudDeviceSetupTask(getBaseContext(), AccountStore.getWrapper(),
								AccountStore.normalizeDeviceId(deviceId), password,
								username, cloudPassword, "ArcSoftCloud",
								"0.0.0.0", 10).execute();
					} else {
						DeviceUtils2.showToast(
								getBaseContext(),
								getString(R.string.invalidconfirmpassword));
					}
				} else {
					showProgress(getResources().getString(
							R.string.connecting_message));
					// The raw field text is passed here, but the id watcher has already replaced
					// it with its normalized form unless normalizeDeviceId returned null.
					new DeviceAddTask(getBaseContext(), AccountStore.getWrapper(), deviceId,
							password).execute();
				}
				DeviceUtils2.hideKeyboard(getBaseContext(), deviceIdField);
			}
		});

		deviceIdField = (EditText) this
				.findViewById(R.id.add_new_device_etwc_device_id);
		deviceIdField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text != null
						&& text.length() > 0) {
					addButton.setEnabled(true);
					String normalizedText = AccountStore.normalizeDeviceId(text);
					if(normalizedText != null && !normalizedText.equals(text)) {
						s.replace(0, s.length(), normalizedText); 
					}
				}else
					addButton.setEnabled(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			});

		passwordField = (EditText) this.findViewById(R.id.add_new_device_etwc_password);
		// The default typeface is kept while PasswordTransformationMethod masks the characters.
		passwordField.setTypeface(Typeface.DEFAULT);
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		passwordField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Runs normalizeDeviceId on the password text, with the same replace-and-repeat
				// behaviour as the id watcher.
				String text = s.toString();
				if (text != null && text.length() > 0) {
					String normalizedText = AccountStore.normalizeDeviceId(text);
					if(normalizedText != null && !normalizedText.equals(text)) {
						s.replace(0, s.length(), normalizedText); 
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			});

		confirmPasswordField = (EditText) this
				.findViewById(R.id.add_new_device_etwc_confirm_password);
		confirmPasswordField.setTypeface(Typeface.DEFAULT);
		confirmPasswordField
				.setTransformationMethod(new PasswordTransformationMethod());
		confirmPasswordField.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text != null && text.length() > 0) {
					String normalizedText = AccountStore.normalizeDeviceId(text);
					if(normalizedText != null && !normalizedText.equals(text)) {
						s.replace(0, s.length(), normalizedText); 
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			});

		View backButton = this.findViewById(R.id.add_new_camera_tv_title);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The title view acts as a back button, with the same set-password reset as
				// onBackPressed. Otherwise it disables itself so repeated taps do nothing while
				// the activity finishes.
				if (needSetPassword) {
					needSetPassword = false;
					deviceIdField.setEnabled(true);
					passwordField.setText("");
					confirmPasswordField.setText("");
					confirmPasswordField.setVisibility(View.GONE);
					confirmPasswordField.requestFocus();
					removeFriendAsync();
				} else {
					view.setEnabled(false);
					if (!finishing) {
						finishing = true;
						AddNewDeviceActivity.this.finish();
					}
				}
			}
		});

		TextView DeviceIdTips = (TextView) findViewById(R.id.add_new_device_tv_deviceid_tips);
		// The tip labels show the field name followed by a fixed placeholder.
		String deviceIdString = this.getString(R.string.device_id)
				+ ": XXXXXXX";
		DeviceIdTips.setText(deviceIdString);

		TextView PwdTips = (TextView) findViewById(R.id.add_new_device_tv_pwd_tips);
		String pwdString = this.getString(R.string.password) + ": XXXXXXX";
		PwdTips.setText(pwdString);
	}
	/**
	 * Passes a null message, so an add friend failure reached this way shows the default
	 * add_camera_failed text.
	 */
	final boolean isConfigFinished() {
		return checkAndFinish(null); 
	}
	/**
	 * Runs RemoveFriend on a new thread. The friend id is the user id, an underscore and the id
	 * field text, so user "u1" with field "ABC" gives "u1_ABC". Exceptions are only printed.
	 * checkAndFinish calls this on success as well as on failure.
	 */
	final void removeFriendAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try { 
					P2PWrapper wrapper = AccountStore.getWrapper();
					String friendId = AccountStore.getUserId(AddNewDeviceActivity.this) + "_" + deviceIdField.getText().toString(); 
					int ret = wrapper.RemoveFriend(friendId, 3); 
					Logger.info(TAG, String.format("%s remove friend: %s, %s", TAG, friendId, ret));
				}catch(Exception e) {
					e.printStackTrace();
				} 
			}}).start();
	}
	/**
	 * Does nothing until addFriendDone. A failed add friend shows message, or the default text,
	 * and removes the friend. With add friend successful, the method returns false silently until
	 * account info and record are both done. It then removes the friend and returns true only if
	 * both succeeded; otherwise it shows add_device_failed. Example: AddFriend with
	 * NeedCheckAccount false plus the default record flags returns true at once.
	 */
	final boolean checkAndFinish(String message) {
		if(addFriendDone) {
			if(addFriendResult) {
				if(accountInfoDone == true && recordDone == true) {
					removeFriendAsync();
					if (accountInfoResult && recordResult) {
						return true;
					} else {
						// Account info is checked first, so when both steps fail only the account
						// info failure is logged.
						if(!accountInfoResult) { 
							dismissProgress();
	
							deviceIdField.requestFocus();
							Logger.error(TAG, TAG + " SetAccountInfo failed!" );
							showErrorDialog(getResources().getString(
									R.string.add_device_failed));  
						} else if(!recordResult) { 
							dismissProgress();
							deviceIdField.requestFocus();
							Logger.error(TAG, TAG + " SetRecordDevice failed!" );
							showErrorDialog(getResources().getString(
									R.string.add_device_failed));
						}
					}
				}
			} else {
				dismissProgress();
				deviceIdField.requestFocus();
				Logger.error(TAG, TAG + " AddFriend failed!" );
				showErrorDialog(message == null ? getResources().getString(R.string.add_camera_failed) : message );
				removeFriendAsync(); 
			}
		} 
		return false;
	}
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equalsIgnoreCase("com.arcsoft.closeli.AddFriend")) {
				needSetPassword = intent.getBooleanExtra(
						"com.arcsoft.closeli.NeedSetPassword", false);
				addFriendResult = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
				deviceName = intent.getStringExtra("com.arcsoft.closeli.devicename");
				String msg = intent.getStringExtra("com.arcsoft.closeli.ConfigMessage");
				// When no account check is needed, account info counts as done and successful and
				// the online wait is skipped.
				boolean needCheckAccount = intent.getBooleanExtra("com.arcsoft.closeli.NeedCheckAccount", true);
				if(!needCheckAccount) {
					accountInfoDone = true;
					accountInfoResult = true;
					onlineReceived = true;
				}

				// addFriendDone stays false here, so checkAndFinish stays idle until the user
				// fills the confirm field and presses add again.
				if (needSetPassword) {
					deviceIdField.setEnabled(false);
					confirmPasswordField.setVisibility(View.VISIBLE);
					showErrorDialog(msg == null ? getResources().getString(R.string.add_camera_failed) : msg); 
					dismissProgress();
				} else {
					addFriendDone = true;
					if(checkAndFinish(msg)) { // if add new friend directly succeed, update to local list, 
						// The src extra is the id that fetchDeviceFromPurchase looks for in the
						// device map.
						String sid = intent.getStringExtra("com.arcsoft.closeli.src");
						fetchDeviceFromPurchase(sid, deviceName);
					}
				}
			} else if (action.equalsIgnoreCase("com.arcsoft.closeli.SetRecordDevice")) {
				// isConfigFinished returns true only after add friend has succeeded. A record or
				// account info result that arrives first is stored and takes effect when the
				// AddFriend broadcast runs checkAndFinish.
				recordDone = true;
				recordResult = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
				if(isConfigFinished()) {
					String sid = intent.getStringExtra("com.arcsoft.closeli.src");
					fetchDeviceFromPurchase(sid, deviceName);
				}
			} else if(action.equalsIgnoreCase("com.arcsoft.closeli.SetAccountInfo")) {
				accountInfoDone = true;
				accountInfoResult = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
				if(isConfigFinished()) {
					String sid = intent.getStringExtra("com.arcsoft.closeli.src");
					fetchDeviceFromPurchase(sid, deviceName);
				}
			} else if (action.equalsIgnoreCase("com.arcsoft.closeli.SetDeviceInfo")) {
				// SetDeviceInfo does not use the flag pairs: progress is dismissed and the friend
				// removed for either result. Failure offers retry or cancel, and the two builder
				// branches differ only in the Holo Light theme used from Honeycomb on.
				dismissProgress();
				removeFriendAsync();
				boolean ret = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
				if(ret) {
					String deviceId = intent.getStringExtra("com.arcsoft.closeli.src");
					fetchDeviceFromPurchase(deviceId, deviceName);
				}else if (DeviceUtils2.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
					infoDialog = new AlertDialog.Builder(AddNewDeviceActivity.this,AlertDialog.THEME_HOLO_LIGHT)
							.setTitle(getResources().getString(R.string.info_title))
							.setMessage(
									getResources().getString(
											R.string.add_device_failed))
							.setPositiveButton(
									getResources().getString(
											R.string.try_again),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											
											dialog.dismiss();

											String deviceId = deviceIdField
													.getText().toString();
											String password = passwordField
													.getText().toString();
											
											// Retry resets the flags, but starts a
											// DeviceConfigTask only in set-password mode with
											// matching passwords; otherwise it just closes the
											// dialog and hides the keyboard.
											addFriendDone = false;
											addFriendResult = false;
											accountInfoDone = false;
											accountInfoResult = false;
											recordDone = true;
											recordResult = true; 
											
											if (needSetPassword)
	                                        {
	                                            if (!passwordField
	                                                .getText()
	                                                .toString()
	                                                .equals(
	                                                		confirmPasswordField
	                                                        .getText()
	                                                        .toString()))
	                                            {
	
	                                                DeviceUtils2
	                                                    .showToast(
	                                                    		getBaseContext(),
	                                                            getString(R.string.invalidconfirmpassword));
	
	                                            } else
	                                            {
	                                                showProgress(getResources().getString(R.string.connecting_message));
	                                                DeviceConfigTask task = new DeviceConfigTask(getBaseContext(),
	                                                		AccountStore.getWrapper(), AccountStore.normalizeDeviceId(deviceId), password);
	                                                task.execute();
	                                            }
	                                        }
	
											DeviceUtils2.hideKeyboard(getBaseContext(), deviceIdField);
										} 
									})
							.setNegativeButton(
	                                getResources().getString(R.string.btn_cancel),
	                                new DialogInterface.OnClickListener()
	                                {
	                                    public void onClick(DialogInterface dialog, int which)
	                                    {
	                                        // Cancel finishes directly without checking or setting
	                                        // finishing.
	                                        AddNewDeviceActivity.this.finish();
	                                    }
	                                }).create();
					infoDialog.show();
				}
				else
				{
					// Same retry and cancel dialog as above, built with the default theme for
					// platform levels below Honeycomb.
					infoDialog = new AlertDialog.Builder(AddNewDeviceActivity.this)
								.setTitle(getResources().getString(R.string.info_title))
								.setMessage(getResources().getString(R.string.add_device_failed))
								.setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
										dialog.dismiss();
	
										String deviceId = deviceIdField
												.getText().toString();
										String password = passwordField
												.getText().toString();
										
										// Same flag reset and set-password-only retry as the
										// themed dialog.
										addFriendDone = false;
										addFriendResult = false;
										accountInfoDone = false;
										accountInfoResult = false;
										recordDone = true;
										recordResult = true; 
										
										if (needSetPassword)
                                        {
                                            if (!passwordField
                                                .getText()
                                                .toString()
                                                .equals(
                                                		confirmPasswordField
                                                        .getText()
                                                        .toString()))
                                            {
	
                                                DeviceUtils2
                                                    .showToast(
                                                    		getBaseContext(),
                                                            getString(R.string.invalidconfirmpassword));
	
                                            } else
                                            {
                                                showProgress(getResources().getString(R.string.connecting_message));
                                                DeviceConfigTask task = new DeviceConfigTask(getBaseContext(),
                                                		AccountStore.getWrapper(), AccountStore.normalizeDeviceId(deviceId), password);
	
                                                task.execute();
                                            }
                                        }
	
										DeviceUtils2.hideKeyboard(
												getBaseContext(), deviceIdField);
									}
								})
								.setNegativeButton(
		                                getResources().getString(R.string.btn_cancel),
		                                new DialogInterface.OnClickListener()
		                                {
		                                    public void onClick(DialogInterface dialog, int which)
		                                    {
		                                        AddNewDeviceActivity.this.finish();
		                                    }
		                                }).create();
					infoDialog.show();
				}
			}
		}
	};
	/**
	 * Runs on a named worker thread. The flags are tested under waitLock before waiting, so a
	 * notify that came earlier is not missed. The wait lasts at most 300000 ms, and after a
	 * timeout the lookup runs anyway.
	 */
	final void fetchDeviceFromPurchase(final String deviceId, final String deviceName) {
		Thread fetchThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized(waitLock) {
						if(!onlineReceived && !xmppReceived) {
							Logger.info(TAG, "start waiting online or xmpp message" );
							waitLock.wait(300000); // wait online in max 5 mins
						}
					}
					// Every DeviceInfo is matched against deviceId case-insensitively. On a match,
					// AddCamera is broadcast with the map entry's name, did, feature, service and
					// status, and the screen finishes.
					LinkedHashMap deviceMap = PurchaseManager.getDeviceMap(true);
					if (deviceMap != null) {
						Collection deviceCollection = deviceMap.values();
						for (Object obj : deviceCollection) {
							DeviceInfo di = (DeviceInfo) obj;
							if (di != null) {
								if (deviceId.equalsIgnoreCase(di.sDeviceID)) {
									Intent in = new Intent(
											"com.arcsoft.closeli.AddCamera");
									in.putExtra("com.arcsoft.closeli.src", di.sDeviceID);
									in.putExtra("com.arcsoft.closeli.Title", di.sDeviceName);
									in.putExtra("com.arcsoft.closeli.did", di.sDid);
									in.putExtra("com.arcsoft.closeli.feature", di.sComment);
									in.putExtra("com.arcsoft.closeli.DvrServiceId", di.iServiceID);
									in.putExtra("com.arcsoft.closeli.DvrServiceName",
											di.sServiceName);
									in.putExtra("com.arcsoft.closeli.DvrStatus", di.iStatus);
									in.putExtra("com.arcsoft.closeli.ConfigResult", true);
									sendBroadcast(in);
	
									if (!finishing) {
										finishing = true;
										AddNewDeviceActivity.this.finish();
									}
									return;
								}
							}
						}
						// device not in the list: fall through to the failure report
					} else {
						// With no device map at all, AddCamera is still broadcast as a success,
						// carrying only the given id and name.
						Intent in = new Intent("com.arcsoft.closeli.AddCamera");
						in.putExtra("com.arcsoft.closeli.src", deviceId);
						in.putExtra("com.arcsoft.closeli.Title", deviceName);
						in.putExtra("com.arcsoft.closeli.ConfigResult", true);
						sendBroadcast(in);

						if (!finishing) {
							finishing = true;
							AddNewDeviceActivity.this.finish();
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached when the id is not in the map or an exception was thrown. The failure is
				// posted to the UI thread because it touches dialogs and views.
				handler.post(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						deviceIdField.requestFocus();
						showErrorDialog(getString(R.string.add_camera_failed));
						removeFriendAsync();
					}
				});
			}
		}, "GetDeviceListFromPurchase");
		fetchThread.start();

	}

	/**
	 * Compares only the last 12 characters, case-insensitively. For a 16-character id ending in
	 * AB12CD34EF56, the result is true only if some passed id and some friendMap key both contain
	 * AB12CD34EF56. Ids shorter than 12, or a null list, give false.
	 */
	final boolean isDeviceAdded(String deviceId) {
		if (deviceIds != null && deviceId != null && deviceId.length() >= 12) {
			String subDeviceId = deviceId.substring(deviceId
					.length() - 12);
			for (String id : deviceIds) {
				if (id.toLowerCase().contains(subDeviceId.toLowerCase())) {
					ConcurrentHashMap<String, String> friendMap = AccountStore.friendMap;
					if (friendMap != null) {
						for (String sid : friendMap.keySet()) {
							if (sid.toLowerCase().contains(
									subDeviceId.toLowerCase())) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	final void showProgress(final String message) {
		// Runs on the UI thread, so worker threads may call it. Each call stores a new dialog in
		// progressDialog, and setCancelable(false) overrides the cancelable flag passed to show.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog = ProgressDialog.show(AddNewDeviceActivity.this, null, message, true, true);
				progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
				progressDialog.setCancelable(false);
			}
		});
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			// The null check is repeated on the UI thread because an earlier queued dismissal may
			// have cleared the dialog before this one runs.
			runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				}
			);
		}
	}

	final void showErrorDialog(String msg) {
		// The themed AlertDialog.Builder constructor exists only from Honeycomb on, so older
		// levels use the plain one. Both dialogs are non-cancelable, and OK clears errorDialog.
		if (DeviceUtils2.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB)
		{
			errorDialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.warning))
				.setMessage(msg)
				.setPositiveButton(getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								errorDialog = null;
							}
						}).create();
			errorDialog.setCancelable(false);
			errorDialog.show();
		} else {
			errorDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
			.setTitle(getResources().getString(R.string.warning))
			.setMessage(msg)
			.setPositiveButton(getResources().getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							errorDialog = null;
						}
					})
					.create();
			errorDialog.setCancelable(false);
			errorDialog.show();
		}
	}
	PeerListener deviceListener = new PeerListener() {
		@Override
		public void onPeerConnected(String deviceId) {
			// Ignores every peer except the one whose id matches the normalized field text,
			// compared case-insensitively.
			String userEditText = deviceIdField.getText().toString();
			String normalListId = AccountStore.normalizeDeviceId(userEditText);
			if(TextUtils.isEmpty(normalListId) || !normalListId.equalsIgnoreCase(deviceId)){
				return;
			}
			synchronized (waitLock) {
				// The friend id has the literal backslash-40 sequence replaced by "@" before
				// comparing. Only a match with the current user id marks the device online and
				// wakes the fetch thread.
				String clientId = AccountStore.getFriendId(normalListId).replace("\\40", "@");
				if(AccountStore.getUserId(AddNewDeviceActivity.this) != null && AccountStore.getUserId(AddNewDeviceActivity.this).equalsIgnoreCase(clientId)) {
					onlineReceived = true;
					Logger.info(TAG, "received online message" );
	            	waitLock.notifyAll();
				}
			}
		}

		@Override
		public void onPeerDisconnected(String deviceId) {

		}

		@Override
		public void onEvent(EventType msgType, Object params) {
			switch(msgType) {
			case AddNewCamera: 
				// Any non-empty parameter counts as the AddNewCamera message and wakes the fetch
				// thread; the id is logged but not compared with the field.
				String newDeviceId = String.valueOf(params);
				if(!TextUtils.isEmpty(newDeviceId)) {
					Logger.error(TAG, "onAddNewCamera deviceId: " + newDeviceId );
					// received xmpp message
					synchronized(waitLock) {
						xmppReceived = true;
						Logger.info(TAG, "received xmpp message" );
						waitLock.notifyAll();
					}
				} else {
					Logger.error(TAG, "onAddNewCamera invalid deviceId: " + newDeviceId );
				}

				break;
			}
		}

		@Override
		public void onMessage(String deviceId, int status, Object param) {

		}
	};
}
