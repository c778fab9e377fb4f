/*
 * Robolectric tests run Player1Activity's cloud timeline against a JSON data file. account()
 * writes one account whose first camera has recordings on the day before `today` and on `today`,
 * with events inside them, and whose second camera has none. It then signs in and resets the
 * CameraManager and RecordSource singletons. Each test opens the player for a camera id with
 * open(), drives the controller's timeline, buttons and touch events, and calls settle() between
 * steps so the main looper and background work can run. Results are read from the player's live
 * and record devices, from LeCam.GetRecordings and from the activities the player starts; close()
 * ends whichever player is open.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.RecordSource;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The player's cloud timeline: a camera with two days of recordings and three events. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    /**
     * Milliseconds in a day. `today - DAY` is the same clock time on the previous day, where the
     * first two recordings and their events sit.
     */
    private static final long DAY = 86400000L;
    private File data;
    private File clip;
    private long today;
    private ActivityController<Player1Activity> started;
    private Player1Activity player;

    @Before
    public void account() throws Exception {
        clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), "clip bytes".getBytes());
        long now = System.currentTimeMillis();
        // Rounds now down to the hour, then goes three hours back: at 10:37:12, `today` is
        // 07:00:00. So today's recording, which ends two minutes after `today`, and its event lie
        // wholly before now.
        today = now - now % 3600000L - 3 * 3600000L;
        long y = today - DAY;
        String f = clip.getPath();
        // All three recordings name the same temp clip, so a saved copy can be compared with its
        // bytes. Offsets from `y` in milliseconds: recording 1 spans 0–60000 and holds event 11,
        // and recording 2 spans 600000–900000 and holds event 12. Recording 3 spans 0–120000 from
        // `today` and holds event 13. The second camera has no recordings or events keys at all.
        // org.json's JSONObject accepts the unquoted keys and single quotes, and the text is
        // re-serialised before it is written.
        String cameras = "[{id:'xxxxS_01',name:'Hall',online:true,on:true,recordings:["
                + "{id:1,start:" + y + ",end:" + (y + 60000) + ",type:2,file:'" + f + "'},"
                + "{id:2,start:" + (y + 600000) + ",end:" + (y + 900000) + ",type:3,file:'" + f + "'},"
                + "{id:3,start:" + today + ",end:" + (today + 120000) + ",type:2,file:'" + f + "'}],"
                + "events:[{id:11,start:" + (y + 5000) + ",end:" + (y + 20000) + ",type:'motion'},"
                + "{id:12,start:" + (y + 620000) + ",end:" + (y + 640000) + ",type:'sound'},"
                + "{id:13,start:" + (today + 10000) + ",end:" + (today + 30000) + ",type:'motion'}]},"
                + "{id:'xxxxS_02',name:'Porch',online:true,on:true}]";
        data = File.createTempFile("cloud", ".json");
        // Points the cloud data at this test's own file before the file is written and before
        // LeCam.Reload.
        System.setProperty("closeli.cloud.data", data.getPath());
        Files.write(data.toPath(), new JSONObject("{accounts:[{username:'a@b.c',password:'pw',cameras:" + cameras + "}]}")
                .toString().getBytes());
        // Sets the file's modification time to between 2 and about 102 seconds ahead of now, with
        // a random part that differs from run to run.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        LeCam.Reload();
        // Signs in with the credentials written above and hands the resulting login, together with
        // the password, to SessionManager.
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("LivePreviewMute", false).commit();
        // CameraManager is rebuilt and refetched so its camera list comes from this test's data.
        // The shared RecordSource is stopped before any player opens.
        CameraManager.release();
        CameraManager.getInstance().fetchAllCameras();
        RecordSource.getInstance().stop();
    }

    @After
    public void close() {
        // started stays set after a mid-test close(), so this ends the player most recently
        // opened. It is null only if no player was opened.
        if (started != null) started.pause().stop().destroy();
    }

    /**
     * Launches the player for camera id `src` through the src extra, runs it through setup() to
     * resumed, and lets it settle for 300 ms before the test touches it.
     */
    private void open(String src) throws Exception {
        started = Robolectric.buildActivity(Player1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Player1Activity.class).putExtra("com.arcsoft.closeli.src", src)).setup();
        player = started.get();
        settle(300);
    }

    /**
     * Advances the main looper in 50 ms steps, sleeping 20 ms of real time after each so work on
     * other threads can post back. A value of 2500 ms means 50 steps and about one real second.
     */
    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private View bar(int id) {
        return player.controller.rootView.findViewById(id);
    }

    /**
     * Reads the camera's recordings straight from LeCam with the current session, so assertions
     * see the cloud's state rather than the player's.
     */
    private JSONArray recordings() throws Exception {
        return LeCam.GetRecordings(SessionManager.getSessionId(), "xxxxS_01");
    }

    /**
     * Returns the next activity start that the Robolectric application shadow recorded, or null
     * when none is left.
     */
    private Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void scrubbingPlaysTheClipAndBackToLiveEndsIt() throws Exception {
        open("xxxxS_01");
        List<CloudRecord> records = RecordSource.getInstance().getRecords();
        assertNotNull(records);
        int sections = 0;
        // Recordings and events share one list. The three non-event entries are the recordings,
        // and with the three events the list holds six.
        for (CloudRecord r : records) if (!r.isEvent()) sections++;
        assertEquals(3, sections);
        assertEquals(6, records.size());
        assertTrue("live goes on once the timeline has loaded", player.device.isPlaying());

        // 700000 ms into the previous day falls inside recording 2, which spans 600000–900000.
        long from = today - DAY + 700000;
        player.controller.timeline.scrollTo(from, true);
        settle(2500);
        assertNotNull(player.recordDevice);
        assertTrue(player.controller.isPlaybackMode());
        assertTrue(player.recordDevice.isPlaying());
        assertFalse(player.device.isPlaying());
        // 2.5 s of settling must carry playback at least one second past the scrolled-to time.
        assertTrue(player.controller.timeline.getCurrentPlayTime() >= from + 1000);

        long before = player.controller.timeline.getCurrentPlayTime();
        bar(R.id.player1bar_ib_back15s).performClick();
        settle(200);
        // The 15 s jump back is checked with one second of slack, since playback goes on during
        // the 200 ms settle.
        assertTrue(player.recordDevice.getPosition() <= before - 14000);

        bar(R.id.goto_live).performClick();
        settle(300);
        // Going back to live drops the record device altogether and ends playback mode.
        assertNull(player.recordDevice);
        assertFalse(player.controller.isPlaybackMode());
        assertTrue(player.device.isPlaying());
    }

    @Test
    public void whileAnEarlierDaysRecordingPlaysTheDayLabelNamesThatDay() throws Exception {
        open("xxxxS_01");
        player.controller.timeline.scrollTo(today - DAY + 700000, true);
        settle(2500);
        assertTrue(player.recordDevice.isPlaying());
        // The label must read as the previous day, formatted by TimeUtils.formatDay, not as today.
        assertEquals(com.arcsoft.closeli.utils.TimeUtils.formatDay(player, today - DAY),
                player.controller.currentDayText.getText().toString());
    }

    @Test
    public void aPlayerOpenedAgainDrawsTheRecordingsLoadedBefore() throws Exception {
        open("xxxxS_01");
        // Nothing stops RecordSource between the two players. The second player must therefore
        // draw all six records the first one loaded, three recordings and three events, within its
        // 300 ms settle.
        close();
        open("xxxxS_01");
        assertEquals(6, player.controller.timeline.getRecords(0, Long.MAX_VALUE).size());
    }

    @Test
    public void anEventClipNamedByTheLaunchPlaysFromItsTime() throws Exception {
        for (int i = 0; i < 2; i++) { // the recordings come after the player opened, then they are there before
            close();
            started = Robolectric.buildActivity(Player1Activity.class, new Intent(RuntimeEnvironment.getApplication(), Player1Activity.class)
                    .putExtra("com.arcsoft.closeli.src", "xxxxS_01").putExtra("com.arcsoft.closeli.EventStartTime", today - DAY + 620000)).setup();
            player = started.get();
            settle(1200);
            long at = player.recordDevice.getPosition();
            assertTrue(at >= today - DAY + 620000 && at <= today - DAY + 623000);
        }
    }

    @Test
    public void aTimeWithoutRecordingsPlaysNothingAndACameraWithoutAnyShowsAnEmptyTimeline() throws Exception {
        open("xxxxS_01");
        // 300000 ms lies in the gap between recording 1, which ends at 60000, and recording 2,
        // which starts at 600000. The player must land within 2 s after recording 2's start.
        player.controller.timeline.scrollTo(today - DAY + 300000, true);
        settle(1200);
        long at = player.recordDevice.getPosition();
        assertTrue(at >= today - DAY + 600000 && at <= today - DAY + 602000);
        close();
        open("xxxxS_02");
        List<CloudRecord> none = RecordSource.getInstance().getRecords();
        // The second camera's entry has no recordings key, so either no list or an empty one is
        // accepted.
        assertTrue(none == null || none.isEmpty());
        assertTrue(player.controller.timeline.getRecords(0, Long.MAX_VALUE).isEmpty());
    }

    @Test
    public void theZoomBarStandsWhereTheZoomButtonsSetTheTimeline() throws Exception {
        open("xxxxS_01");
        bar(R.id.timeline_zoom).performClick();
        // After the zoom button is clicked, the controller's volumeBar is the seek bar that shows
        // the zoom.
        android.widget.SeekBar zoom = player.controller.volumeBar;
        assertEquals(0, zoom.getProgress()); // the timeline starts at its smallest zoom
        player.controller.zoomInButton.performClick();
        player.controller.zoomInButton.performClick();
        // Each zoom step moves the bar by a fifth of its maximum. With a maximum of 100, two steps
        // in give 40 and one step out gives 20; integer division gives max*2/5 for other maxima.
        assertEquals(zoom.getMax() * 2 / 5, zoom.getProgress());
        player.controller.zoomOutButton.performClick();
        assertEquals(zoom.getMax() / 5, zoom.getProgress());
    }

    @Test
    public void aSelectedRangeIsFavouritedSavedAndDeleted() throws Exception {
        open("xxxxS_01");
        player.controller.enterManagerMode();
        // The selection 650000–700000 lies inside recording 2, the second entry of the camera's
        // recordings.
        player.controller.timeline.setSelectedStartTime(today - DAY + 650000);
        player.controller.timeline.setSelectedEndTime(today - DAY + 700000);
        bar(R.id.player1bar_tv_action_favorite).performClick();
        settle(500);
        // Only recording 2 becomes favourite. optBoolean reads false when recording 1 has no
        // favourite key.
        assertTrue(recordings().getJSONObject(1).getBoolean("favourite"));
        assertFalse(recordings().getJSONObject(0).optBoolean("favourite"));

        bar(R.id.player1bar_tv_action_save).performClick();
        settle(500);
        // The saved copy is named after recording 2's id.
        File saved = new File(Environment.getExternalStorageDirectory(), "Closeli/Download/2.mp4");
        // Waits up to 50 × 20 ms, about one second, for the file to appear.
        for (int i = 0; i < 50 && !saved.isFile(); i++) Thread.sleep(20);
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(saved.toPath()));

        bar(R.id.player1bar_btn_action_detele).performClick();
        settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        assertFalse("the connecting message closes", ShadowDialog.getLatestDialog().isShowing());
        JSONArray left = recordings();
        // Cutting 650000–700000 out of recording 2 leaves four recordings. Its head keeps index 1
        // and now ends where the cut starts. Its tail, from the cut's end to the old end at
        // 900000, sits at index 3.
        assertEquals(4, left.length());
        assertEquals(today - DAY + 650000, left.getJSONObject(1).getLong("end"));
        assertEquals(today - DAY + 700000, left.getJSONObject(3).getLong("start"));
        assertEquals(today - DAY + 900000, left.getJSONObject(3).getLong("end"));
    }

    @Test
    public void aFingerOnTheTimelineShowsTheThumbnailTheCloudDrawsOfTheRecordingUnderTheLine() throws Exception {
        open("xxxxS_01");
        // today + 60000 lies inside today's recording. A finger put down and moved in the
        // timeline's middle asks for a thumbnail of that recording.
        player.controller.timeline.scrollTo(today + 60000);
        finger(MotionEvent.ACTION_DOWN);
        finger(MotionEvent.ACTION_MOVE);
        settle(1500);
        // The loading view must be shown, and its image view must hold a drawable.
        assertEquals(View.VISIBLE, player.controller.loadingView.getVisibility());
        assertNotNull(((ImageView) player.controller.loadingView.findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void aFingerLiftedInManagerModeOffersSetFromAndSetTo() throws Exception {
        open("xxxxS_01");
        player.controller.enterManagerMode();
        // 800000 ms into the previous day lies inside recording 2.
        player.controller.timeline.scrollTo(today - DAY + 800000);
        finger(MotionEvent.ACTION_DOWN);
        finger(MotionEvent.ACTION_UP);
        View to = null;
        // The selector is looked up in every view attached through the player's window manager,
        // and the first view with a selector_tv_to child is kept.
        for (View window : org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowWindowManagerImpl>extract(player.getWindowManager()).getViews()) {
            if (to == null) to = window.findViewById(R.id.selector_tv_to);
        }
        assertTrue(to.isShown());
        to.performClick();
        // The selection's end must equal the scrolled-to time under the line.
        assertEquals(today - DAY + 800000, player.controller.timeline.getSelectedEndTime());
    }

    /** A finger on the middle of the timeline. */
    private void finger(int action) {
        View timeline = player.controller.timeline;
        // Down and event times are both 0, and meta state is 0. x is half the width and y is 1,
        // just inside the top edge.
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, timeline.getWidth() / 2f, 1, 0));
    }

    /**
     * Runs at 1280 × 800 dp landscape, the configuration under which the events and favourites
     * buttons are looked up on the bar.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void theEventsButtonListsTheCamerasEventsNewestFirst() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1bar_v_video_area).performClick(); // a tap on the picture shows the tablet's bar
        bar(R.id.player1bar_ib_event).performClick();
        Intent intent = nextStarted();
        assertEquals(EventsActivity.class.getName(), intent.getComponent().getClassName());
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, intent).setup().get();
        ListView list = (ListView) events.findViewById(R.id.plain_list);
        // The three events come newest first: event 13 from today is motion, then event 12 from
        // the previous day is sound. Each label is checked by its ending in the localized type
        // name.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().endsWith(events.getString(R.string.event_motion)));
        assertTrue(list.getAdapter().getItem(1).toString().endsWith(events.getString(R.string.event_sound)));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void theFavouritesButtonOpensTheLibraryAndThePlanStaysUnpaid() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1bar_v_video_area).performClick();
        bar(R.id.player1bar_ib_favorites).performClick();
        Intent intent = nextStarted();
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        // The library must be opened in cloud mode, marked as coming from the player, and for this
        // camera.
        assertTrue(intent.getBooleanExtra("com.arcsoft.closeli.iscloud", false));
        assertTrue(intent.getBooleanExtra("com.arcsoft.closeli.fromplayer", false));
        assertEquals("xxxxS_01", intent.getStringExtra("com.arcsoft.closeli.src"));

        player.controller.openDvrPlan();
        intent = nextStarted();
        assertEquals(com.arcsoft.closeli.purchase.CloseliServiceActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the plan only starts the purchase screen; the camera's purchase status stays
        // unpaid.
        assertEquals(LeCam.PURCHASE_UNPAID, LeCam.GetPurchaseStatus("xxxxS_01"));
    }
}
