/*
 * Drives the main screen through Robolectric against a cloud whose accounts and cameras are read
 * from a JSON file each test writes. dataFile points the cloud at a new temp file, account writes
 * an account and signs in, start builds the activity, and settle lets background loads land; the
 * tests then check rows, dialogs, toasts, logs and started intents. A test that changes the file
 * after start must then refresh or advance the looper before the screen shows the change.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, signed in to the cloud stand-in with a data file of its own. */
@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {
    /**
     * The temp file the cloud reads, new for each test.
     */
    private File data;
    /**
     * The activity from the latest start; list, row and refresh all read it.
     */
    private MainActivity main;

    /**
     * Three cameras, two online and one offline, all switched on; most tests sign in with these.
     */
    private static final String CAMERAS = "[{id:'xxxxS_01',name:'Hall',online:true,on:true},"
            + "{id:'xxxxS_02',name:'Porch',online:true,on:true},{id:'xxxxS_03',name:'Garden',online:false,on:true}]";

    @Before
    public void dataFile() throws Exception {
        data = File.createTempFile("cloud", ".json");
        // The cloud takes its data path from this system property, so each test gets its own file.
        System.setProperty("closeli.cloud.data", data.getPath());
    }

    private void account(String cameras, String extra) throws Exception {
        // The prefix lets a test add top-level keys such as client ahead of the accounts; the
        // extra text must end with a comma.
        write("{" + extra + "accounts:[{username:'a@b.c',password:'pw',cameras:" + cameras + "}]}");
        // Reload makes the cloud read the file just written before the login.
        LeCam.Reload();
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        // Also saves the username under GeneralInfo, next to the session from the login.
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.username", "a@b.c").commit();
    }

    private void write(String json) throws Exception {
        // Parsing through JSONObject accepts the single quotes and bare keys these tests use and
        // writes standard JSON to the file.
        Files.write(data.toPath(), new JSONObject(json).toString().getBytes());
        // Moves the modified time at least 2 s ahead plus up to 100 s at random, so a write right
        // after another still carries a different, later time.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
    }

    private MainActivity start(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume; settle then runs the work
        // they queued.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    private void settle() throws Exception {
        // Twenty rounds of running the main looper and sleeping 20 ms give background threads time
        // to post, and the final idle runs whatever they posted last.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private ListView list() {
        return main.findViewById(R.id.main_lv_cameras);
    }

    private String row(int i) {
        // The adapter holds one extra row at position 0, so camera i sits at i plus 1; the result
        // reads like "Hall/Online".
        android.view.View row = list().getAdapter().getView(i + 1, null, list());
        return ((TextView) row.findViewById(R.id.main_item_tv_name)).getText() + "/"
                + ((TextView) row.findViewById(R.id.main_item_tv_status)).getText();
    }

    private void refresh() throws Exception {
        main.findViewById(R.id.main_btn_refresh).performClick();
        settle();
    }

    @Test
    public void listsTheCamerasAndTheEmptyView() throws Exception {
        account(CAMERAS, "");
        start(new Intent());
        // Minus the extra row at position 0, three rows for three cameras.
        assertEquals(3, list().getAdapter().getCount() - 1);
        assertEquals("Hall/Online", row(0));
        assertEquals("Garden/Offline", row(2));
        // Signing in again with no cameras and starting a new activity shows the no-device view.
        account("[]", "");
        start(new Intent());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.no_device_view).getVisibility());
    }

    @Test
    public void smbListsTheCamerasByGroupOnly() throws Exception {
        // The product type is static, so the finally block puts it back for the tests after this
        // one.
        AppConfig.productType = ProductType.CloseliSMB;
        try {
            account("[{id:'xxxxS_01',name:'Hall',group:'Office'},{id:'xxxxS_02',name:'Bay',group:'Store'}]", "");
            start(new Intent());
            android.view.View flat = main.findViewById(R.id.main_lv_cameras);
            // Here the flat list is absent or hidden, and the two cameras show as two groups.
            assertTrue(flat == null || !flat.isShown());
            assertEquals(2, ((android.widget.ExpandableListView) main.findViewById(R.id.main_elv_groups)).getCount());
        } finally {
            AppConfig.productType = ProductType.Closeli;
        }
    }

    @Test
    public void rowTapOpensLiveView() throws Exception {
        account(CAMERAS, "");
        start(new Intent());
        // Adapter position 2 is the second camera, so the live view opens with xxxxS_02.
        list().performItemClick(null, 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("xxxxS_02", next.getStringExtra("com.arcsoft.closeli.src"));
    }

    @Test
    public void changesInTheDataShowAfterRefresh() throws Exception {
        account(CAMERAS, "");
        start(new Intent());
        // Hall is renamed and goes offline, Porch is switched off, Garden is dropped and Attic is
        // added.
        write("{accounts:[{username:'a@b.c',password:'pw',cameras:[{id:'xxxxS_01',name:'Hallway',online:false,on:true},"
                + "{id:'xxxxS_02',name:'Porch',online:true,on:false},{id:'xxxxS_04',name:'Attic',online:true,on:true}]}]}");
        refresh();
        assertEquals("Hallway/Offline", row(0));
        assertEquals("Porch/Turned off", row(1));
        assertEquals("Attic/Online", row(2));
        // The dropped camera is named in a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("Garden"));
    }

    @Test
    public void onlyCamerasAddedSinceTheFirstLoadAreNew() throws Exception {
        account(CAMERAS, "");
        start(new Intent());
        // The same three cameras plus Attic, which was not there at the first load.
        write("{accounts:[{username:'a@b.c',password:'pw',cameras:" + CAMERAS.replace("]", ",{id:'xxxxS_04',name:'Attic'}]") + "}]}");
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS); // the reload every 30 s
        settle();
        StringBuilder badged = new StringBuilder();
        // Starts at 1 to skip the extra row at position 0.
        for (int i = 1; i < list().getAdapter().getCount(); i++) {
            android.view.View row = list().getAdapter().getView(i, null, list());
            if (row.findViewById(R.id.main_item_tv_badge).getVisibility() == android.view.View.VISIBLE) {
                badged.append(((TextView) row.findViewById(R.id.main_item_tv_name)).getText());
            }
        }
        // Only Attic, the camera missing from the first load, carries the badge.
        assertEquals("Attic", badged.toString());
    }

    @Test
    public void alertsShowAndClear() throws Exception {
        account("[{id:'xxxxS_01',name:'Hall',online:true,on:true,alerts:[{type:'motion'}]}]", "");
        start(new Intent());
        ListView alerts = main.findViewById(R.id.main_lv_alerts);
        // The one motion alert shows in the alert list while the camera row reads as usual.
        assertEquals(1, alerts.getAdapter().getCount());
        assertEquals("Hall/Online", row(0));
        main.findViewById(R.id.main_btn_menu).performClick();
        // Picks the second menu item, then confirms the latest dialog; after settle the alert list
        // is empty.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, alerts.getAdapter().getCount());
    }

    @Test
    public void passwordChangedElsewhereReturnsToSignIn() throws Exception {
        account(CAMERAS, "");
        // Saves the first password and the session's cloud token under GeneralInfo.
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.password", "pw")
                .put("com.arcsoft.closeli.cloudtoken", SessionManager.getCloudToken()).commit();
        start(new Intent());
        // With the password changed in the file, the refresh opens sign-in with passwordchanged
        // set.
        write("{accounts:[{username:'a@b.c',password:'new',cameras:" + CAMERAS + "}]}");
        refresh(); // the session of the old password ends
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("com.arcsoft.closeli.passwordchanged", false));

        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.cloudtoken",
                LeCam.Login("a@b.c", "new", "").strToken).commit(); // a token of the password before
        // The password changes a third time, so the saved token from the second password no longer
        // works.
        write("{accounts:[{username:'a@b.c',password:'pw3',cameras:" + CAMERAS + "}]}");
        start(new Intent()); // a start signs in with the saved token, which the cloud refuses
        login = shadowOf(main).getNextStartedActivity();
        assertTrue(login.getBooleanExtra("com.arcsoft.closeli.passwordchanged", false));
    }

    @Test
    public void addedCameraWithoutAnIdAddsNothing() throws Exception {
        account(CAMERAS, "");
        start(new Intent());
        // A successful ConfigResult with no camera id leaves the list at three cameras.
        main.sendBroadcast(new Intent("com.arcsoft.closeli.AddCamera").putExtra("com.arcsoft.closeli.ConfigResult", true));
        settle();
        assertEquals(3, list().getAdapter().getCount() - 1);
    }

    @Test
    public void failedSignInAgainKeepsThePasswordOutOfTheLog() throws Exception {
        account(CAMERAS, "");
        // Empties the saved username and stores a password that no log line may contain.
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.username", "")
                .put("com.arcsoft.closeli.password", "secret-pw").commit();
        start(new Intent());
        // A login-completed broadcast with result code -1 reports the retried sign-in as failed.
        main.sendBroadcast(new Intent("com.arcsoft.closeli.logincompleted").putExtra("com.arcsoft.closeli.resultcode", -1));
        settle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("relogin LogOn failed")));
        // The failure is logged, but the stored password appears in no log line.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("secret-pw")));
    }

    @Test
    public void listThatFailsToLoadShowsTheError() throws Exception {
        account(CAMERAS, "");
        // Text that is not JSON, dated 200 s ahead, makes the load fail and the error view show.
        Files.write(data.toPath(), "not json".getBytes());
        data.setLastModified(System.currentTimeMillis() + 200000);
        start(new Intent());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.main_tv_load_error).getVisibility());
    }

    @Test
    public void newerClientIsOffered() throws Exception {
        // The account data offers client version 3.0 with minimum 2.0, and the screen shows a
        // dialog naming 3.0.
        account(CAMERAS, "client:{version:'3.0',minVersion:'2.0',url:'https://example.com/app'},");
        start(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("3.0"));
    }

    @Test
    public void expiredPlanIsReminded() throws Exception {
        // A camera with dvrServiceId 1 leads to a reminder dialog naming Hall.
        account("[{id:'xxxxS_01',name:'Hall',online:true,on:true,dvrServiceId:1}]", "");
        start(new Intent());
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("Hall"));
    }

    @Test
    public void vipBannerFlipsTheIcon() throws Exception {
        account(CAMERAS, "");
        // With a VIP number saved, the banner shows, and tapping it hides it.
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("VipNumber", 7).commit();
        start(new Intent());
        main.findViewById(R.id.main_vip_banner).performClick();
        assertEquals(android.view.View.GONE, main.findViewById(R.id.main_vip_banner).getVisibility());
    }

    @Test
    public void signedOutLaunchHandsItsExtrasToTheSignIn() throws Exception {
        // With no session, start hands over to LoginActivity and forwards the source and event
        // start time extras unchanged.
        SessionManager.clearSession();
        start(new Intent().putExtra("com.arcsoft.closeli.src", "xxxxS_03").putExtra("com.arcsoft.closeli.EventStartTime", 42L));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("xxxxS_03", login.getStringExtra("com.arcsoft.closeli.src"));
        assertEquals(42L, login.getLongExtra("com.arcsoft.closeli.EventStartTime", 0));
    }

    @Test
    public void notificationOpensTheEventClip() throws Exception {
        account(CAMERAS, "");
        // When signed in, the same extras go straight to the next activity.
        start(new Intent().putExtra("com.arcsoft.closeli.src", "xxxxS_03").putExtra("com.arcsoft.closeli.EventStartTime", 42L));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("xxxxS_03", next.getStringExtra("com.arcsoft.closeli.src"));
        assertEquals(42L, next.getLongExtra("com.arcsoft.closeli.EventStartTime", 0));
    }
}
