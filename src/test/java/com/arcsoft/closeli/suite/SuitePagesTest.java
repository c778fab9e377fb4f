/*
 * Checks the smart-suite pager that the player shows for one camera, and the sensor settings page
 * it opens. The setup writes a one-camera account to a temporary cloud data file, signs in, and
 * builds the player. Each test first finds the pager among the app's windows with pager(), then
 * finds one page by its address with page(). It then plays a bridge message into that page with
 * send() and checks what the player or the settings activity does in response.
 */
package com.arcsoft.closeli.suite;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.SmartSuiteSettingsActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.RecordSource;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart-suite pages in the player's bottom pager of a camera that has them
 * (CloseliAli, a camera without its own settings), their messages, and the sensor settings page.
 * Under Robolectric the pages' scripts do not run: a message goes the way a page sends it when the
 * bridge object is missing, a "yy://" link through the page's web view client.
 */
@RunWith(RobolectricTestRunner.class)
public class SuitePagesTest {
    /** The player, keeping what it was asked to play. */
    public static class Player extends Player1Activity {
        /**
         * Stays null until playRecords is called. The record-click test reads it afterwards to see
         * which record was asked for.
         */
        CloudRecord played;

        @Override
        public void playRecords(CloudRecord first, List<CloudRecord> records) {
            played = first;
        }
    }

    private final String server = "file://" + new File("stubs").getAbsolutePath();
    private Player player;

    @Before
    public void account() throws Exception {
        AppConfig.productType = ProductType.CloseliAli;
        System.setProperty("closeli.h5.server", server);
        File data = File.createTempFile("cloud", ".json");
        System.setProperty("closeli.cloud.data", data.getPath());
        // The account has one camera, online and switched on, whose model is given as
        // 'suite-nosetting'. The camera id set here is the one the player intent and the camera
        // settings check use later.
        Files.write(data.toPath(), new JSONObject("{accounts:[{username:'a@b.c',password:'pw',cameras:["
                + "{id:'xxxxS_0a',name:'Porch',online:true,on:true,model:'suite-nosetting'}]}]}").toString().getBytes());
        // Puts the file's modification time between two seconds and about a hundred seconds ahead
        // of now, with a different value on each run.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        LeCam.Reload();
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.username", "a@b.c").commit();
        // Removes any cached entry for this camera before fetching, so the camera list is built
        // from the data file written above.
        CameraManager.getInstance().removeCamera("xxxxS_0a");
        CameraManager.getInstance().fetchAllCameras();
        player = Robolectric.buildActivity(Player.class, new Intent().putExtra("com.arcsoft.closeli.src", "xxxxS_0a"))
                .setup().get();
        // Runs the tasks the player posted while it was being set up, so the bar's pager and its
        // pages exist before a test looks for them.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void closeli() {
        // Puts back the default product type and drops the page server, so later tests see the
        // player as it normally is.
        AppConfig.productType = ProductType.Closeli;
        System.clearProperty("closeli.h5.server");
        SessionManager.release();
    }

    /** The player bar's pager (the bar is a window of its own over the player). */
    private static ViewPager pager() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            // Each window's root is searched in turn, because the bar is a separate window and not
            // a child of the player's own view.
            View found = WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.player1bar_bottom_vp_h5_pages);
            if (found != null) return (ViewPager) found;
        }
        throw new AssertionError("no suite pager in the player");
    }

    /** The pager's page whose address has that path (pages are added in front of each other). */
    private static BridgeWebView page(ViewPager pager, String path) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            BridgeWebView web = (BridgeWebView) pager.getChildAt(i).findViewById(R.id.suite_h5_page_webview);
            // The paths passed in end in "?", so a match stops at the page's name and reads
            // nothing from the query that follows.
            if (shadowOf(web).getLastLoadedUrl().contains(path)) return web;
        }
        throw new AssertionError("no page " + path);
    }

    /** The page sends a message, as its script would. */
    private static void send(BridgeWebView page, String message) {
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yy://" + Uri.encode(message)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void suitePagesShowAndRecordClickPlaysFromThatTime() throws Exception {
        ViewPager pager = pager();
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Two pages are expected: a motion page and a humiture page.
        assertEquals(2, pager.getAdapter().getCount());
        BridgeWebView motion = page(pager, "/h5/motion.html?");
        assertTrue(shadowOf(motion).getLastLoadedUrl().startsWith(server + "/h5/motion.html?deviceid="));
        page(pager, "/h5/humiture.html?");

        // the timeline holds a recording of 10 minutes (added here, not loaded from the cloud)
        long start = System.currentTimeMillis() - 3600000L;
        // The records list is private, so reflection is used to add an entry to the shared
        // RecordSource directly.
        Field records = RecordSource.class.getDeclaredField("records");
        records.setAccessible(true);
        ((List<CloudRecord>) records.get(RecordSource.getInstance())).add(new CloudRecord(start, 600000L, null, (String) null));
        // The recording starts at start, one hour ago, and lasts 600000 ms. The click at start +
        // 120000 is two minutes in, which falls inside it. The player must then start from the
        // clicked time and not from the beginning of the recording.
        send(motion, "{\"action\":\"record:click\",\"starttime\":" + (start + 120000L) + "}");
        assertEquals(start + 120000L, player.played.getStartTime());
    }

    @Test
    public void turningThePagerHidesTheFirstPagesTips() throws Exception {
        ViewPager pager = pager();
        // The tips are found by their tag because they belong to the first page's view.
        View tips = pager.findViewWithTag(SuitePagerAdapter.TIPS_KEY);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // Moving to the second page is what has to hide the tips.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void detailClickOpensSensorSettingsWhoseButtonOpensCameraSettings() throws Exception {
        BridgeWebView humiture = page(pager(), "/h5/humiture.html?");
        send(humiture, "{\"action\":\"detail:click\",\"devicemac\":\"00c0ff0000aa\",\"deviceType\":\"90000\"}");
        Intent open = shadowOf(player).getNextStartedActivity();
        assertEquals(SmartSuiteSettingsActivity.class.getName(), open.getComponent().getClassName());
        // The settings address is built on the same server and carries the type and mac taken from
        // the message.
        assertTrue(open.getStringExtra("com.arcsoft.closeli..url").startsWith(server + "/h5/device.html?type=90000&mac=00c0ff0000aa"));

        SmartSuiteSettingsActivity settings = Robolectric.buildActivity(SmartSuiteSettingsActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("com.arcsoft.closeli..url"),
                shadowOf((WebView) settings.findViewById(R.id.suite_settings_wv_view)).getLastLoadedUrl());
        // The button must open the camera settings for the camera that the player was showing.
        settings.findViewById(R.id.suite_settings).performClick();
        Intent camera = shadowOf(settings).getNextStartedActivity();
        assertEquals(CameraSettingActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("xxxxS_0a", camera.getStringExtra("com.arcsoft.closeli.src"));

        // another kind of sensor has no camera settings to open
        send(humiture, "{\"action\":\"detail:click\",\"devicemac\":\"00c0ff0000bb\",\"deviceType\":\"10001\"}");
        // The same humiture page is reused. The next started activity is the one opened by this
        // second message.
        settings = Robolectric.buildActivity(SmartSuiteSettingsActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.suite_settings).getVisibility());
    }
}
