/*
 * Runs the settings screen of one camera. onCreate finds the camera by the src id extra, wires
 * each row and switch, registers a peer listener and a firmware receiver, then shows a progress
 * dialog and starts the profile query. updateFromProfile stores a loaded Profile in settings.
 * updateCameraViews and refreshSettings then turn settings and the CameraInfo into row states and
 * subtitles. Changes go out through sendSettingCommand or sendLogCommand, on the purchase or XMPP
 * channel that AppConfig picks; both callbacks check the camera's id and end in onCommandResult.
 * Sub-screens report back through onActivityResult, and an open page gets keys first in onKeyDown.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.Profile;

import java.util.ArrayList;

/**
 * The settings hub of one camera (extra "com.arcsoft.closeli.src"). It loads the camera's settings
 * profile (ProfileQueryTask) and shows it; its rows open the sub-screens and pages of setting/,
 * its switches send the camera's commands (1793 settings, 1815 on/off) through the cloud or XMPP.
 * An offline camera's rows stay selected: a tap only tells that the camera can't be changed now.
 */
public class CameraSettingActivity extends FragmentActivity {
    /**
     * Set in onCreate from the src id extra; when no camera is found the screen finishes before
     * any view or listener is set up, so the other methods use it without a null check.
     */
    CameraInfo camera;
    /** The camera's settings profile; null until it is loaded, or when the camera did not answer. */
    Profile settings;

    /**
     * The name in the header; refreshSettings and a successful name command keep it equal to
     * camera.getName().
     */
    TextView deviceNameText;
    /** The camera-name row. */
    SettingItemView deviceNameItem;
    View timezoneItem;
    TextView timezoneText;
    SettingItemView detailsItem;
    SettingItemView changeWifiItem;
    SettingItemView motionItem;
    SettingItemView autoTurnSetting;
    SettingItemView scheduleSetting;
    SettingItemView alertsSetting;
    SettingItemView nightVisionItem;
    SettingItemView rotateItem;
    SettingItemView clipImagesItem;
    SettingItemView clipSettingItem;
    SettingItemView localStorageItem;
    LocalStorageFragment localStorageFragment;
    /** The clip image intervals the camera offers. */
    String[] clipLevels;
    SettingItemView firmwareItem;
    SettingItemView dvrPlanItem;
    SettingItemView ownershipSetting;
    /**
     * Only one of the power and block switches is visible, chosen by product type in setupViews;
     * updateCameraViews keeps both checked as camera.isOn().
     */
    SettingsSwitch powerSetting;
    SettingsSwitch blockCameraItem;
    SettingsSwitch purchaseSwitch;
    SettingsSwitch shareSetting;

    /** The page shown over the screen (details, motion, verify ...), dismissed by its result. */
    BaseSettingFragment activeFragment;
    CameraSettingFragment cameraDetailsFragment;
    MotionSettingsFragment motionFragment;
    VerifyDialogFragment verifyDialog;
    /** The motion regions that the motion page edits. */
    ArrayList motionRegions = new ArrayList();

    /**
     * The confirmation or choice dialog built most recently; each new dialog here overwrites the
     * field.
     */
    AlertDialog confirmDialog;
    /**
     * At most one progress dialog: showProgress reuses the one on screen, and hideProgress
     * dismisses it and clears the field, so repeated show calls do not stack dialogs.
     */
    private ProgressDialog progressDialog;
    /**
     * Created before the views and listeners are wired; onDestroy removes all its callbacks and
     * messages.
     */
    CameraSettingHandler handler;
    private CameraMessageListener cameraListener;
    private FirmwareUpdateReceiver firmwareReceiver;

    /** The values sent to the camera, kept until it answers. */
    String pendingName;
    /**
     * Kept from sending until the camera answers, because onCommandResult applies these saved
     * values, not the value in the answer.
     */
    String pendingTimeZone;

