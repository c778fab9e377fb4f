/*
 * Shows and edits one camera's list of time schedules of a single kind (camera on/off, alerts,
 * mute or cloud recording). On phones with geofence support it also offers a location-based
 * toggle. onCreate resolves the camera and reads the list and schedule type from the intent, then
 * builds the views; where geofencing applies, it loads the server's LBS status lists in the
 * background, and refreshUi then reconciles the location switch with the locally stored geofence.
 * Results from the add/edit, choose-location and manage-location screens arrive in
 * onActivityResult, and schedule changes are sent as a whole new list by saveSchedules over either
 * the purchase channel or XMPP. Leaving through the back label, back key or load-failure dialog
 * calls returnResult, so the caller receives the current list with an action chosen by schedule
 * type.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.LBSStatusInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.geofence.Geofence;
import com.arcsoft.closeli.geofence.GeofenceAction;
import com.arcsoft.closeli.geofence.GeofenceClient;
import com.arcsoft.closeli.geofence.GeofenceManager;
import com.arcsoft.closeli.geofence.GeofenceRequestMode;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.Ret_GetLBSStatusList;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSettingScheduleActivity extends BaseActivity {

    TextView locationText;
    LinearLayout locationContent;
    SettingsSwitch locationSwitch;
    /**
     * Last address shown for this camera's geofence, kept so it can be handed to the
     * manage-location screen.
     */
    String address;
    View locationController;
    private View locationContainer;

    /**
     * Replaced in onCreate by the intent extra, which may be null. Every comparison calls
     * equalsIgnoreCase on the constant, so a null type matches no branch instead of throwing.
     */
    String scheduleType = "com.arcsoft.closeli.ScheduleCameraTurnOnOff";
    CameraInfo cameraInfo;
    DateFormat timeFormat;
    /**
     * Changed in place (clear plus addAll) rather than reassigned, so anything holding this list
     * sees updates; returned to the caller by returnResult.
     */
    ArrayList<ScheduleInfo> schedules;
    /**
     * Copy of the list taken just before an immediate (non-waiting) update, used to roll back when
     * the camera reports failure.
     */
    ArrayList<ScheduleInfo> savedSchedules;
    private View noScheduleView;
    ScheduleAdapter scheduleAdapter = new ScheduleAdapter(this);

    /**
     * -1 means the child screen is adding a new schedule; otherwise it is the row being edited or
     * removed. It is reset after each result.
     */
    int selectedIndex = -1;

    /**
     * Created lazily by showProgress and set to null on dismiss, so the next showProgress builds a
     * fresh dialog.
     */
    private ProgressDialog progressDialog;

    // === for geofence detection ===
    GeofenceManager geofenceManager;
    /**
     * This client's server LBS record for the current schedule type. It stays null until
     * updateCurrentLbs finds one or onActivityResult creates one after a location is chosen.
     */
    Ret_GetLBSStatusList currentLbsStatus;
    /**
     * Records of every client for this camera, appended once per successful load and used to
     * detect whether another device already holds location control for this type.
     */
    ArrayList<LBSStatusInfo> allClientLbsInfos = new ArrayList<LBSStatusInfo>();
    /**
     * Main-thread handler used to run refreshUi after the load task has finished.
     */
    Handler handler = new Handler();
    /**
     * Geofence request state is kept in fields so that, after a Play services connection problem
     * is resolved (request code 9000), the same removal can be issued again.
     */
    private List<String> geofenceIds;
    private GeofenceClient geofenceClient;
    private GeofenceAction geofenceAction;
    private GeofenceRequestMode geofenceRequestMode;
    private GeofenceReceiver geofenceReceiver;
    private IntentFilter geofenceFilter;

    private final String[] supportedLocales = { "zh-cn", "zh-tw", "zh-hk", "ja-jp" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-phone devices are locked to sensor landscape, phones to portrait.
        if (!DeviceUtils2.isPhone(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The camera is looked up by the source id extra, with a second lookup for one product
        // type; if both fail, the screen closes before any view is inflated.
        cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.arcsoft.closeli.src"));
        if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
            cameraInfo = CameraManager.getInstance().findHemuCamera(getIntent().getStringExtra("com.arcsoft.closeli.src"));
        }
        if (cameraInfo == null) {
            DeviceUtils2.showToast(this, getString(R.string.change_email_unknow_error));
            finish();
            return;
        }
        setContentView(R.layout.camera_setting_schedule);

        // === for geofence detection ===
        geofenceManager = new GeofenceManager(this);
        geofenceClient = new GeofenceClient(this);
        geofenceReceiver = new GeofenceReceiver(this);
        // Filter for the geofence receiver; it is registered in onResume and unregistered in
        // onPause, and only under the same phone-plus-geofence condition.
        geofenceFilter = new IntentFilter();
        geofenceFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED");
        geofenceFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED");
        geofenceFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR");
        geofenceFilter.addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES");
        // === end for geofence ===

        schedules = getIntent().getParcelableArrayListExtra("com.arcsoft.closeli.ScheduleList");
        // The type must be set before setupViews, which picks labels by it, and before
        // styleForRegion, which reads schedules.size().
        scheduleType = getIntent().getStringExtra("com.arcsoft.closeli.ScheduleType");
        // Rebuilt in onResume, where it also gets the camera's time zone.
        timeFormat = DeviceUtils2.getTimeFormat(this);

        setupViews();

        // === for geofence detection ===
        if (AppConfig.supportGeofence && DeviceUtils2.isPhone(this)) {
            loadLbsStatusList();
        }
        // === end for geofence detection ===
    }

    /**
     * Loading runs as two server calls on a background thread. The first fetches this device's
     * records for the camera, and updateCurrentLbs picks the one matching the schedule type. Only
     * if that succeeds is the list fetched again without a device id, and those entries feed
     * allClientLbsInfos. A null from either call leads to the retry dialog.
     */
    final void loadLbsStatusList() {
        // Shown on the calling thread; onPostExecute dismisses it whether or not the load
        // succeeded.
        showProgress();
        Logger.info("Geofence Detection", "enter loadingLBSStatusList");
        new android.os.AsyncTask<Void, Void, Ret_GetLBSStatusList[]>() {
            @Override
            protected Ret_GetLBSStatusList[] doInBackground(Void... params) {
                Ret_GetLBSStatusList[] ret = null;
                String devId = AccountStore.getDeviceId(CameraSettingScheduleActivity.this);
                Ret_GetLBSStatusList[] assocInfos = PurchaseManager.getLbsStatusList(cameraInfo.getSrcId(), devId);
                if (assocInfos != null) {
                    // Runs on the background thread, so currentLbsStatus is written there before
                    // onPostExecute reads it through refreshUi.
                    updateCurrentLbs(assocInfos);
                    ret = PurchaseManager.getLbsStatusList(cameraInfo.getSrcId(), null);
                } else {
                    Logger.info("Geofence Detection", "get current camera lbs list = null");
                }
                // Stays null when the first call returned null, which makes onPostExecute show the
                // failure dialog.
                return ret;
            }

            protected void onPostExecute(Ret_GetLBSStatusList[] result) {
                dismissProgress();
                if (result != null) {
                    Logger.info("Geofence Detection", "get all client LBS list done, len=" + result.length);
                    for (int j = 0; j < result.length; j++) {
                        Logger.info("Geofence Detection", "all client: i=" + j + ", devId=" + result[j].deviceId
                                + ", clientId=" + result[j].clientDevId + ", name=" + result[j].clientDevName
                                + ", type=" + result[j].LBSTypes + ", status=" + result[j].status + ", enable="
                                + result[j].enable);

                        // Each server record is copied field by field into an LBSStatusInfo, the
                        // form passed to the manage-location screen.
                        LBSStatusInfo info = new LBSStatusInfo();
                        info.setDeviceId(result[j].deviceId);
                        info.setClientDevId(result[j].clientDevId);
                        info.setClientDevName(result[j].clientDevName);
                        info.setLbsType(result[j].LBSTypes);
                        info.setStatus(result[j].status);
                        info.setEnabled(result[j].enable);

                        allClientLbsInfos.add(info);
                    }
                    // Posted, so refreshUi runs in a later pass of the main loop after
                    // onPostExecute returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshUi();
                        }
                    });
                } else {
                    showLoadFailedDialog();
                }
            }
        }.execute();
    }

    /**
     * Reconciles the server and local states. If the server has this client enabled for this type
     * but no local geofence with an address exists, the server record is disabled without an error
     * toast; otherwise the switch is turned on and the address shown. If the server does not have
     * it enabled but a local geofence is active for this type, that geofence is removed. Finally,
     * another client's enabled record for this type turns the switch on with a generic
     * location-set text.
     */
    final void refreshUi() {
        Geofence geofence = geofenceManager.getGeofence(cameraInfo.getSrcId());
        if (currentLbsStatus != null && currentLbsStatus.enable) {
            if (geofence == null || TextUtils.isEmpty(geofence.getAddress())) {
                Logger.info("Geofence Detection", "refreshUI, disableLBSStatusTask");
                disableLbsStatus(currentLbsStatus, false);
            } else {
                locationSwitch.setChecked(true, false);
                locationContent.setVisibility(View.VISIBLE);
                locationText.setText(geofence.getAddress());
                address = geofence.getAddress();
                Logger.info("Geofence Detection", "refreshUI, Schedule Activity set Address: " + geofence.getAddress());
            }
        } else {
            if (geofence != null && isGeofenceActive(geofence)) {
                Logger.info("Geofence Detection", "refreshUI, removeGeofence");
                removeGeofence();
            }
        }

        if (hasOtherClientLbs(allClientLbsInfos)) {
            if (!locationSwitch.isChecked()) {
                locationSwitch.setChecked(true, false);
                locationContent.setVisibility(View.VISIBLE);
                locationText.setText(getString(R.string.location_set));
            }
        }
    }

    /**
     * The mute type has no geofence flag, so it never counts as active.
     */
    private boolean isGeofenceActive(Geofence geofence) {
        return (geofence.isCameraEnabled() && "com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) ||
                (geofence.isAlertEnabled() && "com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) ||
                (geofence.isRecordingEnabled() && "com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType));
    }

    /**
     * Maps server LBS types to schedule types: "1" on/off, "3" alerts, "2" cloud recording. For
     * example, "3" with the alerts type returns true, "3" with on/off returns false, and mute
     * never matches.
     */
    private boolean isLbsTypeMatch(String LBSType) {
        return ("1".equals(LBSType) && "com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType))
                || ("3".equals(LBSType) && "com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType))
                || ("2".equals(LBSType) && "com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType));
    }

    /**
     * Returns true at the first enabled entry whose client id differs, ignoring case, from this
     * device's id and whose type matches the schedule type. For example, with entries [this
     * device, enabled, "1"] and [other device, enabled, "1"] under on/off, the first is skipped
     * and the second returns true. A null or empty list gives false.
     */
    private boolean hasOtherClientLbs(ArrayList<LBSStatusInfo> clientLBSList) {
        if (clientLBSList != null) {
            int psize = clientLBSList.size();
            String devId = AccountStore.getDeviceId(this);
            for (int i = 0; i < psize; i++) {
                LBSStatusInfo info = clientLBSList.get(i);
                if (info != null) {
                    Logger.info("Geofence Detection", "hasOtherClientLBS, i=" + i + ", size=" + psize + ", enable="
                            + info.isEnabled() + ", lbsType=" + info.getLbsType() + ", devId=" + info.getClientDevId()
                            + ", mac=" + devId);
                }
                if (info != null && info.isEnabled() && (!info.getClientDevId().equalsIgnoreCase(devId))
                        && isLbsTypeMatch(info.getLbsType())) {
                    Logger.info("Geofence Detection", "hasOtherClientLBS return true");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts the schedule type to an LBS type and takes the first record with that type. For
     * mute or an unknown type the default "1" is searched. If nothing matches, currentLbsStatus is
     * left as it was.
     */
    private void updateCurrentLbs(Ret_GetLBSStatusList[] list) {
        if (list != null) {
            String type = "1";
            if ("com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
                type = "1";
            } else if ("com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                type = "3";
            } else if ("com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                type = "2";
            }

            for (int j = 0; j < list.length; j++) {
                Logger.info("Geofence Detection", "current camera: j=" + j + ", length=" + list.length + ", devId="
                        + list[j].deviceId + ", clientId=" + list[j].clientDevId + ", clientName="
                        + list[j].clientDevName + ", types=" + list[j].LBSTypes + ", status=" + list[j].status
                        + ", enable=" + list[j].enable);
            }
            for (int k = 0; k < list.length; k++) {
                if (type.equals(list[k].LBSTypes)) {
                    currentLbsStatus = list[k];
                    break;
                }
            }
        }
    }

    private void setupViews() {
        // The back label behaves like the back key: it hands the list to the caller before
        // finishing.
        TextView backLogo = (TextView) findViewById(R.id.schedule_tv_back_logo);
        backLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });

        findViewById(R.id.schedule_rl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both add entries clear the selection so the returned schedule is appended. All
                // child screens use request code 0 and are told apart by the result action.
                selectedIndex = -1;
                Intent intent = new Intent(CameraSettingScheduleActivity.this,
                        CameraSettingAddAndEditScheduleActivity.class);
                intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
                startActivityForResult(intent, 0);
            }

        });

        // Labels and tips follow the schedule type; an unknown type leaves the layout's defaults.
        if ("com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            backLogo.setText(getString(R.string.setting_camera_off_at));
            ((TextView) findViewById(R.id.schedule_tv_tips)).setText(R.string.setting_schedule_turn_on_off_tips);
            ((TextView) findViewById(R.id.schedule_location_tv_tips))
                    .setText(R.string.setting_schedule_location_turn_on_off_tips);
        } else if ("com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            if (AppConfig.useNotificationStopText) {
                backLogo.setText(getString(R.string.notification_stop));
            } else {
                backLogo.setText(getString(R.string.setting_alerts_off_at));
            }
            ((TextView) findViewById(R.id.schedule_tv_tips)).setText(R.string.setting_schedule_alerts_tips);
            ((TextView) findViewById(R.id.schedule_location_tv_tips))
                    .setText(R.string.setting_schedule_location_alerts_tips);
        } else if ("com.arcsoft.closeli.ScheduleMute".equalsIgnoreCase(scheduleType)) {
            backLogo.setText(getString(R.string.setting_sound_off_at));
            ((TextView) findViewById(R.id.schedule_tv_tips)).setText(R.string.setting_schedule_sound_tips);
            ((TextView) findViewById(R.id.schedule_location_tv_tips))
                    .setText(R.string.setting_schedule_location_sound_tips);
        } else if ("com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
            backLogo.setText(getString(R.string.setting_recording_off_at));
            ((TextView) findViewById(R.id.schedule_tv_tips))
                    .setText(R.string.setting_schedule_cloud_recording_on_off_tips);
            ((TextView) findViewById(R.id.schedule_location_tv_tips))
                    .setText(R.string.setting_schedule_location_recording_tips);
        }

        ListView scheduleListView = (ListView) findViewById(R.id.schedule_lv_schedule_list);
        LayoutInflater inflater = LayoutInflater.from(this);

        // The add row sits in a list footer, so it scrolls with the schedule rows.
        View footerView = inflater.inflate(R.layout.camera_setting_schedule_listview_footer, null);
        scheduleListView.addFooterView(footerView);

        // add
        LinearLayout addTimeSchedule = (LinearLayout) footerView.findViewById(R.id.ll_add_time_schedule);
        addTimeSchedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedIndex = -1;
                Intent intent2 = new Intent(CameraSettingScheduleActivity.this,
                        CameraSettingAddAndEditScheduleActivity.class);
                intent2.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
                startActivityForResult(intent2, 0);

            }

        });

        scheduleListView.setAdapter(scheduleAdapter);
        scheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                // The row position is used directly as the index into schedules, and the existing
                // entry is sent for editing.
                selectedIndex = position;
                Intent intent = new Intent(CameraSettingScheduleActivity.this,
                        CameraSettingAddAndEditScheduleActivity.class);
                intent.putExtra("com.arcsoft.closeli.ScheduleInfo", schedules.get(selectedIndex));
                intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
                startActivityForResult(intent, 0);
            }

        });

        noScheduleView = findViewById(R.id.schedule_rl_no_schedule);
        noScheduleView.setVisibility(View.GONE);

        // === for geofence detection ===
        locationContainer = findViewById(R.id.schedule_ll_location_container);
        locationController = findViewById(R.id.schedule_ll_location_controller);
        View grayLine = findViewById(R.id.schedule_ll_time);

        if (AppConfig.supportGeofence && DeviceUtils2.isPhone(this)) {
            locationContainer.setVisibility(View.VISIBLE);
            grayLine.setVisibility(View.VISIBLE);

            locationContent = (LinearLayout) findViewById(R.id.schedule_ll_location_content);
            locationContent.setVisibility(View.GONE);

            // If no other client controls location for this type, the chooser opens, but only when
            // Play services are available. Otherwise the manage screen opens with every client's
            // records and the current address.
            locationContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (allClientLbsInfos == null) {
                        Logger.info("Geofence Detection", "ll_content onClick: mAllClientLBSInfos = null");
                    } else {
                        Logger.info("Geofence Detection", "ll_content onClick: mAllClientLBSInfos.size() = "
                                + allClientLbsInfos.size());
                    }
                    if (!hasOtherClientLbs(allClientLbsInfos)) {
                        if (checkPlayServices()) {
                            Intent intent = new Intent();
                            intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
                            intent.putExtra("com.arcsoft.closeli.ScheduleType", scheduleType);
                            intent.setClass(CameraSettingScheduleActivity.this, CameraSettingChooseLocationActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("com.arcsoft.closeli.src", cameraInfo.getSrcId());
                        intent.putExtra("com.arcsoft.closeli.ScheduleType", scheduleType);
                        intent.putExtra("com.arcsoft.closeli.LBSStatusList", allClientLbsInfos);
                        intent.putExtra("address", address);
                        intent.setClass(CameraSettingScheduleActivity.this, CameraSettingManageLocationActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }

            });

            locationText = (TextView) findViewById(R.id.schedule_tv_location);
            locationSwitch = (SettingsSwitch) findViewById(R.id.schedule_location_ss_switcher);
            locationSwitch.setClickable(true);
            // Turning the switch on only reveals the row. The empty text set when no other client
            // holds it is what onActivityResult later tests to decide that no address was chosen.
            // Turning it off hides the row and removes the geofence for this type.
            locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked) {
                        locationContent.setVisibility(View.VISIBLE);
                        if (hasOtherClientLbs(allClientLbsInfos)) {
                            locationText.setText(getString(R.string.location_set));
                        } else {
                            locationText.setText("");
                        }
                    } else {
                        locationContent.setVisibility(View.GONE);
                        removeGeofence();
                    }
                }
            });
        } else {
            grayLine.setVisibility(View.GONE);
            locationContainer.setVisibility(View.GONE);
        }
        // Also re-run after a confirmed save, because the add row's visibility depends on the list
        // size.
        styleForRegion();
        // === end for geofence detection ===
    }

    // === for geofence detection ===
    protected void removeGeofence() {
        Geofence geofence = geofenceManager.getGeofence(cameraInfo.getSrcId());
        if (geofence != null) {
            if ("com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
                geofence.setCameraEnabled(false);
            } else if ("com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                geofence.setAlertEnabled(false);
            } else if ("com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                geofence.setRecordingEnabled(false);
            }
            Logger.info("Geofence Detection", "removeGeofence: camera " + geofence.isCameraEnabled() + ", recording "
                    + geofence.isRecordingEnabled() + ", alert " + geofence.isAlertEnabled());

            if (!geofence.isCameraEnabled() && !geofence.isRecordingEnabled() && !geofence.isAlertEnabled()) {
                // remove geofence
            } else {
                geofenceManager.updateGeofence(cameraInfo.getSrcId(), geofence);
                if (currentLbsStatus != null && currentLbsStatus.enable) {
                    disableLbsStatus(currentLbsStatus, true);
                }
                return;
            }
        }

        // remove geofence
        showProgress();
        // Stored so the request code 9000 branch of onActivityResult can repeat the same removal.
        geofenceAction = GeofenceAction.REMOVE;
        geofenceIds = Collections.singletonList(cameraInfo.getSrcId());
        geofenceRequestMode = GeofenceRequestMode.LIST;
        if (checkPlayServices()) {
            try {
                geofenceClient.removeGeofences(geofenceIds);
                Logger.info("Geofence Detection", "remove geofence");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                dismissProgress();
            } catch (UnsupportedOperationException e) {
                dismissProgress();
                DeviceUtils2.showToast(this,
                        getString(R.string.remove_geofences_already_requested_error));
            }
        } else {
            dismissProgress();
        }
    }

    /**
     * Returns true only for a SUCCESS status. Otherwise Play services' own error dialog is shown
     * when one exists for the status, and the caller skips its action.
     */
    final boolean checkPlayServices() {
        boolean isSupported = false;
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == status) {
            Logger.debug("Geofence Detection", "Location Services is available");
            isSupported = true;
        } else {
            // if google play service not installed, show something here.
            Dialog errDialog = GooglePlayServicesUtil.getErrorDialog(status, this, 0);

            if (null != errDialog) {
                errDialog.show();
            }
        }
        return isSupported;
    }

    @Override
    public void onResume() {
        // === for geofence detection ===
        if (AppConfig.supportGeofence && DeviceUtils2.isPhone(this)) {
            LocalBroadcastManager.getInstance(this).registerReceiver(geofenceReceiver, geofenceFilter);
        }

        // The format is rebuilt and put in the camera's time zone so schedule times read as
        // camera-local, and the adapter is refreshed to redraw with it.
        timeFormat = DeviceUtils2.getTimeFormat(this);
        if (cameraInfo != null)
            timeFormat.setTimeZone(java.util.TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
        if (scheduleAdapter != null) {
            scheduleAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // === for geofence detection ===
        if (AppConfig.supportGeofence && DeviceUtils2.isPhone(this)) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(geofenceReceiver);
        }
        super.onPause();
    }

    /**
     * Maps the schedule type to the subtype sent with command 1793 and checked in its reply; an
     * unknown type gives -1.
     */
    private int getScheduleCode() {

        int code = -1;
        if ("com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            code = 0x1A;
        } else if ("com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            code = 0x23;
        } else if ("com.arcsoft.closeli.ScheduleMute".equalsIgnoreCase(scheduleType)) {
            code = 0x37;
        } else if ("com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
            code = 65;
        }
        return code;
    }

    /**
     * Applies a non-null list to the shown one in place, keeping the adapter's list reference and
     * a copy of the list it replaces (savedSchedules); null is ignored.
     */
    final void updateSchedules(ArrayList<ScheduleInfo> schedules) {

        if (schedules != null) {
            savedSchedules = new ArrayList<ScheduleInfo>(this.schedules);
            this.schedules.clear();
            this.schedules.addAll(schedules);
        }
    }

    /**
     * Operates in two modes. With waitForScheduleResponse, a progress dialog is shown and the list
     * only changes after a success reply. Otherwise the list is applied at once through
     * updateSchedules and restored from savedSchedules on failure. The whole new list is sent
     * either way.
     */
    final void saveSchedules(final ArrayList<ScheduleInfo> schedules) {

        if (AppConfig.waitForScheduleResponse) {
            showProgress();
        } else {
            updateSchedules(schedules);
        }

        final int scheduleCode = getScheduleCode();

        if (AppConfig.usePurchaseChannel) {
            PurchaseManager.setScheduleList(cameraInfo.getSrcId(), scheduleCode, schedules, new PurchaseCallback() {
                @Override
                public void onResult(String src, int command, int ref, Object value, int code) {

                    // Replies are ignored once the activity is going away, and also when they are
                    // for another camera, another command or another schedule code.
                    if (isDestroyed() || isFinishing())
                        return;

                    if (!cameraInfo.getSrcId().equalsIgnoreCase(src)
                            || command != 1793 || ref != scheduleCode)
                        return;

                    dismissProgress();
                    // In immediate mode a success needs no change, because the list was already
                    // applied.
                    if (code == 0) {
                        if (AppConfig.waitForScheduleResponse) {
                            CameraSettingScheduleActivity.this.schedules.clear();
                            CameraSettingScheduleActivity.this.schedules.addAll(schedules);
                            scheduleAdapter.notifyDataSetChanged();
                            styleForRegion();
                        }
                    } else {
                        // In waiting mode a failure only shows a toast, since nothing was applied;
                        // in immediate mode the earlier list is restored without a toast.
                        if (AppConfig.waitForScheduleResponse) {
                            DeviceUtils2.showToast(CameraSettingScheduleActivity.this, R.string.setting_failed);
                        } else {
                            updateSchedules(savedSchedules);
                        }
                        scheduleAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Sends message type 1793 with the schedule code as subtype; the response filter below
            // checks both.
            XmppSender.send(cameraInfo.getSrcId(), new XmppCameraMessage(1793,
                    scheduleCode, schedules), new XmppCallback() {

                @Override
                public void onResponse(String src, XmppMessage message, XmppResponse response) {

                    // The XMPP path replaces the list on result 0; on any other result a toast is
                    // shown and the list that the immediate mode applied is put back.
                    if (!cameraInfo.getSrcId().equalsIgnoreCase(src))
                        return;

                    if (response.getMessageType() == 1793
                            && response.getSubType() == scheduleCode) {
                        dismissProgress();
                        if (response.getCode() == 0) {

                            CameraSettingScheduleActivity.this.schedules.clear();
                            CameraSettingScheduleActivity.this.schedules.addAll(schedules);

                        } else {

                            if (!AppConfig.waitForScheduleResponse) {
                                updateSchedules(savedSchedules);
                            }
                            DeviceUtils2.showToast(CameraSettingScheduleActivity.this, R.string.setting_failed);
                        }

                        scheduleAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Request code 0 serves three child screens, told apart by the result action: a chosen
     * location, a removal, or otherwise an added or edited schedule.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String action = data.getAction();

                if (!TextUtils.isEmpty(action)
                        && action.equalsIgnoreCase("com.arcsoft.closeli.ResultActionScheduleLocation")) {
                    // === for geofence detection ===
                    String address = data.getStringExtra("com.arcsoft.closeli.Location");
                    Logger.info("Geofence Detection", "onActivityResult: address=" + address
                            + ", tv_location.getText()=" + locationText.getText());
                    // No new address and nothing shown means no location was chosen, so the switch
                    // is unchecked and the row hidden without removing any geofence.
                    if (TextUtils.isEmpty(address) && TextUtils.isEmpty(locationText.getText().toString())) {
                        locationSwitch.setChecked(false, false);
                        locationContent.setVisibility(View.GONE);
                    } else {
                        // An empty new address keeps the shown text. For example, a manage screen
                        // returning no address keeps the generic location-set text as the address.
                        if (TextUtils.isEmpty(address)) {
                            address = locationText.getText().toString();
                        }

                        locationText.setText(address);
                        this.address = address;
                        String lbsType = "1";
                        if ("com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
                            lbsType = "1";
                        } else if ("com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                            lbsType = "3";
                        } else if ("com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                            lbsType = "2";
                        }

                        // The record is created or overwritten locally to mark this client as
                        // enabled for this type. Nothing is sent to the server here, and
                        // allClientLbsInfos is not updated.
                        if (currentLbsStatus == null) {
                            currentLbsStatus = new Ret_GetLBSStatusList();
                        }
                        // new add LbsStatus
                        currentLbsStatus.deviceId = cameraInfo.getSrcId();
                        currentLbsStatus.clientDevId = AccountStore.getDeviceId(this);
                        // The client name is the device model followed by the account name in
                        // parentheses.
                        currentLbsStatus.clientDevName = Build.MODEL + "(" + AccountStore.getAccountName(this) + ")";
                        currentLbsStatus.LBSTypes = lbsType;
                        currentLbsStatus.enable = true;
                    }

                    // === end for geofence ===
                } else if (!TextUtils.isEmpty(action)
                        && action.equalsIgnoreCase("com.arcsoft.closeli.ResultActionScheduleRemove")) {
                    // The removal works on a clone, so schedules itself only changes through
                    // saveSchedules.
                    if (selectedIndex >= 0 && selectedIndex < schedules.size()) {
                        ArrayList<ScheduleInfo> schedules2 = (ArrayList<ScheduleInfo>) schedules.clone();
                        schedules2.remove(selectedIndex);
                        saveSchedules(schedules2);

                    }
                } else {
                    ScheduleInfo scheduleInfo = data.getParcelableExtra("com.arcsoft.closeli.ScheduleInfo");
                    if (scheduleInfo != null) {
                        // With a valid selection, the entry is replaced at the same index; for
                        // example, index 1 of 3 is removed and the new one inserted at 1, keeping
                        // the size at 3. With selectedIndex -1, it is appended.
                        ArrayList<ScheduleInfo> schedules2 = (ArrayList<ScheduleInfo>) schedules.clone();
                        if (selectedIndex >= 0 && selectedIndex < schedules.size()) {
                            schedules2.remove(selectedIndex);
                            schedules2.add(selectedIndex, scheduleInfo);
                        } else {
                            schedules2.add(scheduleInfo);
                        }

                        saveSchedules(schedules2);
                    }
                }

            }
            // Reset after every request 0 result, including cancellations, so a later add is not
            // mistaken for an edit.
            selectedIndex = -1;
        } else if (requestCode == 9000) {
            if (resultCode == RESULT_OK) {
                // After a connection problem is resolved, the in-progress mark is cleared first,
                // then a list-mode removal is retried with the stored ids.
                if (GeofenceAction.REMOVE == geofenceAction) {
                    geofenceClient.setInProgress(false);

                    if (GeofenceRequestMode.LIST == geofenceRequestMode) {
                        Logger.error("Geofence Detection", "CONNECTION_FAILURE_RESOLUTION_REQUEST remove");
                        geofenceClient.removeGeofences(geofenceIds);
                    }
                }
            } else {
                Logger.debug("Geofence Detection", "Google Play services: unable to resolve connection error.");
            }
        } else {
            selectedIndex = -1;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key is handled on key-up, where the list is returned before finishing and the
        // event is consumed; other keys go to the default handling.
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    private void showProgress() {

        if (progressDialog == null) {
            // Created cancelable, then made non-cancelable, so the user cannot close it while a
            // request is pending.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        } else {
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        try {
            // Any exception from dismissing is only logged.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result action is chosen by schedule type and is empty for an unknown type. The list
     * returned is the current schedules, after any confirmed or immediate changes.
     */
    final void returnResult() {
        Intent data = new Intent();
        String retAction = "";
        if ("com.arcsoft.closeli.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            retAction = "com.arcsoft.closeli.ResultActionCameraOnSchedule";
        } else if ("com.arcsoft.closeli.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            retAction = "com.arcsoft.closeli.ResultActionAlertsSchedule";
        } else if ("com.arcsoft.closeli.ScheduleMute".equalsIgnoreCase(scheduleType)) {
            retAction = "com.arcsoft.closeli.ResultActionMuteSchedule";
        } else if ("com.arcsoft.closeli.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
            retAction = "com.arcsoft.closeli.ResultActionCloudRecording";
        }
        data.setAction(retAction);
        data.putExtra("com.arcsoft.closeli.ScheduleList", this.schedules);
        setResult(RESULT_OK, data);
    }

    // === for geofence detection ===
    final void disableLbsStatus(final Ret_GetLBSStatusList info, final boolean showError) {
        // disable old LBS
        showProgress();
        if (info != null) {
            new android.os.AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {

                    Logger.info("Geofence Detection", "disableLBSStatusTask, devId=" + info.clientDevId
                            + ", name=" + info.clientDevName + ", type=" + info.LBSTypes);
                    return PurchaseManager.setLbsStatus(cameraInfo.getSrcId(), info.clientDevId, info.clientDevName,
                            info.LBSTypes, false);
                }

                protected void onPostExecute(Integer result) {
                    dismissProgress();
                    Logger.info("Geofence Detection", "disableLBSStatusTask, result.intValue()=" + result.intValue());
                    if (result.intValue() == 0) {
                        currentLbsStatus.enable = false;

                        if (allClientLbsInfos != null) {
                            int size = allClientLbsInfos.size();
                            String devId = AccountStore.getDeviceId(CameraSettingScheduleActivity.this);
                            for (int i = 0; i < size; i++) {
                                LBSStatusInfo info = allClientLbsInfos.get(i);
                                if ((info != null && info.isEnabled() && info.getClientDevId().equalsIgnoreCase(devId))) {
                                    info.setEnabled(false);
                                }
                            }
                        }
                    } else {
                        if (showError)
                            DeviceUtils2.showToastText(CameraSettingScheduleActivity.this, getString(R.string.msg_18));
                    }
                }
            }.execute();
        }
    }

    /**
     * OK repeats the whole LBS load, while Cancel returns the current list and closes the screen.
     */
    final void showLoadFailedDialog() {
        AlertDialog dialog = DialogFactory.createBuilder(this)
                .setTitle(getResources().getString(R.string.info_title)).setMessage(R.string.loading_lbs_failed)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadLbsStatusList();
                    }
                }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnResult();
                        finish();
                    }
                }).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    // === end for geofence detection ===
    final void styleForRegion() {
        if (AppConfig.productType == ProductType.CloseliuCloud || AppConfig.productType == ProductType.ChangXing
                || AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.PuJiangHuaShu
                || AppConfig.productType == ProductType.CloseliAli) {
            TextView scheduleTips = (TextView) findViewById(R.id.schedule_tv_tips);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) scheduleTips.getLayoutParams();
            mlp.leftMargin = (int) DeviceUtils2.getDensity(getApplicationContext()) * 15;
            mlp.bottomMargin = (int) DeviceUtils2.getDensity(getApplicationContext()) * 15;
            mlp.topMargin = (int) DeviceUtils2.getDensity(getApplicationContext()) * 15;
            scheduleTips.setLayoutParams(mlp);

            View addTimeSchedule = findViewById(R.id.ll_add_time_schedule);
            View divider = findViewById(R.id.schedule_divider);
            ListView scheduleList = (ListView) findViewById(R.id.schedule_lv_schedule_list);
            scheduleList.setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
            View content = findViewById(R.id.camera_setting_parent);
            content.setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
            // With one or more schedules, the footer add row and divider are hidden, leaving the
            // top add button as the way to add.
            if (schedules.size() >= 1) {
                addTimeSchedule.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                addTimeSchedule.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
