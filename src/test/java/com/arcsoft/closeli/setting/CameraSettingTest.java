/*
 * Tests the camera settings hub, CameraSettingActivity, and the screens it opens. The @Before
 * method writes a cloud data file with one account and two cameras: Hall is online, with a time
 * zone, versions, a feature-rich model string and one turn-off schedule; Garden is offline. It
 * then reloads LeCam, signs in, and clears both cameras from the app-wide CameraManager before
 * fetching again. Tests open the hub with open(), click rows, build sub-screens from the started
 * intents and hand results back with receiveResult, then check the hub's fields and the camera
 * record that camera() re-reads from the data file.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.geofence.GeofenceClient;
import com.arcsoft.closeli.server.CompatibilityCallback;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.CheckCompatibilityRet;
import com.arcsoft.esd.LeCam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera settings, signed in to the cloud stand-in with a data file of its own. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest {
    /**
     * Kept so the removal test can read the deletedRecordings array that the app writes into this
     * file.
     */
    private File data;
    /**
     * Set by open() and used by result() to hand sub-screen results back to the latest hub.
     */
    private CameraSettingActivity hub;

    @Before
    public void account() throws Exception {
        data = File.createTempFile("cloud", ".json");
        System.setProperty("closeli.cloud.data", data.getPath());
        // Hall's scheduleTurnOff holds one entry, which the hub parses into a valueList of length
        // 1. Garden is offline, so its profile cannot be loaded.
        Files.write(data.toPath(), new JSONObject("{accounts:[{username:'a@b.c',password:'pw',cameras:["
                + "{id:'xxxxS_01',name:'Hall',online:true,on:true,timezone:'Europe/London',dvrServiceId:3,firmware:'1.3',appVersion:'2.2',model:'c1;face;regions',"
                + "scheduleTurnOff:'22:00-06:00/127/1'},"
                + "{id:'xxxxS_02',name:'Garden',online:false,on:true}]}]}").toString().getBytes());
        // Moves the file's modified time 2 to about 102 seconds ahead, with a random part, so
        // files written in quick succession differ in timestamp.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        LeCam.Reload();
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.username", "a@b.c").commit();
        // Cameras known from an earlier test keep their state in the app-wide list: start afresh.
        CameraManager.getInstance().removeCamera("xxxxS_01");
        CameraManager.getInstance().removeCamera("xxxxS_02");
        // Rebuilds the app-wide camera list from this test's data after the removals above.
        CameraManager.getInstance().fetchAllCameras();
    }

    /**
     * Each call builds a new hub for the given src and replaces the hub field; an earlier hub
     * stays alive but is no longer checked.
     */
    private CameraSettingActivity open(String src) throws Exception {
        hub = Robolectric.buildActivity(CameraSettingActivity.class,
                new Intent().putExtra("com.arcsoft.closeli.src", src)).setup().get();
        settle();
        return hub;
    }

    /**
     * Unlike a polling wait, this always runs 25 rounds of idle and 20 ms sleep, about half a
     * second, plus a final idle, with no condition to stop early.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reloads first so the record reflects whatever the app has written since. The removal test
     * expects null for a camera that is gone.
     */
    private static JSONObject camera(String id) {
        LeCam.Reload();
        return LeCam.GetCamera(id);
    }

    /** Hands a sub-screen's result back to the hub, as the system would. */
    private void result(Intent data) throws Exception {
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), Activity.RESULT_OK, data);
        settle();
    }

    @Test
    public void hubLoadsProfileAndOfflineCameraIsRefused() throws Exception {
        open("xxxxS_01");
        assertNotNull(hub.settings);
        assertEquals("Hall", hub.deviceNameText.getText().toString());
        // The single turn-off schedule in the data shows up as one parsed value.
        assertEquals(1, hub.settings.cScheduleTurnOff.valueList.length);
        assertFalse(hub.deviceNameItem.isSelected());

        open("xxxxS_02");
        // For the offline camera no profile loads: settings stays null, a failure toast appears,
        // and rows refuse to open with the busy toast.
        assertNull(hub.settings);
        assertEquals(hub.getString(R.string.setting_profile_failed), ShadowToast.getTextOfLatestToast());
        hub.deviceNameItem.performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals(hub.getString(R.string.setting_camera_busy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubHearsTheCameraGoOfflineAndLeaveTheAccount() throws Exception {
        open("xxxxS_01");
        android.widget.TextView status = hub.findViewById(R.id.camera_setting_tv_status);
        LeCam.SetCameraValue("xxxxS_01", "online", false);
        // Waits up to 20 settles, about 10 seconds, for the status row to switch to offline.
        for (int i = 0; i < 20 && !status.getText().toString().equals(hub.getString(R.string.setting_status_offline)); i++) settle();
        assertEquals(hub.getString(R.string.setting_status_offline), status.getText().toString());
        hub.deviceNameItem.performClick();
        assertEquals(hub.getString(R.string.setting_camera_busy), ShadowToast.getTextOfLatestToast());

        LeCam.UnregisterDevice(SessionManager.getSessionId(), "xxxxS_01", false);
        // Waits for message 4 to be queued on the hub's handler after the camera is unregistered.
        // The 60-second idle then runs the delayed message that finishes the screen.
        for (int i = 0; i < 20 && !hub.handler.hasMessages(4); i++) settle();
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void renameAndTimeZoneReachTheCamera() throws Exception {
        open("xxxxS_01");
        hub.deviceNameItem.performClick();
        Intent edit = shadowOf(hub).peekNextStartedActivity();
        assertEquals(CameraSettingDeviceNameEditActivity.class.getName(), edit.getComponent().getClassName());

        CameraSettingDeviceNameEditActivity editor = Robolectric.buildActivity(CameraSettingDeviceNameEditActivity.class, edit)
                .setup().get();
        ((EditText) editor.findViewById(R.id.device_name_et_name)).setText("   ");
        editor.findViewById(R.id.device_name_btn_save).performClick();
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.setting_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.device_name_et_name)).setText("Kitchen");
        editor.findViewById(R.id.device_name_btn_save).performClick();
        assertTrue(editor.isFinishing());
        result(shadowOf(editor).getResultIntent());
        assertEquals("Kitchen", camera("xxxxS_01").optString("name"));
        assertEquals("Kitchen", hub.deviceNameText.getText().toString());

        hub.timezoneItem.performClick();
        // The time zone screen is never built here; its result intent is handed straight to the
        // hub.
        result(new Intent("com.arcsoft.closeli.ResultActionTimezone").putExtra("com.arcsoft.closeli.timezone", "Asia/Tokyo"));
        assertEquals("Asia/Tokyo", camera("xxxxS_01").optString("timezone"));
        assertEquals("Asia/Tokyo", hub.settings.sTimeZone);
    }

    @Test
    public void detailsPageRenameAndTimeZoneReachTheCamera() throws Exception {
        open("xxxxS_01");
        hub.detailsItem.performClick();
        // The details page has its own name and time zone rows, and their results also travel
        // through the hub.
        hub.cameraDetailsFragment.deviceNameItem.performClick();
        result(new Intent("com.arcsoft.closeli.ResultActionDeviceName").putExtra("com.arcsoft.closeli.devicename", "Porch"));
        assertEquals("Porch", camera("xxxxS_01").optString("name"));
        hub.cameraDetailsFragment.timeZoneItem.performClick();
        result(new Intent("com.arcsoft.closeli.ResultActionTimezone").putExtra("com.arcsoft.closeli.timezone", "Asia/Tokyo"));
        assertEquals("Asia/Tokyo", camera("xxxxS_01").optString("timezone"));
    }

    @Test
    public void detailsReplyWhileTheScreenIsStoppedEndsTheWait() throws Exception {
        ActivityController<CameraSettingActivity> screen = Robolectric.buildActivity(CameraSettingActivity.class,
                new Intent().putExtra("com.arcsoft.closeli.src", "xxxxS_01")).setup();
        hub = screen.get();
        settle();
        hub.detailsItem.performClick();
        hub.cameraDetailsFragment.deviceNameItem.performClick();
        synchronized (LeCam.class) { // the camera answers once the screen is stopped
            // The result arrives and the screen pauses and stops, all inside the lock. After
            // settling, the rename must have reached the camera and the waiting dialog must be
            // dismissed.
            shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent("com.arcsoft.closeli.ResultActionDeviceName").putExtra("com.arcsoft.closeli.devicename", "Porch"));
            screen.pause().stop();
        }
        settle();
        assertEquals("Porch", camera("xxxxS_01").optString("name"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailsShowTheVersionsOfTheCloudsCheck() throws Exception {
        // Runs the cloud's compatibility check first and gives it 300 ms. The details rows then
        // show the firmware and app versions from the data, read from each row's second child.
        NetworkUtils.checkCompatibility("1.0", new String[] {"xxxxS_01"}, new CompatibilityCallback() {
            public void onResult(CheckCompatibilityRet ret) {
            }
        });
        Thread.sleep(300);
        open("xxxxS_01");
        hub.detailsItem.performClick();
        View page = hub.cameraDetailsFragment.getView();
        assertEquals("1.3", ((TextView) ((ViewGroup) page.findViewById(R.id.camera_details_siv_firmware)).getChildAt(1)).getText().toString());
        assertEquals("2.2", ((TextView) ((ViewGroup) page.findViewById(R.id.camera_details_siv_embedded_app)).getChildAt(1)).getText().toString());
    }

    @Test
    public void changeWifiMovesTheCameraToTheNewNetwork() throws Exception {
        open("xxxxS_01");
        hub.changeWifiItem.performClick();
        Intent open = shadowOf(hub).peekNextStartedActivity();
        assertEquals(ChangeWifiActivity.class.getName(), open.getComponent().getClassName());
        ChangeWifiActivity wifi = Robolectric.buildActivity(ChangeWifiActivity.class, open).setup().get();
        ((EditText) wifi.findViewById(R.id.change_wifi_et_ssid)).setText("Attic");
        ((EditText) wifi.findViewById(R.id.change_wifi_et_password)).setText("secret99");
        wifi.findViewById(R.id.change_wifi_btn_save).performClick();
        settle();
        assertTrue(wifi.isFinishing());
        assertEquals("Attic", camera("xxxxS_01").optString("ssid"));
        assertEquals("secret99", camera("xxxxS_01").optString("wifiPassword"));
        result(shadowOf(wifi).getResultIntent());
        assertEquals("Attic", hub.settings.sWifiNetWork);

        // A camera shared with the account can't be moved: the row only says so.
        hub.camera.setFollowType(1);
        hub.refreshViews();
        hub.changeWifiItem.performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void firmwareRowStartsTheUpdateOnlyWhileOnline() throws Exception {
        open("xxxxS_01");
        // The firmware row stays hidden until an update is flagged on the camera and
        // refreshCameraState runs.
        assertEquals(android.view.View.GONE, hub.firmwareItem.getVisibility());
        hub.camera.setUpdate(true, false);
        hub.refreshCameraState();
        hub.firmwareItem.performClick();
        // The camera is marked offline between the tap and the confirm, so the confirm shows
        // lost_connection and the hub stays open.
        AccountStoreAccess.setOnline("xxxxS_01", false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(hub.getString(R.string.lost_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(hub.isFinishing());

        AccountStoreAccess.setOnline("xxxxS_01", true);
        hub.firmwareItem.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Once the camera is back online, the confirm sends the UpdateCameraFirmware broadcast as
        // the latest one and closes the hub.
        assertEquals("com.arcsoft.closeli.UpdateCameraFirmware", sent.get(sent.size() - 1).getAction());
        assertTrue(hub.isFinishing());
    }

    /** The cloud's list of online cameras, as the main screen keeps it. */
    static class AccountStoreAccess {
        /**
         * Puts or removes the src, mapped to itself, in AccountStore's static onlineDevices map.
         * The change stays in place for later calls in the same process.
         */
        static void setOnline(String src, boolean online) {
            if (online) {
                com.arcsoft.closeli.devices.AccountStore.onlineDevices.put(src, src);
            } else {
                com.arcsoft.closeli.devices.AccountStore.onlineDevices.remove(src);
            }
        }
    }

    @Test
    public void turnOffWarnsOfScheduleThenTurnsTheCameraOffAndOn() throws Exception {
        open("xxxxS_01");
        assertTrue(hub.powerSetting.isChecked());
        hub.powerSetting.performClick();
        // Turning the camera off shows a warning first because Hall has a turn-off schedule; only
        // the positive button turns it off.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(camera("xxxxS_01").optBoolean("on"));
        assertFalse(hub.camera.isOn());

        hub.powerSetting.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(camera("xxxxS_01").optBoolean("on"));
    }

    @Test
    public void alertsTurnMotionOffSetAnAlertScheduleAndKeepFaceBehindThePlan() throws Exception {
        open("xxxxS_01");
        hub.alertsSetting.performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        CameraSettingAlertsActivity alerts = Robolectric.buildActivity(CameraSettingAlertsActivity.class, open).setup().get();
        settle();
        assertTrue(alerts.motionSwitcher.isChecked());
        alerts.motionSwitcher.performClick();
        settle();
        // optBoolean defaults to true here, so the check passes only if motionDetection was
        // actually written as false.
        assertFalse(camera("xxxxS_01").optBoolean("motionDetection", true));

        // Face alerts need a paid plan: billing answers unpaid, so the switch only offers the plans.
        assertTrue(alerts.faceSwitcher.isShown()); // a camera that knows faces offers them
        alerts.faceSwitcher.performClick();
        settle();
        assertFalse(camera("xxxxS_01").has("faceDetection"));
        assertEquals(alerts.getString(R.string.upgrade),
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        alerts.findViewById(R.id.alerts_ll_alerts_off_at).performClick();
        Intent offAt = shadowOf(alerts).getNextStartedActivity();
        assertEquals("com.arcsoft.closeli.ScheduleAlerts", offAt.getStringExtra("com.arcsoft.closeli.ScheduleType"));
        CameraSettingScheduleActivity schedules = Robolectric.buildActivity(CameraSettingScheduleActivity.class, offAt)
                .setup().get();
        schedules.findViewById(R.id.schedule_rl_add).performClick();
        Intent add = shadowOf(schedules).getNextStartedActivity();
        CameraSettingAddAndEditScheduleActivity edit = Robolectric.buildActivity(CameraSettingAddAndEditScheduleActivity.class,
                add).setup().get();
        edit.findViewById(R.id.schedule_edit_btn_save).performClick();
        shadowOf(schedules).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        settle();
        // Saving the editor unchanged adds the entry 22:00-07:00/127/1 as the camera's no-alerts
        // schedule.
        assertEquals("22:00-07:00/127/1", camera("xxxxS_01").optString("scheduleNotSendAlerts"));

        // Results travel back screen by screen, from schedules to alerts to hub, and each is
        // handed to its parent by hand.
        schedules.findViewById(R.id.schedule_tv_back_logo).performClick();
        shadowOf(alerts).receiveResult(offAt, Activity.RESULT_OK, shadowOf(schedules).getResultIntent());
        alerts.findViewById(R.id.alerts_tv_title).performClick();
        shadowOf(hub).receiveResult(open, Activity.RESULT_OK, shadowOf(alerts).getResultIntent());
        settle();
        assertFalse(hub.settings.bMotionDetection);
        assertEquals(1, hub.settings.cScheduleNotSendAlerts.valueList.length);
    }

    @Test
    public void soundAlertsStayOffWhenTheCameraIsMutedAndTheUserCancels() throws Exception {
        // Muted before opening, so switching sound alerts on asks first; Cancel must leave the
        // switch off.
        LeCam.SetCameraValue("xxxxS_01", "volumeMute", 1);
        open("xxxxS_01");
        hub.alertsSetting.performClick();
        CameraSettingAlertsActivity alerts = Robolectric.buildActivity(CameraSettingAlertsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        alerts.soundSwitcher.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(alerts.soundSwitcher.isChecked());
    }

    @Test
    public void faceAndRegionRowsFollowTheModelAndRegionsAreSetOnTheCamera() throws Exception {
        // The product type is static, so the finally block restores it for the tests that follow.
        AppConfig.productType = ProductType.Kenxen; // the product whose alerts screen has the regions row
        try {
            open("xxxxS_01");
            hub.alertsSetting.performClick();
            CameraSettingAlertsActivity alerts = Robolectric.buildActivity(CameraSettingAlertsActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            assertTrue(alerts.findViewById(R.id.alerts_ll_face_detection).isShown());
            alerts.motionRegionBlock.performClick();
            MotionRegionActivity regions = Robolectric.buildActivity(MotionRegionActivity.class,
                    shadowOf(alerts).getNextStartedActivity()).setup().get();
            ((SeekBar) regions.findViewById(R.id.motion_region_sb_left)).setProgress(100);
            regions.findViewById(R.id.motion_region_btn_add).performClick();
            regions.findViewById(R.id.motion_region_btn_save).performClick();
            settle();
            assertEquals("100,250,750,750", camera("xxxxS_01").optString("motionRegions"));
            assertTrue(regions.isFinishing());
            open("xxxxS_01");
            assertEquals("[100,250,750,750]", hub.motionRegions.toString());
        } finally {
            AppConfig.productType = ProductType.Closeli;
        }
    }

    @Test
    public void autoTurnScheduleIsAddedOnTheCameraAndReadBack() throws Exception {
        open("xxxxS_01");
        hub.autoTurnSetting.performClick();
        Intent list = shadowOf(hub).getNextStartedActivity();
        CameraSettingAutoTurnScheduleActivity schedules = Robolectric.buildActivity(CameraSettingAutoTurnScheduleActivity.class, list)
                .setup().get();
        // The list starts with the one turn-off schedule from the data.
        assertEquals(1, schedules.scheduleList.size());

        schedules.findViewById(R.id.ll_add_time_schedule).performClick();
        Intent add = shadowOf(schedules).getNextStartedActivity();
        CameraSettingAddAndEditScheduleActivity edit = Robolectric.buildActivity(CameraSettingAddAndEditScheduleActivity.class,
                add).setup().get();
        ((android.widget.NumberPicker) edit.findViewById(R.id.schedule_edit_np_from_hour)).setValue(9);
        ((CheckBox) edit.findViewById(R.id.schedule_edit_cb_sun)).setChecked(false);
        edit.findViewById(R.id.schedule_edit_btn_save).performClick();
        shadowOf(schedules).receiveResult(add, Activity.RESULT_OK,
                shadowOf(edit).getResultIntent());
        settle();
        assertEquals("22:00-06:00/127/1;09:00-07:00/126/1", camera("xxxxS_01").optString("scheduleTurnOff"));
        assertEquals(2, schedules.scheduleList.size());

        schedules.onBackPressed();
        shadowOf(hub).receiveResult(list, Activity.RESULT_OK, shadowOf(schedules).getResultIntent());
        settle();
        assertEquals(2, hub.settings.cScheduleTurnOff.valueList.length);
    }

    @Test
    public void scheduleScreenTurnsAScheduleOffOnTheCamera() throws Exception {
        open("xxxxS_01");
        hub.scheduleSetting.performClick();
        Intent open = shadowOf(hub).getNextStartedActivity();
        CameraSettingScheduleActivity schedules = Robolectric.buildActivity(CameraSettingScheduleActivity.class, open)
                .setup().get();
        ListView list = (ListView) schedules.findViewById(R.id.schedule_lv_schedule_list);
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(schedules).getNextStartedActivity();
        CameraSettingAddAndEditScheduleActivity editor = Robolectric.buildActivity(CameraSettingAddAndEditScheduleActivity.class,
                edit).setup().get();
        ((CheckBox) editor.findViewById(R.id.schedule_edit_cb_enabled)).setChecked(false);
        editor.findViewById(R.id.schedule_edit_btn_save).performClick();
        shadowOf(schedules).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        settle();
        // Clearing the enabled box changes the entry's last field from 1 to 0.
        assertEquals("22:00-06:00/127/0", camera("xxxxS_01").optString("scheduleTurnOff"));

        // Offline, the camera does not take the change: the list stays as it was.
        org.json.JSONObject entry = camera("xxxxS_01");
        LeCam.SetCameraValue("xxxxS_01", "online", false);
        list.performItemClick(null, 0, 0);
        edit = shadowOf(schedules).getNextStartedActivity();
        shadowOf(schedules).receiveResult(edit, Activity.RESULT_OK, new Intent("com.arcsoft.closeli.ResultActionScheduleRemove"));
        settle();
        assertEquals(entry.optString("scheduleTurnOff"), camera("xxxxS_01").optString("scheduleTurnOff"));
        assertEquals(1, schedules.schedules.size());
        assertEquals(schedules.getString(R.string.setting_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationScheduleIsTurnedOnAndOffOnTheCloud() throws Exception {
        open("xxxxS_01");
        hub.scheduleSetting.performClick();
        CameraSettingScheduleActivity schedules = Robolectric.buildActivity(CameraSettingScheduleActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        settle();
        schedules.findViewById(R.id.schedule_location_ss_switcher).performClick();
        schedules.findViewById(R.id.schedule_ll_location_content).performClick();
        Intent choose = shadowOf(schedules).getNextStartedActivity();
        CameraSettingChooseLocationActivity location = Robolectric.buildActivity(CameraSettingChooseLocationActivity.class,
                choose).setup().get();
        ((EditText) location.findViewById(R.id.location_et_address)).setText("1 High St");
        location.findViewById(R.id.location_btn_save).performClick();
        settle();
        // Saving an address turns on the first entry in the camera's lbs list; switching the
        // location off afterwards turns it off again.
        assertTrue(camera("xxxxS_01").getJSONArray("lbs").getJSONObject(0).getBoolean("enable"));
        shadowOf(schedules).receiveResult(choose, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        assertEquals("1 High St", ((TextView) schedules.findViewById(R.id.schedule_tv_location)).getText().toString());

        schedules.findViewById(R.id.schedule_location_ss_switcher).performClick();
        settle();
        assertFalse(camera("xxxxS_01").getJSONArray("lbs").getJSONObject(0).getBoolean("enable"));
    }

    @Test
    public void schedulesShownAtOnceGoBackWhenTheCameraRefusesThem() throws Exception {
        // Schedule changes are shown at once instead of after the camera answers. When the offline
        // camera refuses, the list goes back to its earlier state.
        AppConfig.waitForScheduleResponse = false;
        try {
            open("xxxxS_01");
            hub.scheduleSetting.performClick();
            CameraSettingScheduleActivity schedules = Robolectric.buildActivity(CameraSettingScheduleActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            hub.autoTurnSetting.performClick();
            CameraSettingAutoTurnScheduleActivity autoTurn = Robolectric.buildActivity(CameraSettingAutoTurnScheduleActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            settle();
            LeCam.SetCameraValue("xxxxS_01", "online", false);

            ((ListView) schedules.findViewById(R.id.schedule_lv_schedule_list)).performItemClick(null, 0, 0);
            shadowOf(schedules).receiveResult(shadowOf(schedules).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent("com.arcsoft.closeli.ResultActionScheduleRemove"));
            settle();
            assertEquals(1, schedules.schedules.size());

            AppConfig.usePurchaseChannel = false; // the camera's own channel
            ((ListView) autoTurn.findViewById(R.id.schedule_auto_turn_lv_schedule_list)).performItemClick(null, 0, 0);
            shadowOf(autoTurn).receiveResult(shadowOf(autoTurn).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent("com.arcsoft.closeli.ResultActionScheduleRemove"));
            settle();
            assertEquals(1, autoTurn.scheduleList.size());
            // The auto-turn list shown after the refusal must match the copy saved in preferences
            // under the camera's src followed by the key suffix.
            assertEquals(autoTurn.scheduleList.toString(), SharedPrefs.open(autoTurn, "GeneralInfo")
                    .getString("xxxxS_01com.arcsoft.closeli.ScheduleListString", ""));
        } finally {
            AppConfig.waitForScheduleResponse = true;
            AppConfig.usePurchaseChannel = true;
        }
    }

    @Test
    public void scheduleScreenOfAnUnknownCameraClosesAtOnce() throws Exception {
        // Only create() runs for a src that is not in the data; the screen must finish with no
        // dialog shown.
        CameraSettingScheduleActivity schedules = Robolectric.buildActivity(CameraSettingScheduleActivity.class,
                new Intent().putExtra("com.arcsoft.closeli.src", "xxxxS_09")).create().get();
        settle();
        assertTrue(schedules.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void locationOffEndsTheWaitWhenTheRemovalIsRefused() throws Exception {
        open("xxxxS_01");
        hub.scheduleSetting.performClick();
        CameraSettingScheduleActivity schedules = Robolectric.buildActivity(CameraSettingScheduleActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        settle();
        ((GeofenceClient) ReflectionHelpers.getField(schedules, "geofenceClient")).setInProgress(true);
        schedules.findViewById(R.id.schedule_location_ss_switcher).performClick();
        schedules.findViewById(R.id.schedule_location_ss_switcher).performClick();
        assertEquals(schedules.getString(R.string.remove_geofences_already_requested_error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void motionSensitivityIsSavedOnTheCamera() throws Exception {
        open("xxxxS_01");
        hub.motionItem.performClick();
        settle();
        assertNotNull(hub.motionFragment);
        ((SeekBar) hub.motionFragment.getView().findViewById(R.id.motion_sb_motion)).setProgress(40);
        hub.motionFragment.getView().findViewById(R.id.motion_btn_save).performClick();
        settle();
        // Saving closes the motion fragment, and hub.motionFragment becomes null.
        assertNull(hub.motionFragment);
        assertEquals(40, camera("xxxxS_01").optInt("motionSensitivity"));
        assertEquals(40, hub.settings.iMotionSensitivity);

        hub.nightVisionItem.performClick();
        // Choosing item 2 in the night vision list stores 2 on the camera and in the hub's
        // settings.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(2);
        settle();
        assertEquals(2, camera("xxxxS_01").optInt("nightVision"));
        assertEquals(2, hub.settings.iNightVision);

        hub.clipSettingItem.performClick();
        Intent clip = shadowOf(hub).peekNextStartedActivity();
        CameraSettingClipImagesSettingActivity clips = Robolectric.buildActivity(CameraSettingClipImagesSettingActivity.class, clip)
                .setup().get();
        ((CheckBox) clips.findViewById(R.id.clip_setting_cb_on)).setChecked(true);
        ((ListView) clips.findViewById(R.id.clip_setting_lv_levels)).setItemChecked(1, true);
        clips.findViewById(R.id.clip_setting_btn_save).performClick();
        settle();
        assertTrue(camera("xxxxS_01").optBoolean("clipImages"));
        assertEquals("5", camera("xxxxS_01").optString("clipImageLevel"));
        result(shadowOf(clips).getResultIntent());
        assertTrue(hub.settings.bImage);
    }

    @Test
    public void motionRowOpensWithoutSupportDataOrSettings() throws Exception {
        open("xxxxS_01");
        // The motion row must still open its fragment when support fields, the whole support
        // object, or the settings themselves are null.
        hub.settings.cSupport.motionSensitivity = null;
        hub.settings.cSupport.m_motionRegions = null;
        hub.motionItem.performClick();
        assertNotNull(hub.motionFragment);
        hub.settings.cSupport = null;
        hub.motionItem.performClick();
        assertNotNull(hub.motionFragment);
        hub.settings = null; // tapped before the settings came
        hub.motionItem.performClick();
        assertNotNull(hub.motionFragment);
    }

    @Test
    public void planStaysUnpaid() throws Exception {
        open("xxxxS_01");
        assertEquals(hub.getString(R.string.setting_plan_unpaid), ((android.widget.TextView) ((android.view.ViewGroup) hub.dvrPlanItem).getChildAt(1)).getText().toString());
        // The plan stays unpaid, yet the purchase switch turns on and the camera is marked as
        // needing a purchase.
        hub.purchaseSwitch.performClick();
        settle();
        assertTrue(hub.purchaseSwitch.isChecked());
        assertTrue(hub.camera.isPurchaseRequired());
    }

    @Test
    public void shareVerifyAndRemoveWithItsRecordings() throws Exception {
        open("xxxxS_01");
        hub.shareSetting.performClick();
        settle();
        assertTrue(camera("xxxxS_01").optBoolean("shared"));
        assertTrue("sharing it keeps the camera the owner's", hub.camera.isOwner());

        // started again: the camera comes from the cloud's list afresh
        CameraManager.getInstance().removeCamera("xxxxS_01");
        CameraManager.getInstance().fetchAllCameras();
        open("xxxxS_01");
        assertTrue("the switch shows the camera shared", hub.shareSetting.isChecked());
        hub.ownershipSetting.performClick();
        settle();
        ((EditText) hub.verifyDialog.getView().findViewById(R.id.verify_et_password)).setText("wrong");
        hub.verifyDialog.getView().findViewById(R.id.verify_btn_ok).performClick();
        settle();
        // The wrong password leaves the camera unverified; the account's password, pw, verifies
        // it.
        assertFalse(camera("xxxxS_01").optBoolean("verified"));
        hub.ownershipSetting.performClick();
        settle();
        ((EditText) hub.verifyDialog.getView().findViewById(R.id.verify_et_password)).setText("pw");
        hub.verifyDialog.getView().findViewById(R.id.verify_btn_ok).performClick();
        settle();
        assertTrue(camera("xxxxS_01").optBoolean("verified"));

        hub.findViewById(R.id.camera_setting_btn_remove).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) ask.findViewById(R.id.camera_setting_cb_delete_data)).setChecked(true);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(camera("xxxxS_01"));
        assertTrue(new JSONObject(new String(Files.readAllBytes(data.toPath()))).getJSONArray("deletedRecordings").toString().contains("xxxxS_01"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.arcsoft.closeli.DeleteCamera", sent.get(sent.size() - 1).getAction());
        assertTrue(hub.isFinishing());
        assertNull(CameraManager.getInstance().getCamera("xxxxS_01"));
    }
}
