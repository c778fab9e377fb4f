/*
 * Tests the multi-camera screen on Robolectric, reached from the main screen rather than started
 * directly. Each test first writes an account with three cameras (the third offline) to a
 * temporary JSON file, reloads LeCam from it and signs in. It then opens MainActivity, waits for
 * the camera list, picks menu entry 3 and builds MultiPlayerActivity from the intent that entry
 * produced. The test checks paging with the arrows, which arrows show on the first and last page,
 * entering and leaving full screen by taps, and that back leaves full screen first.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The multi-camera view, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest {
    /**
     * Kept so close() can tear down the player that open() built; it stays null when a test fails
     * before the player starts.
     */
    private ActivityController<MultiPlayerActivity> controller;

    @Before
    public void signedIn() throws Exception {
        // A fresh temporary file per test; the system property must point at it before
        // LeCam.Reload() reads it.
        File data = File.createTempFile("cloud", ".json");
        System.setProperty("closeli.cloud.data", data.getPath());
        Files.write(data.toPath(), new JSONObject("{accounts:[{username:'a@b.c',password:'pw',cameras:["
                + "{id:'xxxxS_01',name:'Hall',online:true,on:true},{id:'xxxxS_02',name:'Porch',online:true,on:true},"
                + "{id:'xxxxS_03',name:'Garden',online:false,on:true}]}]}").toString().getBytes());
        // Sets the modification time 2 to 102 seconds ahead of now, with random jitter, so that it
        // is unlikely to equal the time on a file an earlier test wrote.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        LeCam.Reload();
        CameraManager.release();
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.username", "a@b.c").commit();
    }

    @After
    public void close() {
        // The isDestroyed check keeps the teardown from running pause, stop and destroy a second
        // time on a player that has already gone.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle(long ms) throws Exception {
        // The real 50 ms sleep gives work on other threads time to finish before the queued
        // main-thread messages run up to ms of looper time.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private MultiPlayerActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Polls in 100 ms steps, for 5 seconds of looper time at most, until the list holds at
        // least 4 rows; the loop does not fail on timeout, and the menu click follows either way.
        for (int i = 0; i < 50 && ((ListView) main.findViewById(R.id.main_lv_cameras)).getAdapter().getCount() < 4; i++) {
            idle(100);
        }
        main.findViewById(R.id.main_btn_menu).performClick();
        // The click only records the started intent; the assertion confirms entry 3 targets
        // MultiPlayerActivity before a controller is built from that intent.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiPlayerActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MultiPlayerActivity.class, next).setup();
        return controller.get();
    }

    private static String title(MultiPlayerActivity activity) {
        return ((TextView) activity.findViewById(R.id.multi_player_tv_title)).getText().toString();
    }

    @Test
    public void pagesFullScreenAndHidingArrows() throws Exception {
        MultiPlayerActivity multi = open();
        idle(600);
        // One page per camera, the offline Garden included, and the first page's name is the
        // title.
        assertEquals(3, multi.pagerAdapter.getCount());
        assertEquals("Hall", title(multi));

        // A single tap shows the arrows; on page 0 only the right arrow is visible.
        multi.pager.performClick();
        idle(400);
        assertEquals(View.GONE, multi.leftNavButton.getVisibility());
        assertEquals(View.VISIBLE, multi.rightNavButton.getVisibility());
        // Two right clicks from page 0 reach the last page (2), where the arrows flip: left shown,
        // right hidden.
        multi.rightNavButton.performClick();
        multi.rightNavButton.performClick();
        idle(600);
        assertEquals(2, multi.pager.getCurrentPage());
        assertEquals("Garden", title(multi));
        assertEquals(View.VISIBLE, multi.leftNavButton.getVisibility());
        assertEquals(View.GONE, multi.rightNavButton.getVisibility());

        multi.leftNavButton.performClick();
        idle(600);
        assertEquals("Porch", title(multi));
        // Two taps with no idle between them enter full screen at once.
        multi.pager.performClick();
        multi.pager.performClick();
        assertTrue(multi.pager.isFullScreen());
        // in full screen a tap hides the arrows; the hide timer then leaves full screen alone
        multi.pager.performClick();
        idle(400);
        assertEquals(View.GONE, multi.leftNavButton.getVisibility());
        assertEquals(View.GONE, multi.rightNavButton.getVisibility());
        // 5100 ms of looper time runs past the arrows' hide timer.
        idle(5100);
        assertTrue(multi.pager.isFullScreen());
        multi.pager.performClick();
        idle(400);
        assertFalse(multi.pager.isFullScreen());

        // back leaves full screen before it leaves the screen
        multi.pager.performClick();
        multi.pager.performClick();
        assertTrue(multi.pager.isFullScreen());
        multi.onBackPressed();
        assertFalse(multi.pager.isFullScreen());
        assertFalse(multi.isFinishing());
    }
}
