/*
 * Shows one camera's schedules of a single type, lets the user add, edit, or multi-select and
 * delete entries, and sends each resulting list to the camera. Edits come back from the add/edit
 * screen through onActivityResult, and deletions come from the confirm dialog; both pass a
 * candidate list to syncSchedules. When AppConfig.waitForScheduleResponse is false, that list is
 * applied at once and a snapshot is kept for rollback; when it is true, a progress dialog stays up
 * until the camera replies. The reply comes through a purchase-channel or XMPP callback, and on
 * success the list's string form is saved in SharedPrefs under the camera's source id. selectMode
 * and selectedCount drive which top bar and whether the add button are visible, and
 * setResultIntent hands the final list back to the caller.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppSender;

import java.text.DateFormat;
import java.util.ArrayList;

public class CameraSettingAutoTurnScheduleActivity extends BaseActivity {
	/**
	 * List shown and edited by this screen; applySchedules and the success callbacks replace its
	 * contents with clear and addAll rather than reassigning the field.
	 */
	ArrayList<ScheduleInfo> scheduleList;
	/**
	 * Shallow copy of scheduleList taken by applySchedules just before it replaces the contents;
	 * used to roll back when the camera rejects an optimistically applied list.
	 */
	ArrayList<ScheduleInfo> previousScheduleList;
	private DateFormat dateFormat;
	View deleteStateTopBar;
	View topBar;
	View addButton;
	TextView titleText;
	private ImageView selectedIcon;
	AlertDialog selectDialog;

	CameraInfo cameraInfo;
	/**
	 * Overwritten in onCreate from the intent; the value selects the titles, the result action and
	 * the request code.
	 */
	String scheduleType="com.arcsoft.closeli.ScheduleCameraTurnOnOff";
	ScheduleAdapter adapter = new ScheduleAdapter(this);
	/**
	 * Index of the row opened for editing, or -1 when the add button opened the editor;
	 * onActivityResult uses it to decide between replace/remove and append.
	 */
	int selectedPosition = -1;
	/**
	 * Count of rows flagged selected; every handler that changes flags updates it by hand, and
	 * title text is formatted from it.
	 */
	int selectedCount = 0;
	boolean selectMode = false;
	private boolean selectionPending = false;
	/**
	 * Created lazily by showProgress and set back to null by dismissProgress.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tablets are fixed to sensor landscape and phones to portrait.
		if(!DeviceUtils2.isPhone(this)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
		}

		setContentView(R.layout.camera_setting_auto_turn_schedule_on_off_list);		
		cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra(
				"com.arcsoft.closeli.src"));
		// For HemuPro the camera is looked up a second time by the same source id when the regular
		// lookup finds nothing.
		if (cameraInfo == null) {
			if (AppConfig.productType == ProductType.HemuPro) {
				cameraInfo = CameraManager.getInstance().findHemuCamera(getIntent().getStringExtra(
						"com.arcsoft.closeli.src"));
			}
		}

		// set data source
		scheduleList = getIntent().getParcelableArrayListExtra(
				"com.arcsoft.closeli.ScheduleList");
		// If the extra is missing this becomes null; every equalsIgnoreCase check on it is then
		// false, so no titles are set, the result action is empty and the request code is -1.
		scheduleType = getIntent().getStringExtra("com.arcsoft.closeli.ScheduleType");
		dateFormat = DeviceUtils2.getTimeFormat(this);

		initViews();
	}

	/**
	 * Wires the normal and delete-mode top bars, the delete confirmation, the footer add button
	 * and the row click handlers; updateTitles runs once here to fill the initial texts.
	 */
	private void initViews() {
		// build top bar
		topBar = findViewById(R.id.schedule_auto_turn_rl_top_bar);
		TextView backText = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_logo);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result must be set before finish so the caller receives the current list.
				setResultIntent();
				finish();
			}
		});

		// build delete state top bar
		deleteStateTopBar = findViewById(R.id.schedule_auto_turn_rl_delete_state_top_bar);
		titleText = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_delete_state_logo);
		selectedIcon = (ImageView) findViewById(R.id.schedule_auto_turn_iv_selected);
		titleText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectionPending = true;
				// For Closeli, tapping the delete-mode title shows the select/unselect popup when
				// anything is selected, otherwise selects every row.
				if(AppConfig.productType == ProductType.Closeli){
					if(selectedCount > 0){
						showSelectDialog();
					} else {
						DeviceUtils2.hideKeyboard(CameraSettingAutoTurnScheduleActivity.this, getCurrentFocus());
						for (int i = 0; i < scheduleList.size(); i++){
							scheduleList.get(i).setSelected(true);
						}
						selectedCount = scheduleList.size();
						titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
						adapter.notifyDataSetChanged();
					}
				}else if(AppConfig.productType == ProductType.HemuCamera 
						|| AppConfig.productType == ProductType.HemuPro){
					// Hemu behaviour: a partial selection (e.g. 1 of 3) shows the popup; all 3
					// selected clears every flag and leaves select mode; none selected selects all
					// 3.
					if(selectedCount > 0 && selectedCount < scheduleList.size()){
						showSelectDialog();
					}else{
						DeviceUtils2.hideKeyboard(CameraSettingAutoTurnScheduleActivity.this, getCurrentFocus());
						if(selectedCount == scheduleList.size()){
							for (int i = 0; i < scheduleList.size(); i++){
								scheduleList.get(i).setSelected(false);
							}
							selectedCount = 0;
							topBar.setVisibility(View.VISIBLE);
							deleteStateTopBar.setVisibility(View.GONE);
							addButton.setVisibility(View.VISIBLE);
							selectMode = false;
							adapter.notifyDataSetChanged();
						} else {
							for (int i = 0; i < scheduleList.size(); i++){
								scheduleList.get(i).setSelected(true);
							}
							selectedCount = scheduleList.size();
							titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
							adapter.notifyDataSetChanged();
						}
					}
				}else if(AppConfig.productType == ProductType.MrCool){
					// MrCool always selects every row, whatever is already selected.
					for (int i = 0; i < scheduleList.size(); i++){
						scheduleList.get(i).setSelected(true);
					}
					selectedCount = scheduleList.size();
					titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
					adapter.notifyDataSetChanged();
				}
			}
		});

		updateTitles(scheduleList);

		// delete button
		findViewById(R.id.schedule_auto_turn_delete_state_rl_delete)
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirmation dialog whose message shows how many entries will be removed.
				AlertDialog dialog = DialogFactory
						.createBuilder(CameraSettingAutoTurnScheduleActivity.this)
						.create();

				dialog.setTitle(getString(R.string.delete));
				dialog.setMessage(String
						.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_confirm),
								"" + selectedCount));
				dialog.setButton(AlertDialog.BUTTON_POSITIVE,
						getString(R.string.delete),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								// Builds the list to keep from unselected entries; with 4
								// schedules and rows 1 and 3 selected, rows 0 and 2 are sent to
								// syncSchedules.
								ArrayList<ScheduleInfo> list = new ArrayList<ScheduleInfo> ();
								for (int i = 0; i < scheduleList.size(); i++){
									if (!scheduleList.get(i).isSelected()) {
										list.add(scheduleList.get(i));
									} 
								}

								syncSchedules(list);
                                selectionPending = true;
								// Select mode is left at once, without waiting for the camera's
								// reply.
								topBar.setVisibility(View.VISIBLE);
								deleteStateTopBar.setVisibility(View.GONE);
								addButton.setVisibility(View.VISIBLE);
								selectMode = false;
							}
						});
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
						getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								// do nothing
							}
						});
				dialog.show();

			}
		});

		ListView list = (ListView) findViewById(R.id.schedule_auto_turn_lv_schedule_list);

		View btnAdd = LayoutInflater.from(this).inflate(
				R.layout.camera_setting_auto_turn_schedule_btn_add, null);

		// The add button is a list footer, so it always sits after the last schedule.
		list.addFooterView(btnAdd);
		list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		addButton = btnAdd.findViewById(R.id.ll_add_time_schedule);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 tells onActivityResult that a returned schedule is new and must be appended.
				selectedPosition = -1;
				Intent intent = new Intent(
						CameraSettingAutoTurnScheduleActivity.this,
						CameraSettingAddAndEditScheduleActivity.class);
				intent.putExtra("com.arcsoft.closeli.src",
						cameraInfo.getSrcId());
				intent.putExtra(
						"com.arcsoft.closeli.ScheduleList",
						scheduleList);
				intent.putExtra(
						"com.arcsoft.closeli.ScheduleType",
						scheduleType);
				startActivityForResult(intent, 0);                    
			}
		});

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In select mode a tap toggles the row's flag and swaps its cover/normal views
				// directly; when the count drops to 0 select mode is left.
				if (selectMode) {					
					if (!scheduleList.get(position).isSelected()) {
						selectedCount++;										
						titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
						scheduleList.get(position).setSelected(true);
						view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(View.VISIBLE);
						view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(View.GONE);
					}
					else {
						selectedCount--;
						titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
						scheduleList.get(position).setSelected(false);
						view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(View.GONE);
						view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(View.VISIBLE);
						if (selectedCount == 0) {
							topBar.setVisibility(View.VISIBLE);
							deleteStateTopBar.setVisibility(View.GONE);
							addButton.setVisibility(View.VISIBLE);
							selectMode = false;
						}												
					}

					adapter.notifyDataSetChanged();
				} else {
					// Outside select mode the tap opens the editor with this entry, the whole
					// list, the type and a 1-based position (row 2 is sent as 3).
					selectedPosition = position;
					Intent intent = new Intent(
							CameraSettingAutoTurnScheduleActivity.this,
							CameraSettingAddAndEditScheduleActivity.class);
					intent.putExtra("com.arcsoft.closeli.ScheduleInfo",
							scheduleList.get(position));
					intent.putExtra("com.arcsoft.closeli.src",
							cameraInfo.getSrcId());
					intent.putExtra(
							"com.arcsoft.closeli.ScheduleList",
							scheduleList);
					intent.putExtra(
							"com.arcsoft.closeli.ScheduleType",
							scheduleType);
					intent.putExtra(
							"com.arcsoft.closeli.SchedulePosition",
							selectedPosition + 1);
					startActivityForResult(intent, 0);
				}
			}

		});

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id)
			{
				// Long press enters select mode with the pressed row as the first selection, and
				// returns true only in that case.
				if (!selectMode) {
                    topBar.setVisibility(View.GONE);
                    deleteStateTopBar.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);						
                    selectedCount++;
                    selectMode = true;
                    titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
                    scheduleList.get(pos).setSelected(true);
                    adapter.notifyDataSetChanged();
					return true;
				}

                return false;
			}
		});
	}

	/**
	 * Picks the back label and the tip from the type, whether the list is empty and whether any
	 * entry is enabled; e.g. an alerts list of two disabled entries shows the items-disabled tip.
	 * Types other than alerts and camera on/off leave both texts unchanged.
	 */
	final void updateTitles(ArrayList<ScheduleInfo> list) {
		TextView text = (TextView) findViewById(R.id.schedule_auto_turn_tv_tips);
		TextView backText = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_logo);
		
		boolean hasEnabledItem = false;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).isEnabled()){
				hasEnabledItem = true;
				break;
			}
		}
		
		if("com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
			backText.setText(getString(R.string.notification_stop_schedule_title));
			
			if (list.size() > 0) {
				if (hasEnabledItem) {
					text.setText(getString(R.string.setting_schedule_alerts_on_off_list_title_has_items));
				} else {
					text.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_items_disabled));
				}
			} else {
				text.setText(getString(R.string.setting_schedule_alerts_on_off_list_title_without_items));
			}
		} else if ("com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
			backText.setText(getString(R.string.setting_schedule_auto_turn_on_off_schedule));
			
			if (list.size() > 0) {
				if (hasEnabledItem) {
					text.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_has_items));
				} else {
					text.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_items_disabled));
				}
			} else {
				text.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_without_items));
			}		
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before the default back handling closes the activity.
		setResultIntent();
		super.onBackPressed();
	}

	final void setResultIntent() {
		// The action tells the caller which schedule type the returned list belongs to; an
		// unrecognised type gives an empty action.
		Intent intent = new Intent();

		String intentAction = "";
		if ("com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
			intentAction = "com.arcsoft.closeli.ResultActionCameraOnSchedule";			
		}else if ("com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
			intentAction = "com.arcsoft.closeli.ResultActionAlertsSchedule";			
		}else if ("com.arcsoft.closeli.ScheduleMute".equalsIgnoreCase(scheduleType)) {
			intentAction = "com.arcsoft.closeli.ResultActionMuteSchedule";			
		}else if ("com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
			intentAction = "com.arcsoft.closeli.ResultActionCloudRecording";			
		}
		intent.setAction(intentAction);

		intent.putExtra("com.arcsoft.closeli.ScheduleList",
				scheduleList);
		setResult(RESULT_OK, intent);
	}

	// request code sent with the schedule command for each schedule type
	private int getRequestCode(){
		// A null or unrecognised type yields -1; the value sent here is the one replies are later
		// matched against as key or subtype.
		return "com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType) ?
				26 : 
					"com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType) ?
							35 : 
								"com.arcsoft.closeli.ScheduleMute".equalsIgnoreCase(scheduleType) ? 
										55 : 
											"com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType) ?
													65 : -1;
	}

	/**
	 * A null list is ignored. Otherwise the current list is snapshotted, replaced, persisted (an
	 * empty list is stored as an empty string), cleared of selection flags, and the title and
	 * count are refreshed.
	 */
	final void applySchedules(ArrayList<ScheduleInfo> list) {
		if (list != null) {
			previousScheduleList = (ArrayList<ScheduleInfo>) scheduleList.clone();
			scheduleList.clear();
			scheduleList.addAll(list);

			SharedPrefs sharedPrefs = SharedPrefs.open(getApplicationContext(),
					"GeneralInfo");
			if (scheduleList.size() > 0) {
				sharedPrefs
						.put(cameraInfo.getSrcId() + "com.arcsoft.closeli.ScheduleListString",
								scheduleList.toString()).commit();
			} else {
				sharedPrefs.put(
						cameraInfo.getSrcId() + "com.arcsoft.closeli.ScheduleListString", "")
						.commit();
			}

			for (int i = 0; i < scheduleList.size(); i++){
				scheduleList.get(i).setSelected(false);
			}

			updateTitles(scheduleList);

			selectedCount = 0;
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * In wait mode only the progress dialog is shown now and the list changes on success;
	 * otherwise the list is applied now and undone on failure. The request code is computed once
	 * and captured by both callbacks.
	 */
	final void syncSchedules(final ArrayList<ScheduleInfo> list) {
		if(AppConfig.waitForScheduleResponse) {
			showProgress();
		}else{
			applySchedules(list);
		}
		
		// The request goes over the purchase channel or over XMPP depending on
		// AppConfig.usePurchaseChannel.
		final int requestCode = getRequestCode();
		if(AppConfig.usePurchaseChannel){
			PurchaseManager.setScheduleList(cameraInfo.getSrcId(), requestCode, list, new PurchaseCallback() {
				@Override
				public void onResult(String from,
						int command,
						int key,
						Object value,
						int result) {
					
					// Replies arriving after the activity is closing or gone are dropped.
					if(isFinishing() || isDestroyed())
						return;
					
					// 1793 is the schedule command
					if (cameraInfo.getSrcId().equalsIgnoreCase(from)
							&& command == 1793
							&& key == requestCode) {						
						// Replies from another camera or for another command or key fall through
						// untouched, leaving any progress dialog up.
						dismissProgress();

						// On this path a zero result is treated as success. Any other result means
						// the camera rejected the schedule.
						if (result == 0) {
							// In optimistic mode applySchedules already replaced the list, so only
							// the preference write repeats here.
							if(AppConfig.waitForScheduleResponse) {
								scheduleList.clear();
								scheduleList.addAll(list);								
								adapter.notifyDataSetChanged();
							}

							SharedPrefs sharedPrefs = SharedPrefs.open(getApplicationContext(),
									"GeneralInfo");
							if (scheduleList.size() > 0) {
								sharedPrefs
								.put(cameraInfo.getSrcId() + "com.arcsoft.closeli.ScheduleListString",
										scheduleList.toString()).commit();
							} else {
								sharedPrefs.put(
										cameraInfo.getSrcId() + "com.arcsoft.closeli.ScheduleListString", "")
										.commit();
							}
						}else{
							// On this path a failure in wait mode only shows a toast and keeps the
							// old list; in optimistic mode the snapshot is restored without a
							// toast.
							if(AppConfig.waitForScheduleResponse) {
								DeviceUtils2.showToast(CameraSettingAutoTurnScheduleActivity.this, R.string.setting_failed);
							}else{
								// applySchedules snapshots again first, so after a rollback
								// previousScheduleList holds the rejected list.
								applySchedules(previousScheduleList);
							}
							
							for (int i = 0; i < scheduleList.size(); i++){
								scheduleList.get(i).setSelected(false);
							}

							adapter.notifyDataSetChanged();
						}

						// Titles and the count are refreshed for both outcomes once a matching
						// reply has arrived.
						updateTitles(scheduleList);
						selectedCount = 0;	
					}
				}
			});
		}else{
			XmppSender.send(cameraInfo.getSrcId(), new XmppCameraMessage(
					1793, requestCode,
					list), new XmppCallback() {
				
				@Override
				public void onResponse(String from,
						XmppMessage msg,
						XmppResponse response) {
					
					// Same filter as the purchase path, using the message type and subtype of the
					// response.
					if (cameraInfo.getSrcId().equalsIgnoreCase(from)
							&& response.getMessageType() == 1793
							&& response.getSubType() == requestCode) {						
						dismissProgress();
						
						// On this path, result 0 means success. Unlike the purchase path, the list
						// is replaced here whatever waitForScheduleResponse is; a failure rolls back
						// the list that the optimistic mode applied.
						if (response.getCode() == 0) {
							scheduleList.clear();
							scheduleList.addAll(list);								
							
							SharedPrefs sharedPrefs = SharedPrefs.open(getApplicationContext(),
									"GeneralInfo");
							if (scheduleList.size() > 0) {
								sharedPrefs
								.put(cameraInfo.getSrcId() + "com.arcsoft.closeli.ScheduleListString",
										scheduleList.toString()).commit();
							} else {
								sharedPrefs.put(
										cameraInfo.getSrcId() + "com.arcsoft.closeli.ScheduleListString", "")
										.commit();
							}
						}else{
							if (!AppConfig.waitForScheduleResponse) {
								applySchedules(previousScheduleList);
							}
							for (int i = 0; i < scheduleList.size(); i++){
								scheduleList.get(i).setSelected(false);
							}
							DeviceUtils2.showToast(CameraSettingAutoTurnScheduleActivity.this, R.string.setting_failed);
						}
						
						// The refresh runs after both outcomes so the rows reflect the cleared
						// selection flags.
						updateTitles(scheduleList);
						selectedCount = 0;
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * Shown with cancelable true and then made non-cancelable, so back cannot dismiss it; an
	 * existing dialog is shown again instead of creating another.
	 */
	private void showProgress(){
        if (progressDialog == null) {
        	progressDialog = ProgressDialog.show(this, null,
    				getString(R.string.connecting_message), true, true);
        	progressDialog.setCancelable(false);
        	progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        } else {
        	progressDialog.show();
        }
    }

    /**
     * The field is nulled so the next showProgress builds a new dialog; any exception from dismiss
     * is caught and printed.
     */
    final void dismissProgress(){
		try{
	        if (progressDialog != null){
	            progressDialog.dismiss();
	            progressDialog = null;
	        }
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is used for both the add and edit launches of the editor.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String intentAction = data.getAction();
				if (!TextUtils.isEmpty(intentAction)
						&& intentAction
						.equalsIgnoreCase("com.arcsoft.closeli.ResultActionScheduleRemove")) {
					// The remove action only applies to an opened row; -1 from the add button or
					// an out-of-range index is ignored.
					if (selectedPosition >= 0 && selectedPosition < scheduleList.size()) {
						// The edit is made on a copy so scheduleList stays unchanged until
						// syncSchedules applies it.
						ArrayList<ScheduleInfo> list = (ArrayList<ScheduleInfo>) scheduleList.clone();
						list.remove(selectedPosition);
						syncSchedules(list);
					}
				} else {
					ScheduleInfo schedule = data
							.getParcelableExtra("com.arcsoft.closeli.ScheduleInfo");
					ArrayList<ScheduleInfo> list = data
							.getParcelableArrayListExtra("com.arcsoft.closeli.ScheduleList");

					if (schedule != null) {
						ArrayList<ScheduleInfo> list2 = (ArrayList<ScheduleInfo>) scheduleList.clone();
						// With selectedPosition 2 in a list of 5, the old entry at 2 is removed
						// and the returned one inserted at 2, keeping 5 entries; with -1 the new
						// entry goes to the end.
						if (selectedPosition >= 0 && selectedPosition < scheduleList.size()) {
							list2.remove(selectedPosition);
							list2.add(selectedPosition, schedule);
						} else {
							list2.add(schedule);
						}
						syncSchedules(list2);
						// Titles reflect the candidate list at once, before the camera has
						// replied.
						updateTitles(list2);
					} else if (list != null) {
						syncSchedules(list);
						updateTitles(list);
					}
				}
			}
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press counts (repeat count 0). In select mode the key is consumed
		// without calling super, so onBackPressed does not run and the screen stays open while the
		// selection is cleared.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (selectMode) {
				for (int i = 0; i < scheduleList.size(); i++) {
					scheduleList.get(i).setSelected(false);
				}

				topBar.setVisibility(View.VISIBLE);
				deleteStateTopBar.setVisibility(View.GONE);
				addButton.setVisibility(View.VISIBLE);
				selectMode = false;
				selectedCount = 0;
				result = true;

				adapter.notifyDataSetChanged();
			}
		}

		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void showSelectDialog() {
        AlertDialog.Builder builder;
        // Before API 11 the builder has no theme argument, so the themed constructor is used only
        // from API 11 on.
        if(Build.VERSION.SDK_INT < 11){
        	builder = new AlertDialog.Builder(this);
        }else{
        	builder = new AlertDialog.Builder(this, R.style.PopupDialog);
        }

        selectDialog = builder.create(); 
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.camera_setting_select_unselect_dialog, null);
        // The custom view is set after show so it replaces the layout the alert dialog installs
        // when first shown.
        selectDialog.show();
        selectDialog.setContentView(v);
        selectDialog.setCanceledOnTouchOutside(true);

        DisplayMetrics dm = new DisplayMetrics();
        selectDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        WindowManager.LayoutParams p = selectDialog.getWindow().getAttributes();  
        p.x = 0;
        // Places the popup 48 dp below the top, rounded to pixels; at density 2.0 that is 96.5,
        // stored as 96.
        p.y = (int) (dm.density * 48 + 0.5f);  
        selectDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        selectDialog.getWindow().setAttributes(p);

        v.findViewById(R.id.camera_setting_select_unselect_dialog_tv_select).setOnClickListener(
        	new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Select-all marks every row and shows the full count in the title.
					for (int i = 0; i < scheduleList.size(); i++) {
						scheduleList.get(i).setSelected(true);
					}

					selectedCount = scheduleList.size();
					titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
					adapter.notifyDataSetChanged();
					selectDialog.dismiss();
				}
        	});

        v.findViewById(R.id.camera_setting_select_unselect_dialog_tv_unselect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DeviceUtils2.hideKeyboard(CameraSettingAutoTurnScheduleActivity.this, getCurrentFocus());
				// For Hemu and MrCool, unselect-all also leaves select mode; for Closeli it stays
				// in select mode with 0 shown in the title.
				if(AppConfig.productType == ProductType.HemuCamera || AppConfig.productType == ProductType.HemuPro || AppConfig.productType == ProductType.MrCool){
					for (int i = 0; i < scheduleList.size(); i++)
					scheduleList.get(i).setSelected(false);

					selectedCount = 0;

					topBar.setVisibility(View.VISIBLE);
					deleteStateTopBar.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
					selectMode = false;
				} else if(AppConfig.productType == ProductType.Closeli){
					for (int i = 0; i < scheduleList.size(); i++)
						scheduleList.get(i).setSelected(false);

					selectedCount = 0;
					titleText.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
				}

				adapter.notifyDataSetChanged();
				selectDialog.dismiss();			
			}
        });        
	}
}