    /**
     * Answers arrive for any camera; only those whose id matches this camera, compared without
     * case, reach onCommandResult.
     */
    final PurchaseCallback purchaseCallback = new PurchaseCallback() {
        @Override
        public void onResult(String id, int type, int code, Object extra, int result) {
            if (camera.getSrcId().equalsIgnoreCase(id)) {
                onCommandResult(type, code, extra, result);
            }
        }
    };

    /**
     * Same filter as the purchase path; the XMPP message supplies the command, key and value, and
     * the response its result code.
     */
    final XmppCallback xmppCallback = new XmppCallback() {
        @Override
        public void onResponse(String id, XmppMessage message, XmppResponse response) {
            if (camera.getSrcId().equalsIgnoreCase(id)) {
                onCommandResult(message.getCommand(), message.getKey(), message.getValue(), response.getCode());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get landscape and phones portrait, so the layout is only laid out in one
        // orientation per kind of device.
        if (!DeviceUtils2.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Returns null when the src id extra is missing or names no known camera.
        camera = CameraManager.getInstance().findHemuCamera(getIntent().getStringExtra("com.arcsoft.closeli.src"));
        if (camera == null) {
            finish();
            return;
        }
        setContentView(R.layout.camera_setting);
        // Must exist before setupViews, because the listeners built there are handed this
        // activity.
        handler = new CameraSettingHandler(this);
        setupViews();

        cameraListener = new CameraMessageListener(this);
        // Removed again in onDestroy, together with the receiver below.
        AccountStore.addPeerListener(cameraListener);
        firmwareReceiver = new FirmwareUpdateReceiver(this);
        registerReceiver(firmwareReceiver, new IntentFilter("com.arcsoft.closeli.UpdateCameraFirmware"));

        // Runs before the profile arrives: settings is null, so the changing rows show as
        // selected, the setting rows are disabled and their subtitles are empty.
        refreshViews();
        EventTracker.track(AnalyticsEvent.GetCameraInfo, EventStep.Step1);
        showProgress();
        // The camera is asked for its profile only after the progress dialog is up.
        new ProfileQueryTask(this).execute((Object[]) new Void[0]);
    }

    private void setupViews() {
        findViewById(R.id.camera_setting_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deviceNameText = (TextView) findViewById(R.id.camera_setting_tv_device_name);
        deviceNameText.setText(camera.getName());
        deviceNameText.setOnClickListener(new DeviceNameClickListener(this));
        deviceNameItem = (SettingItemView) findViewById(R.id.camera_setting_siv_device_name);
        deviceNameItem.setOnClickListener(new DeviceNameItemClickListener(this, deviceNameItem));
        timezoneItem = findViewById(R.id.camera_setting_ll_time_zone);
        timezoneText = (TextView) findViewById(R.id.camera_setting_tv_time_zone);
        timezoneItem.setOnClickListener(new TimezoneClickListener(this));
        changeWifiItem = (SettingItemView) findViewById(R.id.camera_setting_siv_change_wifi);
        changeWifiItem.setOnClickListener(new ChangeWifiClickListener(this));
        detailsItem = (SettingItemView) findViewById(R.id.camera_setting_siv_details);
        detailsItem.setOnClickListener(new CameraDetailsClickListener(this));

        powerSetting = (SettingsSwitch) findViewById(R.id.camera_setting_ss_power);
        powerSetting.setOnCheckedChangeListener(new CameraTurnOnOffListener(this));
        blockCameraItem = (SettingsSwitch) findViewById(R.id.camera_setting_ss_block);
        blockCameraItem.setOnCheckedChangeListener(new BlockCameraCheckedListener(this));
        // The block switch stands for the power switch on the product that calls it so.
        boolean block = AppConfig.productType == ProductType.PuJiangHuaShu;
        blockCameraItem.setVisibility(block ? View.VISIBLE : View.GONE);
        powerSetting.setVisibility(block ? View.GONE : View.VISIBLE);

        alertsSetting = (SettingItemView) findViewById(R.id.camera_setting_siv_alerts);
        alertsSetting.setOnClickListener(new AlertsClickListener(this));
        scheduleSetting = (SettingItemView) findViewById(R.id.camera_setting_siv_schedule);
        scheduleSetting.setOnClickListener(new ScheduleClickListener(this));
        autoTurnSetting = (SettingItemView) findViewById(R.id.camera_setting_siv_auto_turn);
        autoTurnSetting.setOnClickListener(new AutoTurnScheduleClickListener(this));

        motionItem = (SettingItemView) findViewById(R.id.camera_setting_siv_motion);
        motionItem.setOnClickListener(new MotionSettingsClickListener(this));

        nightVisionItem = (SettingItemView) findViewById(R.id.camera_setting_siv_night_vision);
        nightVisionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored night-vision value is the checked index as it stands, since values
                // {0, 1, 2} follow the item order. This row is enabled only when a profile is
                // loaded, so settings is not null here.
                showChoiceDialog(R.string.setting_night_vision, new int[] {R.string.setting_night_vision_auto,
                        R.string.setting_night_vision_on, R.string.setting_night_vision_off}, settings.iNightVision,
                        "com.arcsoft.closeli.NightVisionStatus", new int[] {0, 1, 2}, new NightVisionResultCallback(CameraSettingActivity.this));
            }
        });
        rotateItem = (SettingItemView) findViewById(R.id.camera_setting_siv_rotate);
        rotateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rotation of 180 checks item 1 and any other value checks item 0; picking sends
                // 0 or 180 under RotateImageAngle.
                showChoiceDialog(R.string.setting_rotate_image, new int[] {R.string.setting_rotate_0, R.string.setting_rotate_180},
                        settings.iCameraImageRotate == 180 ? 1 : 0, "com.arcsoft.closeli.RotateImageAngle", new int[] {0, 180},
                        new RotateImageResultCallback(CameraSettingActivity.this));
            }
        });
        clipImagesItem = (SettingItemView) findViewById(R.id.camera_setting_siv_clip_images);
        clipImagesItem.setOnClickListener(new ClipImagesClickListener(this));
        clipSettingItem = (SettingItemView) findViewById(R.id.camera_setting_siv_clip_setting);
        clipSettingItem.setOnClickListener(new ClipImagesSettingClickListener(this));
        localStorageItem = (SettingItemView) findViewById(R.id.camera_setting_siv_local_storage);
        // Hemu cameras get their own local-storage listener, chosen once when the screen is built.
        localStorageItem.setOnClickListener(camera.isHemuCamera() ? new HemuLocalStorageClickListener(this)
                : new LocalStorageClickListener(this));

        firmwareItem = (SettingItemView) findViewById(R.id.camera_setting_siv_firmware);
        firmwareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirmwareDialog();
            }
        });

        dvrPlanItem = (SettingItemView) findViewById(R.id.camera_setting_siv_dvr_plan);
        // Built once and reused for every tap on a paid plan.
        final DvrPlanClickListener planListener = new DvrPlanClickListener(this);
        dvrPlanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plan that is not paid is explained first; its button opens the plan screen.
                if (camera.needsPurchase()) {
                    confirmDialog = DialogFactory.createBuilder(CameraSettingActivity.this).setTitle(R.string.setting_dvr_plan)
                            .setMessage(R.string.setting_plan_unpaid_message)
                            .setPositiveButton(R.string.setting_see_plans, new DvrPlanDialogClickListener(CameraSettingActivity.this))
                            .setNegativeButton(R.string.btn_cancel, null).create();
                    confirmDialog.show();
                } else {
                    planListener.onClick(v);
                }
            }
        });
        purchaseSwitch = (SettingsSwitch) findViewById(R.id.camera_setting_ss_purchase);
        // Set before the listener is attached, so the initial state does not pass through
        // PurchaseStatusClickListener.
        purchaseSwitch.setChecked(camera.isPurchaseRequired(), false);
        purchaseSwitch.setOnCheckedChangeListener(new PurchaseStatusClickListener(this));

        shareSetting = (SettingsSwitch) findViewById(R.id.camera_setting_ss_share);
        shareSetting.setOnCheckedChangeListener(new ShareDeviceAction(this));
        ownershipSetting = (SettingItemView) findViewById(R.id.camera_setting_siv_ownership);
        ownershipSetting.setOnClickListener(new VerifyDialogClickListener(this));

        // One listener serves both the open-log and close-log rows.
        LogSwitchClickListener logListener = new LogSwitchClickListener(this);
        findViewById(R.id.camera_setting_rl_open_log).setOnClickListener(logListener);
        findViewById(R.id.camera_setting_rl_close_log).setOnClickListener(logListener);

        findViewById(R.id.camera_setting_btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // cameraListener is null only when onCreate finished early for a missing camera; nothing
        // was registered then, so nothing is removed.
        if (cameraListener != null) {
            AccountStore.removePeerListener(cameraListener);
            unregisterReceiver(firmwareReceiver);
            handler.removeCallbacksAndMessages(null);
        }
        // Dismisses any progress dialog still shown, so it does not stay attached to a window that
        // is going away.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open page gets every key first and can consume it.
        if (activeFragment != null && activeFragment.isAdded() && activeFragment.handleKeyEvent(keyCode, event)) {
            return true;
        }
        // Back with a page open closes only the page and clears activeFragment; a second Back then
        // reaches the activity and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && activeFragment != null && activeFragment.isAdded()) {
            activeFragment.dismiss();
            activeFragment = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, RESULT_OK and non-null data are handled; the intent's action tells
        // which sub-screen answered.
        if (requestCode != 0 || resultCode != RESULT_OK || data == null) {
            return;
        }
        String action = data.getAction();
        if ("com.arcsoft.closeli.ResultActionDeviceName".equalsIgnoreCase(action)) {
            String name = data.getStringExtra("com.arcsoft.closeli.devicename");
            // An empty or unchanged name sends nothing; otherwise the name waits in pendingName
            // until the camera answers key 1.
            if (!TextUtils.isEmpty(name) && !name.equals(camera.getName())) {
                pendingName = name;
                sendSettingCommand(1, name);
            }
        } else if ("com.arcsoft.closeli.ResultActionClipImage".equalsIgnoreCase(action)) {
            if (settings != null) {
                // A missing status extra keeps the current bImage; the level is taken as given and
                // can be null.
                settings.bImage = data.getBooleanExtra("com.arcsoft.closeli.Setting_clip_image_status", settings.bImage);
                settings.sImageTimingLevel = data.getStringExtra("com.arcsoft.closeli.Setting_clip_image_current_level");
            }
            // Runs even without a profile, in which case the rows show blank values.
            refreshSettings();
        } else if ("com.arcsoft.closeli.ResultActionWifiNetwork".equalsIgnoreCase(action)) {
            if (settings != null) {
                settings.sWifiNetWork = data.getStringExtra("com.arcsoft.closeli.WifiNetworkName");
            }
            refreshSettings();
        } else if ("com.arcsoft.closeli.ResultActionCameraOnSchedule".equalsIgnoreCase(action)
                || "com.arcsoft.closeli.ResultActionAlerts".equalsIgnoreCase(action)) {
            // The camera keeps the schedules: its profile is read again to show what it took.
            showProgress();
            // Shows the progress dialog again while the whole profile is reloaded.
            new ProfileQueryTask(this).execute((Object[]) new Void[0]);
        } else if ("com.arcsoft.closeli.ResultActionTimezone".equalsIgnoreCase(action)) {
            String timeZone = data.getStringExtra("com.arcsoft.closeli.timezone");
            if (!TextUtils.isEmpty(timeZone)) {
                // Saved for onCommandResult, which applies it once the camera accepts key 18.
                pendingTimeZone = timeZone;
                sendSettingCommand(18, timeZone);
            }
        }
    }

    /** Sends a setting (command 1793) through the channel of this build. */
    final void sendSettingCommand(int key, Object value) {
        // Every command shows progress first; onCommandResult hides it when the answer arrives.
        showProgress();
        // AppConfig decides the channel once per build, so both send paths in this screen follow
        // the same switch.
        if (AppConfig.usePurchaseChannel) {
            PurchaseManager.sendCommand(camera.getSrcId(), 1793, key, value, purchaseCallback);
        } else {
            XmppSender.send(camera.getSrcId(), new XmppCameraMessage(1793, key, value), xmppCallback);
        }
    }

    /** The camera's answer to a command of this screen: 0 when it was done. */
    final void onCommandResult(int command, int key, Object value, int result) {
        // Hidden for every answer, failures included.
        hideProgress();
        // On/off answer: a result of 0 must carry the new status as an Integer, because the value
        // is cast before use.
        if (command == 1815) {
            EventTracker.track(AnalyticsEvent.CameraTurnOnOff, EventStep.Step2);
            if (result == 0) {
                int status = ((Integer) value).intValue();
                camera.setDeviceStatus(status);
                if (settings != null) {
                    settings.iStatus = status;
                }
                // Tells other screens the camera's new status, keyed by its src id.
                sendBroadcast(new Intent("com.arcsoft.closeli.DeviceStatusChange")
                        .putExtra("com.arcsoft.closeli.src", camera.getSrcId())
                        .putExtra("com.arcsoft.closeli.DeviceCurrentStatus", status));
            } else {
                showErrorMessage(this, R.string.setting_failed);
            }
            // Runs on failure too, so a toggled switch goes back to camera.isOn(): for example a
            // camera that was off and failed to turn on leaves the switch unchecked.
            refreshViews();
        } else if (command == 1793) {
            // 1793 answers: key 1 is the name and key 18 the time zone, matching what
            // onActivityResult sends; other keys only refresh the rows.
            if (result != 0) {
                showErrorMessage(this, R.string.setting_failed);
            } else if (key == 1) {
                // Applies the saved pendingName, since this branch never reads the value in the
                // answer.
                camera.setName(pendingName);
                deviceNameText.setText(camera.getName());
                sendBroadcast(new Intent("com.arcsoft.closeli.SetDeviceName")
                        .putExtra("com.arcsoft.closeli.src", camera.getSrcId())
                        .putExtra("com.arcsoft.closeli.devicename", camera.getName()));
            } else if (key == 18) {
                // Updates both the camera and the loaded profile, so refreshSettings shows the new
                // zone either way.
                camera.setTimeZone(pendingTimeZone);
                if (settings != null) {
                    settings.sTimeZone = pendingTimeZone;
                }
                sendBroadcast(new Intent("com.arcsoft.closeli.SetDeviceTimeZone")
                        .putExtra("com.arcsoft.closeli.src", camera.getSrcId())
                        .putExtra("com.arcsoft.closeli.timezone", pendingTimeZone));
            }
            // Runs for every 1793 answer, including keys 20 and 21 and failures.
            refreshSettings();
        } else {
            // Any other command, such as the log commands, only gets a short done or failed
            // message.
            showMessage(this, result == 0 ? R.string.setting_done : R.string.setting_failed);
        }
    }

    /** Takes a loaded profile (null: the camera did not answer) into the screen. */
    static void updateFromProfile(CameraSettingActivity activity, Profile profile) {
        // A null profile also replaces settings, so a failed reload clears what was shown before.
        activity.settings = profile;
        if (profile != null) {
            activity.camera.setDeviceStatus(profile.iStatus);
            activity.camera.setTimeZone(profile.sTimeZone);
            activity.camera.setMacAddress(profile.sMacAddress);
            // The regions are replaced, not merged: the list is emptied before the parsed regions
            // go in.
            activity.motionRegions.clear();
            activity.motionRegions.addAll(MotionRegionInfo.parse(profile.sMotionRegions));
        }
        updateCameraViews(activity, profile);
    }

    /** Shows the camera's state and settings, and which rows can be changed now. */
    static void updateCameraViews(CameraSettingActivity activity, Profile profile) {
        // The second argument false is passed on each of these switch updates, the same form used
        // when the purchase switch is first set.
        activity.powerSetting.setChecked(activity.camera.isOn(), false);
        activity.powerSetting.setTitleText(activity.getString(activity.camera.isOn()
                ? R.string.setting_camera_on : R.string.setting_camera_off));
        activity.blockCameraItem.setChecked(activity.camera.isOn(), false);
        activity.shareSetting.setChecked(activity.camera.isSharedByOwner(), false);
        boolean online = activity.camera.isOnline();
        // Rows that change the camera need it online and its profile loaded; an owner's rows only.
        boolean editable = online && profile != null && !activity.camera.isShared();
        View[] rows = {activity.deviceNameItem, activity.deviceNameText, activity.timezoneItem, activity.detailsItem, activity.changeWifiItem,
                activity.motionItem, activity.autoTurnSetting, activity.scheduleSetting, activity.alertsSetting, activity.powerSetting, activity.blockCameraItem};
        for (View row : rows) {
            row.setSelected(!editable);
        }
        // These rows read the loaded settings: they take taps only once they are loaded.
        View[] settingRows = {activity.nightVisionItem, activity.rotateItem, activity.clipSettingItem, activity.localStorageItem};
        for (View row : settingRows) {
            row.setEnabled(editable);
        }
        // Without a profile there are no clip levels to offer.
        activity.clipLevels = profile == null ? null : profile.sImageTimingLevels;
        // Ownership depends only on being online, not on the profile or on sharing.
        activity.ownershipSetting.setSelected(!online);
        activity.refreshSettings();
        activity.refreshCameraState();
    }

    /**
     * A single-choice dialog of a setting; the value picked goes to the setting's result callback
     * under key, as a page's result would.
     */
    final void showChoiceDialog(int title, int[] texts, int checked, final String key, final int[] values,
                                final ResultCallback callback) {
        // texts and values must have the same length and order, because which indexes both.
        String[] items = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            items[i] = getString(texts[i]);
        }
        confirmDialog = DialogFactory.createBuilder(this).setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the dialog before the callback runs, so the callback can open
                        // another dialog or send a command.
                        dialog.dismiss();
                        Bundle result = new Bundle();
                        // For example, picking 180 degrees (which 1) puts 180 under
                        // RotateImageAngle.
                        result.putInt(key, values[which]);
                        callback.onResult(result);
                    }
                }).create();
        confirmDialog.show();
    }

    static void applyNightVisionSettings(CameraSettingActivity activity, Profile settings) {
        // Night vision goes out as key 20, its value boxed as an Integer.
        activity.sendSettingCommand(20, Integer.valueOf(settings.iNightVision));
    }

    static void applyRotateSettings(CameraSettingActivity activity, Profile settings) {
        // Rotation goes out as key 21.
        activity.sendSettingCommand(21, Integer.valueOf(settings.iCameraImageRotate));
    }

    /** The camera came online or went offline. */
    static void applyOnlineState(CameraSettingActivity activity, boolean online) {
        // AccountStore.onlineDevices maps src id to name for the cameras that are online; an
        // offline camera is removed from it.
        activity.camera.setOnline(online);
        if (online) {
            AccountStore.onlineDevices.put(activity.camera.getSrcId(), activity.camera.getName());
        } else {
            AccountStore.onlineDevices.remove(activity.camera.getSrcId());
        }
    }

    final void refreshViews() {
        updateCameraViews(this, settings);
    }

    /** Shows the settings' values in their rows. */
    final void refreshSettings() {
        deviceNameItem.setSubtitleText(camera.getName());
        deviceNameText.setText(camera.getName());
        // The loaded profile's zone wins; without one, the zone the camera object holds is shown.
        String timeZone = settings != null ? settings.sTimeZone : camera.getTimeZone();
        timezoneText.setText(TimeZoneUtils.getDisplayName(this, timeZone));
        updateMotionUi();
        changeWifiItem.setSubtitleText(settings == null ? "" : settings.sWifiNetWork);
        // 1 shows on, 2 shows off, and any other value shows auto.
        nightVisionItem.setSubtitleText(settings == null ? "" : getString(settings.iNightVision == 1
                ? R.string.setting_night_vision_on : settings.iNightVision == 2 ? R.string.setting_night_vision_off
                : R.string.setting_night_vision_auto));
        rotateItem.setSubtitleText(settings == null ? "" : getString(settings.iCameraImageRotate == 180
                ? R.string.setting_rotate_180 : R.string.setting_rotate_0));
        // With clip images off, the night-vision off string is reused; when on, the interval level
        // is shown in the every-text.
        clipSettingItem.setSubtitleText(settings == null ? "" : !settings.bImage ? getString(R.string.setting_night_vision_off)
                : getString(R.string.setting_clip_images_every, settings.sImageTimingLevel));
        // One count, the number of turn-off schedule values, feeds both the auto-turn and schedule
        // rows; 0 shows none, 3 shows "3".
        int schedules = settings == null ? 0 : settings.cScheduleTurnOff.valueList.length;
        autoTurnSetting.setSubtitleText(schedules == 0 ? getString(R.string.schedule_none) : String.valueOf(schedules));
        scheduleSetting.setSubtitleText(schedules == 0 ? getString(R.string.schedule_none) : String.valueOf(schedules));
    }

    final void updateMotionUi() {
        // Shows motion and sound sensitivity together, or nothing when no profile is loaded.
        motionItem.setSubtitleText(settings == null ? ""
                : getString(R.string.setting_motion_values, settings.iMotionSensitivity, settings.iSoundSensitivity));
    }

    /** Shows the state the cloud keeps of the camera: firmware update, plan, status line. */
    final void refreshCameraState() {
        // The firmware row appears only when an update exists, and is selected while the camera is
        // offline.
        firmwareItem.setVisibility(camera.hasUpdate() ? View.VISIBLE : View.GONE);
        firmwareItem.setSelected(!camera.isOnline());
        // No cloud service shows none; with a service, an active DVR status shows active and any
        // other status shows unpaid.
        dvrPlanItem.setSubtitleText(getString(!camera.hasCloudService() ? R.string.setting_plan_none
                : camera.getDvrStatus() == CameraInfo.DVR_ACTIVE ? R.string.setting_plan_active
                : R.string.setting_plan_unpaid));
        ((TextView) findViewById(R.id.camera_setting_tv_status)).setText(!camera.isOnline() ? R.string.setting_status_offline
                : camera.isOn() ? R.string.setting_status_online : R.string.setting_status_off);
    }

    final void showFirmwareDialog() {
        // A selected firmware row means the camera is offline: a toast replaces the update dialog.
        if (firmwareItem.isSelected()) {
            showBusyToast();
            return;
        }
        confirmDialog = DialogFactory.createBuilder(this).setTitle(R.string.update_camera)
                .setMessage(getString(R.string.update_camera_message, camera.getName()))
                .setPositiveButton(R.string.update, new FirmwareUpdateClickListener(this))
                .setNegativeButton(R.string.btn_cancel, null).create();
        confirmDialog.show();
    }

    /** Asks before taking the camera off the account, optionally with its cloud recordings. */
    final void showRemoveDialog() {
        // The box's state is read only when Remove is tapped and is passed to the task.
        final CheckBox deleteData = new CheckBox(this);
        deleteData.setId(R.id.camera_setting_cb_delete_data);
        deleteData.setText(R.string.setting_remove_delete_data);
        confirmDialog = DialogFactory.createBuilder(this).setTitle(R.string.setting_remove_camera)
                .setMessage(getString(R.string.setting_remove_camera_message, camera.getName()))
                .setView(deleteData)
                .setPositiveButton(R.string.setting_remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cleared so the finished dialog is no longer held once the removal
                        // starts.
                        confirmDialog = null;
                        showProgress();
                        new RemoveCameraTask(CameraSettingActivity.this, deleteData.isChecked()).execute((Object[]) new Void[0]);
                    }
                }).setNegativeButton(R.string.btn_cancel, null).create();
        confirmDialog.show();
    }

    /** The camera left the account: the main list drops it, this screen closes. */
    final void onCameraRemoved() {
        // Drops pending handler messages of code 4 before the screen closes.
        handler.removeMessages(4);
        // Removed from CameraManager before the broadcast goes out.
        CameraManager.getInstance().removeCamera(camera.getSrcId());
        sendBroadcast(new Intent("com.arcsoft.closeli.DeleteCamera")
                .putExtra("com.arcsoft.closeli.src", camera.getSrcId())
                .putExtra("com.arcsoft.closeli.devicename", camera.getName()));
        finish();
    }

    /** Turns the camera's debug log on or off. */
    static void sendLogCommand(CameraSettingActivity activity, int command, int key, int value) {
        // Same channel choice as sendSettingCommand, but with the command and key given by the
        // caller and the value boxed as an Integer.
        activity.showProgress();
        if (AppConfig.usePurchaseChannel) {
            PurchaseManager.sendCommand(activity.camera.getSrcId(), command, key, Integer.valueOf(value),
                    activity.purchaseCallback);
        } else {
            XmppSender.send(activity.camera.getSrcId(), new XmppCameraMessage(command, key, Integer.valueOf(value)),
                    activity.xmppCallback);
        }
    }

    final void showProgress() {
        // A second call while a dialog is up does nothing; the dialog cannot be cancelled by the
        // user.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, false);
        }
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** A row that can't be changed now (camera offline, busy, or not the account's own). */
    final void showBusyToast() {
        // A shared camera gets the shared-camera text; any other reason gets the busy text.
        DeviceUtils2.showToast(this, camera.isShared() ? R.string.setting_shared_camera : R.string.setting_camera_busy);
    }

    /**
     * Used for the Wi-Fi row, with the change-Wi-Fi title.
     */
    final void showUnsupportedDialog() {
        DialogFactory.createBuilder(this).setTitle(R.string.change_wifi_network).setMessage(R.string.setting_unsupported)
                .setPositiveButton(R.string.btn_ok, null).show();
    }

    /**
     * The shared-camera text, as a dialog instead of the toast in showBusyToast.
     */
    final void showCannotChangeDialog() {
        DialogFactory.createBuilder(this).setTitle(R.string.hmm).setMessage(R.string.setting_shared_camera)
                .setPositiveButton(R.string.btn_ok, null).show();
    }

    /**
     * A toast only: the screen stays open with whatever it already shows.
     */
    final void showProfileError() {
        DeviceUtils2.showToast(this, R.string.setting_profile_failed);
    }

    /**
     * Failures use a dialog that must be dismissed, while showMessage below only shows a toast.
     */
    static void showErrorMessage(CameraSettingActivity activity, int textId) {
        DialogFactory.createBuilder(activity).setTitle(R.string.uh_oh).setMessage(textId)
                .setPositiveButton(R.string.btn_ok, null).show();
    }

    static void showMessage(CameraSettingActivity activity, int textId) {
        DeviceUtils2.showToast(activity, textId);
    }
}
