/*
 * Drives the add-camera flows under Robolectric against cloud and LAN data written to a temporary
 * JSON file for each test. The @Before method writes two accounts, two LAN cameras and one NAS,
 * points system properties at the file and the loopback target, reloads LeCam, signs in, starts
 * LanCameras and registers a receiver that collects every AddCamera broadcast into added. The
 * @After method stops LanCameras. Tests click through the activities, then poll with until, which
 * pumps the main looper while background work finishes, and check both UI fields and the camera
 * records returned by LanCameras.find. searchAndBind and gardenSettings are shared starting points
 * for several tests.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.MainActivity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;
import com.arcsoft.ipcam.LanCameras;
import com.arcsoft.ipcameratablet.SearchDeviceTabletActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a camera (also on a tablet), signed in to the cloud stand-in, with two cameras and a NAS on
 * the LAN stand-in (127.0.0.1:9005) from a data file of its own: Garage, which answers first,
 * belongs to another account, Garden is free.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
    /**
     * Filled by the receiver registered in lan(). JUnit makes a new instance for each test, so the
     * list starts empty, and the checks on element 0 see that test's first AddCamera broadcast.
     */
    private final List<Intent> added = new ArrayList<>();
    private Application app;

    @Before
    public void lan() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own temporary file, so whatever the app writes back during one test
        // cannot leak into the next.
        File data = File.createTempFile("lan", ".json");
        // org.json's lenient parser accepts the unquoted keys and single quotes, and toString
        // writes strict JSON to the file. Garage is owned by the other account and has no
        // networks. Garden has no owner and lists one network, Home, whose password is secret12.
        Files.write(data.toPath(), new JSONObject("{accounts:[{username:'a@b.c',password:'pw',cameras:[]},"
                + "{username:'other@b.c',password:'pw',cameras:[]}],"
                + "lanCameras:[{src:'xxxxS_00aa11bb22dd',name:'Garage',p2pPassword:'654321',account:'other@b.c',networks:[]},"
                + "{src:'xxxxS_00aa11bb22cc',name:'Garden',model:'C11',p2pPassword:'123456',account:'',"
                + "motion:false,timeZone:'Europe/Berlin CET-1CEST',networks:[{ssid:'Home',password:'secret12',security:'WPA2',signal:80}]}],"
                + "lanNas:[{src:'nas-01',name:'Home NAS'}]}").toString().getBytes());
        // Moves the file's modified time 2 to about 102 seconds into the future; with
        // Math.random() at 0.5 it is now plus 52000 ms. The random part keeps files written in
        // quick succession from sharing a timestamp.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        // Both properties must be set before LeCam.Reload and LanCameras.start below, which are
        // the calls that run after them.
        System.setProperty("closeli.cloud.data", data.getPath());
        System.setProperty("closeli.lan.target", "127.0.0.1");
        LeCam.Reload();
        // AppConfig fields are static and outlive a test within the same JVM, so they are reset to
        // a known state here.
        AppConfig.isTrial = false;
        AppConfig.isGuest = false;
        AppConfig.productType = ProductType.Closeli;
        // Clears any session left by an earlier test before the new login result is installed.
        SessionManager.clearSession();
        SessionManager.signedIn(app, LeCam.Login("a@b.c", "pw", ""), "pw");
        // The saved username is what MainActivity hands to the instructions screen in
        // instructionsLeadToSearch. StorageDestination is removed so that storageThenDone's wait
        // for ArcSoftCloud cannot be met at once by a value saved in an earlier test.
        SharedPrefs.open(app, "GeneralInfo").put("com.arcsoft.closeli.username", "a@b.c")
                .put("com.arcsoft.closeli.password", "pw").remove("com.arcsoft.closeli.StorageDestination").commit();
        LanCameras.start();
        // Registered on the application, so it hears AddCamera broadcasts from every activity the
        // test builds.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                added.add(intent);
            }
        }, new IntentFilter("com.arcsoft.closeli.AddCamera"));
    }

    @After
    public void stop() {
        // Stopped after each test so that the next test's start() begins from the freshly written
        // data.
        LanCameras.stop();
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds, and idles the main looper on
     * every round so callbacks posted by background threads run. A last idle comes before the
     * final check, so a condition met in the final round still passes; otherwise the assertion
     * fails with "timed out".
     */
    private static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns null when no alert dialog has been shown. String.valueOf turns a null message into
     * the text "null", so callers can use equals or contains without a null check.
     */
    private static String lastDialogMessage() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so a second call returns the activity
     * started after it, or null.
     */
    private Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The main screen's Add opens the instructions, whose Next opens the search with the account. */
    @Test
    public void instructionsLeadToSearch() throws Exception {
        // setup() runs create, start and resume, so click listeners are attached before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_add_camera).performClick();
        Intent prepare = started(main);
        assertEquals(PrepareSearchActivity.class.getName(), prepare.getComponent().getClassName());
        assertEquals("a@b.c", prepare.getStringExtra("com.arcsoft.closeli.username"));

        PrepareSearchActivity screen = Robolectric.buildActivity(PrepareSearchActivity.class, prepare).setup().get();
        screen.findViewById(R.id.prepare_search_rl_next).performClick();
        Intent search = started(screen);
        assertEquals(SearchDeviceActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("pw", search.getStringExtra("com.arcsoft.closeli.password"));
        // The instructions screen finishes itself after starting the search, so Back does not
        // return to it.
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds the search screen with the account extras and waits for both LAN cameras and the
     * visible results. Position 0 of the list is a header, so position 1 is the first device row.
     * The method then waits for mode 1002 and two Wi-Fi entries.
     */
    private SearchDeviceActivity searchAndBind() throws Exception {
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class, new Intent()
                .putExtra("com.arcsoft.closeli.username", "a@b.c").putExtra("com.arcsoft.closeli.password", "pw")).setup().get();
        until(() -> search.devices.size() == 2 && search.resultsView.getVisibility() == View.VISIBLE);
        ListView list = (ListView) search.findViewById(R.id.search_device_lv);
        list.performItemClick(null, 1, 1);
        until(() -> search.mode == 1002 && search.wifiItems.size() == 2);
        return search;
    }

    /** Both cameras are found; the free one joins the account, the other account's one refuses. */
    @Test
    public void searchFindsAndBinds() throws Exception {
        SearchDeviceActivity search = searchAndBind();
        assertEquals("a@b.c", LanCameras.find("xxxxS_00aa11bb22cc").optString("account"));
        assertEquals("other@b.c", LanCameras.find("xxxxS_00aa11bb22dd").optString("account"));
        // Scans every dialog shown, not only the latest, because a later dialog can replace the
        // refusal. ProgressDialog is excluded because it is also an AlertDialog.
        boolean refused = false;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            refused |= shown instanceof android.app.AlertDialog && !(shown instanceof android.app.ProgressDialog)
                    && String.valueOf(shadowOf((android.app.AlertDialog) shown).getMessage()).contains("Garage");
        }
        assertTrue(refused);
        // The refused camera is dropped from the found devices, leaving only the bound one.
        assertEquals(1, search.devices.size());
        assertNotNull(LeCam.GetCamera("xxxxS_00aa11bb22cc"));
    }

    /** The camera joins the chosen network with its password; a wrong password is reported; the header picks none. */
    @Test
    public void camerasJoinWifi() throws Exception {
        SearchDeviceActivity search = searchAndBind();
        ListView list = (ListView) search.findViewById(R.id.search_device_lv);
        // Clicking the header row (position 0) must leave the screen in mode 1002 and open no
        // password dialog.
        list.performItemClick(null, 0, 0);
        assertEquals(1002, search.mode);
        list.performItemClick(null, 1, 1);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.wifi_dialog_et_password)).setText("wrong");
        ((EditText) dialog.findViewById(R.id.wifi_dialog_et_confirm)).setText("wrong");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The wrong password ends with a dialog containing the disconnected text, and the camera's
        // ssid stays empty.
        until(() -> String.valueOf(lastDialogMessage()).contains(search.getString(R.string.disconnected)));
        assertEquals("", LanCameras.find("xxxxS_00aa11bb22cc").optString("ssid"));

        list.performItemClick(null, 1, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.wifi_dialog_et_password)).setText("secret12");
        ((EditText) dialog.findViewById(R.id.wifi_dialog_et_confirm)).setText("secret12");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits on the first Wi-Fi item's connected flag, then checks that the camera's
        // record now names Home.
        until(() -> search.wifiItems.get(0).connected);
        assertEquals("Home", LanCameras.find("xxxxS_00aa11bb22cc").optString("ssid"));
    }

    /** The cameras record to the NAS, then the cloud; Done tells the main list. */
    @Test
    public void storageThenDone() throws Exception {
        SearchDeviceActivity search = searchAndBind();
        // Next moves the screen from the Wi-Fi step to mode 1003, where the NAS checkbox and cloud
        // row live.
        search.findViewById(R.id.search_device_tv_next).performClick();
        until(() -> search.mode == 1003);
        search.findViewById(R.id.search_device_cb_nas).performClick();
        until(() -> search.nasDevices.size() == 1);
        ListView list = (ListView) search.findViewById(R.id.search_device_lv);
        // A fresh row view from the adapter carries the same click listener as the shown row.
        // Position 1 is the row clicked to pick the NAS once nasDevices holds it.
        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        until(() -> "nas-01".equals(LanCameras.find("xxxxS_00aa11bb22cc").optString("storage")));
        search.findViewById(R.id.search_device_rl_cloud).performClick();
        // The cloud choice is saved in preferences and written to the camera. The wait works only
        // because lan() removed any earlier value.
        until(() -> "ArcSoftCloud".equals(SharedPrefs.open(app, "GeneralInfo").getString("com.arcsoft.closeli.StorageDestination", "")));
        assertEquals("ArcSoftCloud", LanCameras.find("xxxxS_00aa11bb22cc").optString("storage"));

        search.findViewById(R.id.search_device_tv_next).performClick();
        until(() -> search.mode == 1004);
        search.findViewById(R.id.search_device_tv_next).performClick();
        // The last Next sends the AddCamera broadcast with the camera's src and closes the search.
        until(() -> !added.isEmpty() && search.isFinishing());
        assertEquals("xxxxS_00aa11bb22cc", added.get(0).getStringExtra("com.arcsoft.closeli.src"));
    }

    /**
     * Fills the ID and password and clicks Add, then returns at once. Callers poll for the dialog,
     * toast or broadcast that follows.
     */
    private AddNewDeviceActivity addById(String id, String password) {
        AddNewDeviceActivity screen = Robolectric.buildActivity(AddNewDeviceActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.add_new_device_etwc_device_id)).setText(id);
        ((EditText) screen.findViewById(R.id.add_new_device_etwc_password)).setText(password);
        screen.findViewById(R.id.add_new_camera_tv_add).performClick();
        return screen;
    }

    /** By ID and password over P2P the camera joins the account; a wrong ID or no password shows the code's message. */
    @Test
    public void addByDeviceId() throws Exception {
        AddNewDeviceActivity empty = addById("xxxxS_00aa11bb22cc", "");
        // An empty password is refused synchronously with a toast, so no wait is needed.
        assertEquals(empty.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());

        // This ID matches no LAN camera, so the add fails with the add_camera_failed message.
        AddNewDeviceActivity wrong = addById("xxxxS_00aa11bb22ff", "123456");
        until(() -> wrong.getString(R.string.add_camera_failed).equals(lastDialogMessage()));

        AddNewDeviceActivity refused = addById("xxxxS_00aa11bb22dd", "654321");
        until(() -> refused.getString(R.string.add_device_failed).equals(lastDialogMessage()));

        // The success check on element 0 relies on the three failed attempts above sending no
        // AddCamera broadcast.
        AddNewDeviceActivity screen = addById("xxxxS_00aa11bb22cc", "123456");
        until(() -> !added.isEmpty() && screen.isFinishing());
        assertEquals("Garden", added.get(0).getStringExtra("com.arcsoft.closeli.Title"));
        assertEquals("a@b.c", LanCameras.find("xxxxS_00aa11bb22cc").optString("account"));
    }

    /** A bare ID ends when the cloud announces that the camera joined the account. */
    @Test
    public void addByBareDeviceId() throws Exception {
        // The ID is given without its prefix, yet the broadcast carries the camera's full src.
        AddNewDeviceActivity screen = addById("00aa11bb22cc", "123456");
        until(() -> !added.isEmpty() && screen.isFinishing());
        assertEquals("xxxxS_00aa11bb22cc", added.get(0).getStringExtra("com.arcsoft.closeli.src"));
    }

    /** The Hemu chooser hands the type to the wizard, which puts the camera on the Wi-Fi and the account. */
    @Test
    public void hemuWizard() throws Exception {
        HemuAddCameraChooseTypeActivity chooser = Robolectric.buildActivity(HemuAddCameraChooseTypeActivity.class).setup().get();
        chooser.findViewById(R.id.btn_hemu_add_camera_type_c12).performClick();
        Intent setup = started(chooser);
        // The C12 button passes type 12 to the setup wizard and also saves it as the last chosen
        // type.
        assertEquals(12, setup.getIntExtra("com.arcsoft.closeli.AddHeMuCameraType", -1));
        assertEquals(12, SharedPrefs.open(app, "GeneralInfo").getInt("com.arcsoft.closeli.AddHeMuCameraLastType", -1));

        DeviceSetupActivity wizard = Robolectric.buildActivity(DeviceSetupActivity.class, setup).setup().get();
        assertTrue(((TextView) wizard.findViewById(R.id.setup_tv_intro)).getText().toString().contains("C12"));
        wizard.findViewById(R.id.setup_btn_next).performClick();
        ((EditText) wizard.findViewById(R.id.setup_et_ssid)).setText("Home");
        ((EditText) wizard.findViewById(R.id.setup_et_password)).setText("secret12");
        wizard.findViewById(R.id.setup_btn_connect).performClick();
        // The Done button turning visible marks the end of the wizard's Wi-Fi and account steps.
        until(() -> wizard.findViewById(R.id.setup_btn_done).getVisibility() == View.VISIBLE);
        assertEquals("Home", LanCameras.find("xxxxS_00aa11bb22cc").optString("ssid"));
        assertEquals("xxxxS_00aa11bb22cc", added.get(0).getStringExtra("com.arcsoft.closeli.src"));
    }

    /**
     * Kept so leavingSettingsDropsPreview can drive the settings screen's lifecycle after
     * gardenSettings returns.
     */
    private ActivityController<DeviceSettingActivity> settings;

    /** The settings of the found camera Garden, opened from its row's icon on the search screen. */
    private DeviceSettingActivity gardenSettings() throws Exception {
        // Built without account extras, unlike searchAndBind, and waits only for both cameras, not
        // for a binding.
        SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        until(() -> search.devices.size() == 2);
        ListView list = (ListView) search.findViewById(R.id.search_device_lv);
        // Row 0 is the header, so Garden sits at row 1 when it was found first and at row 2
        // otherwise. With devices in the order Garage, Garden, the row is 2.
        int row = search.devices.get(0).getTitle().equals("Garden") ? 1 : 2;
        list.getAdapter().getView(row, null, list).findViewById(R.id.search_device_item_iv_setting).performClick();
        // The settings icon's click starts DeviceSettingActivity, and its intent is taken from the
        // search screen to build that activity.
        settings = Robolectric.buildActivity(DeviceSettingActivity.class, started(search)).setup();
        return settings.get();
    }

    /** The settings screen plays the camera's stream from the LAN once its surface is made. */
    @Test
    public void lanPreview() throws Exception {
        DeviceSettingActivity screen = gardenSettings();
        // surfaceCreated is called by hand with the screen's own holder, standing in for the
        // system's callback that starts the preview.
        screen.surfaceCreated(screen.surfaceHolder);
        until(() -> screen.device != null && screen.device.isPlaying());
        // The player's path ends with Garden's src, which shows the stream was opened for that
        // camera.
        assertTrue(((com.arcsoft.closeli.PlayerSource) screen.device).getPath().endsWith("/xxxxS_00aa11bb22cc"));
    }

    /** A preview still connecting when the screen is left opens no player behind it. */
    @Test
    public void leavingSettingsDropsPreview() throws Exception {
        DeviceSettingActivity screen = gardenSettings();
        screen.surfaceCreated(screen.surfaceHolder);
        // One second lets the LAN connection begin; the test expects it still to be in progress
        // when the screen pauses and stops.
        Thread.sleep(1000);
        settings.pause().stop();
        ShadowLooper.idleMainLooper();
        assertNull(screen.device);
    }

    /** A camera that hangs up after the header, or stays silent, fails a name, motion or time zone setting. */
    @Test
    public void lanSettingsFailOnHangUpOrSilence() throws Exception {
        // Two loopback servers on free ports. One reads up to 64 bytes and then closes the socket.
        // The other never accepts, so connections wait in its backlog of 10 with no reply.
        try (ServerSocket hangsUp = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
             ServerSocket silent = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try {
                    // The loop ends when try-with-resources closes hangsUp: accept then throws an
                    // IOException, which ends the thread.
                    while (true) {
                        Socket camera = hangsUp.accept();
                        camera.getInputStream().read(new byte[64]);
                        camera.close();
                    }
                } catch (IOException closed) {
                }
            }).start();
            // A cached pool runs all six calls at once, so a call blocked on the silent server
            // cannot hold up the others.
            ExecutorService pool = Executors.newCachedThreadPool();
            DeviceConfigurator config = new DeviceConfigurator(null);
            List<Future<Boolean>> results = new ArrayList<>();
            // Each port gets three calls, a name, a motion and a time zone change, giving six
            // futures in all.
            for (int port : new int[] {hangsUp.getLocalPort(), silent.getLocalPort()}) {
                results.add(pool.submit(() -> new DeviceConfigurator$1(config, "127.0.0.1", port, "Shed", "s", null).executeSetDeviceName(null)));
                results.add(pool.submit(() -> new DeviceConfigurator$2(config, "127.0.0.1", port, true, "s", null).executeSetMotionDetect(null)));
                results.add(pool.submit(() -> config.applyTimeZone("s", "127.0.0.1", port, "UTC")));
            }
            for (Future<Boolean> result : results) {
                // Each call must return false within 10 seconds; a call that hangs fails the test
                // with a TimeoutException.
                assertFalse(result.get(10, TimeUnit.SECONDS));
            }
            // shutdownNow interrupts any call still blocked after the asserts.
            pool.shutdownNow();
        }
    }

    /** The LAN settings read the camera's motion detection and time zone, and change its name, motion and sound detection. */
    @Test
    public void lanSettings() throws Exception {
        DeviceSettingActivity screen = gardenSettings();
        TextView zone = (TextView) screen.findViewById(R.id.device_setting_tv_tz_details);
        // The zone view's tag holds the zone name before the space in the data's timeZone value,
        // and its text must be filled in too.
        until(() -> "Europe/Berlin".equals(zone.getTag()) && zone.getText().length() > 0);
        // Garden's data has motion set to false, so the toggle starts unchecked.
        assertTrue(!screen.motionDetectToggle.isChecked());

        screen.motionDetectToggle.performClick();
        until(() -> LanCameras.find("xxxxS_00aa11bb22cc").optBoolean("motion"));
        assertEquals(screen.getString(R.string.motion_detect_opened), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.device_setting_tbtn_audio_detect).performClick();
        // The test waits until the latest dialog shown for the sound detection change is no longer
        // showing, then checks that the camera's voiceAlarm is true.
        until(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LanCameras.find("xxxxS_00aa11bb22cc").optBoolean("voiceAlarm"));

        screen.showRenameDialog();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.renameview_te_name)).setText("Front garden");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The new name shows on the screen only once the rename has been applied; the camera's
        // record then holds it too.
        until(() -> "Front garden".equals(screen.nameView.getText().toString()));
        assertEquals("Front garden", LanCameras.find("xxxxS_00aa11bb22cc").optString("name"));
    }

    /** On a tablet the search finds the cameras and binds the free one, then asks for the Wi-Fi. */
    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletSearchBinds() throws Exception {
        // The sw720dp-land qualifier makes the instructions screen open the tablet search activity
        // instead of the phone one.
        PrepareSearchActivity prepare = Robolectric.buildActivity(PrepareSearchActivity.class, new Intent()
                .putExtra("com.arcsoft.closeli.username", "a@b.c").putExtra("com.arcsoft.closeli.password", "pw")).setup().get();
        prepare.findViewById(R.id.prepare_search_rl_next).performClick();
        Intent next = started(prepare);
        assertEquals(SearchDeviceTabletActivity.class.getName(), next.getComponent().getClassName());
        SearchDeviceTabletActivity search = Robolectric.buildActivity(SearchDeviceTabletActivity.class, next).setup().get();
        ListView list = (ListView) search.findViewById(R.id.search_device_tablet_lv_devices);
        until(() -> list.getAdapter().getCount() == 2);
        // This list has no header row: its count equals the two devices, so position 0 is the
        // first camera.
        list.performItemClick(null, 0, 0);
        ListView wifi = (ListView) search.findViewById(R.id.search_device_tablet_lv_wifi);
        until(() -> wifi.getVisibility() == View.VISIBLE && wifi.getAdapter().getCount() == 2);
        assertEquals("a@b.c", LanCameras.find("xxxxS_00aa11bb22cc").optString("account"));
        // The bound camera leaves the device list, so one entry remains.
        assertEquals(1, list.getAdapter().getCount());
    }
}
