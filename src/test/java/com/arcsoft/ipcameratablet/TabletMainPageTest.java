/*
 * Runs DrawerMainActivity in a landscape 1280x800 tablet configuration against a per-test cloud
 * data file that each test rewrites as it goes. account() writes an account, reloads LeCam and
 * signs in, so start() opens the page already signed in. write() later changes what the cloud
 * holds, and settle(), an advanced looper, or the refresh button lets the page pick the change up.
 * Results are read back through the camera grid adapter (cells), the alert list adapter (inbox),
 * and also from toasts, logs, dialogs, started activities and broadcasts.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tablet main page, signed in to the cloud stand-in with a data file of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabletMainPageTest {
    /**
     * Holds three cameras, with Garden offline. The keys are unquoted and the strings use single
     * quotes; org.json accepts this, and write() re-serialises it as strict JSON. The string
     * contains a single ], which the plan test relies on.
     */
    private static final String CAMERAS = "[{id:'xxxxS_01',name:'Hall',online:true,on:true},"
            + "{id:'xxxxS_02',name:'Porch',online:true,on:true},{id:'xxxxS_03',name:'Garden',online:false,on:true}]";
    private File data;
    private ActivityController<DrawerMainActivity> controller;
    private DrawerMainActivity main;

    @Before
    public void dataFile() throws Exception {
        // createTempFile gives each test its own new file.
        data = File.createTempFile("cloud", ".json");
        System.setProperty("closeli.cloud.data", data.getPath());
        // Fixed per test so that gridFollowsTheCloud can reach the page's periodic reload by
        // advancing the looper by exactly this many milliseconds.
        AppConfig.refreshInterval = 30000;
    }

    private void account(String cameras, String extra) throws Exception {
        // extra is spliced in before accounts, so a non-empty extra must end with a comma, as the
        // client entries do.
        write("{" + extra + "accounts:[{username:'t@b.c',password:'pw',cameras:" + cameras + "}]}");
        LeCam.Reload();
        // Signs in through SessionManager with LeCam's login result, so the page starts signed in
        // without going through the login screen. The username key is saved the way a signed-in
        // app would have it.
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("t@b.c", "pw", ""), "pw");
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.username", "t@b.c").commit();
    }

    private void write(String json) throws Exception {
        Files.write(data.toPath(), new JSONObject(json).toString().getBytes());
        // Moves the modification time between about 2 s and 102 s into the future by a random
        // amount, so a reader comparing modification times will almost certainly see a second
        // write as changed, even one made in the same millisecond.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        main = controller.get();
        settle();
    }

    private void settle() throws Exception {
        // Twenty rounds of idling with a 20 ms sleep give other threads about 400 ms to post back.
        // The final idle runs whatever they posted last.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private List<String> cells() {
        AdapterView<?> grid = main.findViewById(R.id.main_tablet_gv_cameras);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built anew with no view to reuse, so it reflects the adapter's current
            // data. Name and status are joined with a slash, for example "Hall/Online".
            View cell = grid.getAdapter().getView(i, null, grid);
            cells.add(((TextView) cell.findViewById(R.id.main_item_tv_name)).getText() + "/"
                    + ((TextView) cell.findViewById(R.id.main_item_tv_status)).getText());
        }
        return cells;
    }

    private AdapterView<?> inbox() {
        return main.findViewById(R.id.main_tablet_lv_alerts);
    }

    /** The grid shows the cloud's cameras and follows what the cloud pushes at the next reload. */
    @Test
    public void gridFollowsTheCloud() throws Exception {
        account(CAMERAS, "");
        start();
        assertEquals("[Hall/Online, Porch/Online, Garden/Offline]", cells().toString());
        write("{accounts:[{username:'t@b.c',password:'pw',cameras:[{id:'xxxxS_01',name:'Hallway',online:true,on:true},"
                + "{id:'xxxxS_02',name:'Porch',online:true,on:false},{id:'xxxxS_04',name:'Attic',online:true,on:true}]}]}");
        // Advancing the looper by one refreshInterval fires the scheduled reload. Afterwards Hall
        // is renamed, Porch with on:false reads "Turned off", Garden has left the account, and
        // Attic has joined.
        ShadowLooper.idleMainLooper(AppConfig.refreshInterval, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
        assertEquals("[Hallway/Online, Porch/Turned off, Attic/Online]", cells().toString());
        // Garden is the camera dropped from the account, so the toast is expected to name it.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("Garden"));
    }

    /** The cloud's push reaches the grid at once: a camera joins the account, a plan changes. */
    @Test
    public void gridHearsAddedCamerasAndPlansAtOnce() throws Exception {
        account(CAMERAS, "");
        start();
        // Adds a dvrServiceId to Hall and puts Attic before the list's only ], so Attic becomes
        // the fourth camera.
        write("{accounts:[{username:'t@b.c',password:'pw',cameras:" + CAMERAS.replace("'Hall',", "'Hall',dvrServiceId:1,")
                .replace("]", ",{id:'xxxxS_04',name:'Attic',online:true,on:true}]") + "}]}");
        // The looper is never advanced by refreshInterval here, so the change has to arrive as a
        // push. The loop allows up to 100 settles, about 40 s.
        for (int i = 0; i < 100 && cells().size() < 4; i++) settle();
        assertEquals("[Hall/Online, Porch/Online, Garden/Offline, Attic/Online]", cells().toString());
        // This log line shows that a camera the grid already listed was pushed again, here Hall
        // with its new plan, and it did not become a duplicate cell.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MainTabletPage").stream()
                .anyMatch(log -> log.msg.endsWith("but camera already exist.")));
    }

    /** An alert waits in the inbox (also after a restart); its row opens the camera, Clear empties it. */
    @Test
    public void inboxKeepsOpensAndClearsAlerts() throws Exception {
        account("[{id:'xxxxS_01',name:'Hall',online:true,on:true,alerts:[{type:'motion'}]}]", "");
        start();
        // Destroying the activity and starting a new one checks that the alert outlives one
        // activity instance.
        controller.pause().stop().destroy();
        start();
        assertEquals(1, inbox().getAdapter().getCount());
        View row = inbox().getAdapter().getView(0, null, inbox());
        assertEquals("Motion detection", ((TextView) row.findViewById(R.id.main_alert_tv_title)).getText().toString());
        assertEquals("Hall", ((TextView) row.findViewById(R.id.main_alert_tv_message)).getText().toString());
        // Clicking the row opens Player1Activity for that camera, and the count of 0 that follows
        // shows the alert is removed.
        inbox().performItemClick(row, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Player1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("xxxxS_01", next.getStringExtra("com.arcsoft.closeli.src"));
        assertEquals(0, inbox().getAdapter().getCount());

        write("{accounts:[{username:'t@b.c',password:'pw',cameras:[{id:'xxxxS_01',name:'Hall',online:true,on:true,"
                + "alerts:[{type:'sound'},{type:'motion'}]}]}]}");
        // The refresh button reloads on demand, so both new alerts appear without waiting for
        // refreshInterval.
        main.findViewById(R.id.main_tablet_btn_refresh).performClick();
        settle();
        assertEquals(2, inbox().getAdapter().getCount());
        main.findViewById(R.id.main_tablet_btn_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, inbox().getAdapter().getCount());
    }

    /** An app below the lowest version the cloud serves must update; a newer one is only announced. */
    @Test
    public void updateCheckForcesOrAnnounces() throws Exception {
        final List<Intent> offers = new ArrayList<>();
        // Registered before start() so that the broadcast sent during startup is caught. offers
        // keeps one entry per start, in order.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                offers.add(intent);
            }
        }, new IntentFilter("com.arcsoft.closeli.ClientAvailable"));
        // Latest version 3.0 with a lowest served version of 2.0; here the test expects the update
        // to be forced.
        account(CAMERAS, "client:{version:'3.0',minVersion:'2.0',url:'https://example.com/app'},");
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("3.0"));
        // A dialog that is not cancelable can't be closed with Back or a tap outside it.
        assertFalse(shadowOf(dialog).isCancelable());
        // A default of false makes a missing extra fail this check; the second start's check uses
        // true for the same reason.
        assertTrue(offers.get(0).getBooleanExtra("com.arcsoft.closeli.ForceUpdateApp", false));
        dialog.dismiss();

        // The first activity is torn down before the account is rewritten, so the second start
        // opens a fresh page.
        controller.pause().stop().destroy();
        account(CAMERAS, "client:{version:'3.0',minVersion:'1.0',url:'https://example.com/app'},");
        start();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(offers.get(1).getBooleanExtra("com.arcsoft.closeli.ForceUpdateApp", true));
        // With minVersion 1.0 there is no forced dialog, but the announced version is still saved
        // to GeneralInfo.
        assertEquals("3.0", SharedPrefs.open(main, "GeneralInfo").getString("com.arcsoft.closeli.ClientNewVersion", ""));
    }
}
