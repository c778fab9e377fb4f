/*
 * Robolectric tests cover the recorded-video screens: the phone list with one page per mode, the
 * tablet variant, favourites, the demo list, the video player and the trip photo viewer. Each test
 * writes a cloud JSON file holding five recordings of the Hall camera spread over two days, plus
 * one favourite on a second camera. Every recording points at the same 20000-byte temp clip. The
 * file is then reloaded into LeCam, the user is signed in and the cameras are fetched. Activities
 * start with the extras the live player would send, and settle and waitFor pump the main looper so
 * background loads finish before any assertion. AppConfig's product type and mode flags are static
 * and some tests change them, so they are saved before each test and restored after it.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.ui.MoreDialog;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.closeli.ui.ShowHongtuPhotoActivity;
import com.arcsoft.esd.LeCam;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recorded videos and favourites (also on a tablet) on the cloud stand-in's recordings. */
@RunWith(RobolectricTestRunner.class)
public class RecordedVideosTest {
    private static final String CAMERA = "xxxxS_00c0ff000001";
    /**
     * The test code has no date library, so the days come from this fixed epoch value in
     * milliseconds.
     */
    private static final long DAY1 = 1797322200000L; // 2026-12-15 08:10 UTC
    /**
     * Exactly one day later, 86,400,000 ms, so these recordings form a second date group, which
     * the lists show first as the newer day.
     */
    private static final long DAY2 = DAY1 + 86400000L;
    private File data;
    private File clip;
    /**
     * product and modes hold the static AppConfig values as they were before the test, so restore
     * can put them back even when a test changed them.
     */
    private ProductType product;
    private final boolean[] modes = {AppConfig.supportNormalMode, AppConfig.supportAccelerateMode, AppConfig.supportTripMode};

    @Before
    public void signIn() throws Exception {
        product = AppConfig.productType;
        // These RecordedVideoPage flags are static, so they are reset here to keep one test's
        // closed or loading state out of the next.
        RecordedVideoPage.isClosed = false;
        RecordedVideoPage.isLoading = false;
        clip = File.createTempFile("clip", ".mp4");
        // 20000 zero bytes; the download test waits for a saved file of exactly this length.
        Files.write(clip.toPath(), new byte[20000]);
        data = File.createTempFile("cloud", ".json");
        System.setProperty("closeli.cloud.data", data.getPath());
        // Writes the unplanned account by default; the subscription test rewrites it with a plan.
        write(recordings(false));
    }

    @After
    public void restore() {
        AppConfig.productType = product;
        AppConfig.supportNormalMode = modes[0];
        AppConfig.supportAccelerateMode = modes[1];
        AppConfig.supportTripMode = modes[2];
    }

    /**
     * Types by id: 1001 and 1004 are type 2, 1002 is 3, 1003 is 1 and 1005 is 4, so the type-2
     * page holds two recordings. 1003, 1004 and the other camera's 3001 are favourites, which is
     * why the favourites library counts three. With planned set, Hall gains dvrServiceId 3.
     */
    private String recordings(boolean planned) {
        String r = "[" + rec(1001, DAY1, 2, "Morning", false) + "," + rec(1002, DAY1 + 3600000, 3, null, false) + ","
                + rec(1003, DAY1 + 7200000, 1, "Lapse", true) + "," + rec(1004, DAY2, 2, "Door", true) + ","
                + rec(1005, DAY2 + 3600000, 4, "Trip", false) + "]";
        return "{accounts:[{username:'a@b.c',password:'pw',cameras:[{id:'" + CAMERA + "',name:'Hall',online:true,on:true"
                + (planned ? ",dvrServiceId:3" : "") + ",recordings:" + r + "},{id:'xxxxS_02',name:'Porch',recordings:["
                + rec(3001, DAY2, 2, "Porch clip", true) + "]}]}]}";
    }

    /**
     * Each recording lasts 60000 ms, and all of them share the clip's path; a null title leaves
     * the key out, as for 1002.
     */
    private String rec(long id, long start, int type, String title, boolean fav) {
        return "{id:" + id + ",start:" + start + ",end:" + (start + 60000) + ",type:" + type + ",favourite:" + fav
                + ",file:'" + clip.getPath() + "'" + (title == null ? "" : ",title:'" + title + "'") + "}";
    }

    /**
     * Every rewrite is followed by reload, sign-in and a camera fetch in that order, so a test
     * that calls write again starts from a fresh session for the new data.
     */
    private void write(String json) throws Exception {
        Files.write(data.toPath(), new JSONObject(json).toString().getBytes());
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        LeCam.Reload();
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        CameraManager.getInstance().fetchAllCameras();
    }

    /**
     * Reads the file back from disk and searches only the first camera, Hall, returning null when
     * no recording has the id; the tests use it to see what a rename, delete or unfavourite did to
     * the cloud data.
     */
    private JSONObject recording(long id) throws Exception {
        JSONArray list = new JSONObject(new String(Files.readAllBytes(data.toPath()))).getJSONArray("accounts")
                .getJSONObject(0).getJSONArray("cameras").getJSONObject(0).getJSONArray("recordings");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getLong("id") == id) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The player's "recorded videos" button. */
    private Intent fromPlayer(Class<?> screen, int dvrServiceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("com.arcsoft.closeli.src", "ArcSoftCloud");
        intent.putExtra("com.arcsoft.closeli.iscloud", true);
        intent.putExtra("com.arcsoft.closeli.fromplayer", true);
        intent.putExtra("com.arcsoft.closeli.macid", CAMERA);
        intent.putExtra("com.arcsoft.closeli.did", "00c0ff000001");
        intent.putExtra("com.arcsoft.closeli.devicename", "Hall");
        intent.putExtra("com.arcsoft.closeli.dvrserviceid", dvrServiceId);
        return intent;
    }

    /**
     * Runs an unconditional 40 rounds of 25 ms, about one second, with no assertion; it is for
     * waits where there is nothing to poll.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 200 rounds of 25 ms, about five seconds, pumping the looper each time, and
     * asserts at the end so a timeout fails the test.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    private RecordedVideosWithModeActivity openRecordings() throws Exception {
        RecordedVideosWithModeActivity activity = Robolectric.buildActivity(RecordedVideosWithModeActivity.class,
                fromPlayer(RecordedVideosWithModeActivity.class, -1)).setup().get();
        // Idling a full 1000 ms of looper time first lets delayed posts from the activity's setup
        // run before the settle rounds.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
        return activity;
    }

    private static ExpandableListView list(RecordedVideoPage page) {
        return (ExpandableListView) page.getContentView().findViewById(R.id.video_date_list);
    }

    /**
     * Expands the group, then asks the adapter for a new child view with no view to recycle. A
     * view taken here is a snapshot, so tests call child again after a change instead of keeping
     * an old view.
     */
    private static View child(RecordedVideoPage page, int group, int child) {
        ExpandableListView list = list(page);
        list.expandGroup(group);
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static void clickChild(RecordedVideoPage page, int group, int child) {
        ExpandableListView list = list(page);
        list.expandGroup(group);
        // performItemClick takes a flat list position, not a group and child pair. With the group
        // expanded, its header is at flat 0 for group 0, so child (0, 1) maps to flat 2.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
    }

    @Test
    public void browsesTheCameraRecordingsByMode() throws Exception {
        RecordedVideosWithModeActivity activity = openRecordings();

        // pages: all, events (2), continuous (3), time-lapse (1); the list is the cloud's, by day
        assertEquals(4, activity.pages.size());
        // All five recordings fall on two days, and date list entry 0 is the newer day.
        assertEquals(5, activity.pages.get(0).getCount());
        assertEquals(2, activity.pages.get(0).getDateList().size());
        assertEquals("2026-12-16", activity.pages.get(0).getDateList().get(0));
        assertTrue(list(activity.pages.get(0)).isGroupExpanded(0)); // the newest day is open from the first open
        // Moving the pager must also update currentPage.
        activity.viewPager.setCurrentItem(1);
        settle();
        assertEquals(1, activity.currentPage);
        assertEquals(2, activity.pages.get(1).getCount());
        ExpandableListView events = list(activity.pages.get(1));
        // On the type-2 page the newer day holds only 1004, so its first child is "Door".
        assertEquals("Door", ((TextView) child(activity.pages.get(1), 0, 0).findViewById(R.id.recorded_video_item_title)).getText());
        assertEquals(2, events.getExpandableListAdapter().getGroupCount());

        // a recording deleted in the cloud is gone after the next load
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath())));
        // Index 3 is 1004, the newer type-2 recording, so the type-2 page must drop from two
        // entries to one once the recordings are requested again.
        json.getJSONArray("accounts").getJSONObject(0).getJSONArray("cameras").getJSONObject(0).getJSONArray("recordings").remove(3);
        Files.write(data.toPath(), json.toString().getBytes());
        LeCam.Reload();
        com.arcsoft.closeli.cloud.CloudSessionManager.requestRecordedVideos(activity, CAMERA, null, -1);
        waitFor(() -> activity.pages.get(1).getCount() == 1);
    }

    @Test
    public void calendarAndEditFollowTheTabShown() throws Exception {
        // With trip mode on, the pager gains a fifth page at index 4.
        AppConfig.supportTripMode = true; // pages: all, events, continuous, time-lapse, trips
        RecordedVideosWithModeActivity activity = openRecordings();
        View calendar = activity.findViewById(R.id.recorded_video_ib_calendar);
        calendar.performClick();
        // On the all page the calendar is sent mode -1; on the page at index 4 it is sent mode 4.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("com.arcsoft.closeli.mode", 0));
        activity.viewPager.setCurrentItem(4);
        settle();
        calendar.performClick();
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("com.arcsoft.closeli.mode", 0));

        // a build without extra modes has the events page alone, which edits
        AppConfig.supportNormalMode = AppConfig.supportAccelerateMode = AppConfig.supportTripMode = false;
        RecordedVideosWithModeActivity single = openRecordings();
        assertEquals(1, single.pages.size());
        // Only the type-2 recordings, 1001 and 1004, appear on that single page.
        waitFor(() -> single.pages.get(0).getCount() == 2);
        single.findViewById(R.id.recorded_video_edit).performClick();
        assertTrue(single.editBar.isEditing());
    }

    @Test
    public void hongTuCalendarListsTheDaysOfTheVideoTab() throws Exception {
        AppConfig.productType = ProductType.HongTu;
        // 4001 is type 4 on the second day and 4002 is type 2 on the first, so the video tab's
        // calendar must list only the first day.
        write("{accounts:[{username:'a@b.c',password:'pw',cameras:[{id:'" + CAMERA + "',name:'Hall',recordings:["
                + rec(4001, DAY2, 4, "A", false) + "," + rec(4002, DAY1, 2, "B", false) + "]}]}]}");
        RecordedVideosWithModeActivity activity = openRecordings();
        ((android.widget.RadioButton) activity.findViewById(R.id.page_recorded_videos_with_mode_ll_trip_tv_video)).setChecked(true);
        settle();
        activity.findViewById(R.id.recorded_video_ib_calendar).performClick();
        assertEquals("[2026-12-15]", shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("com.arcsoft.closeli.datelist").toString());
    }

    @Test
    public void playsARecording() throws Exception {
        RecordedVideosWithModeActivity activity = openRecordings();
        // Group 0 is the newer day, sorted newest first: 1005 "Trip", then 1004 "Door".
        clickChild(activity.pages.get(0), 0, 1); // 2026-12-16, the older one: "Door"
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Door", play.getStringExtra("com.arcsoft.closeli.Title"));
        // The clip's path is sent as the download server extra with download_flag false, and
        // VideoViewActivity plays that same path.
        assertEquals(clip.getPath(), play.getStringExtra("com.arcsoft.closeli.downloadserver"));
        assertFalse(play.getBooleanExtra("download_flag", true));

        Activity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video_view_player);
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        assertEquals("Door", ((TextView) player.findViewById(R.id.video_view_title)).getText());
    }

    @Test
    public void demoRecordingsListAndPlayWithoutAnAccount() throws Exception {
        // The demo recordings sit outside any account and the session is cleared, so the demo list
        // loads without signing in.
        write("{accounts:[],demo:{recordings:[" + rec(9001, DAY1, 2, "Cat", false) + "]}}");
        SessionManager.clearSession();
        Activity demo = Robolectric.buildActivity(com.arcsoft.closeli.ui.ExperienceHemuRecordedVideoActivity.class).setup().get();
        ExpandableListView list = demo.findViewById(R.id.video_date_list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        // Flat position 1 is the first child of the expanded group 0, since the group header takes
        // flat 0.
        list.performItemClick(null, 1, 0);
        waitFor(() -> shadowOf(demo).peekNextStartedActivity() != null);
        Intent play = shadowOf(demo).getNextStartedActivity();
        assertEquals("Cat", play.getStringExtra("com.arcsoft.closeli.Title"));
        assertEquals(clip.getPath(), play.getStringExtra("com.arcsoft.closeli.downloadserver"));
    }

    @Test
    public void showsTripPhotosInThePhotoViewer() throws Exception {
        AppConfig.productType = ProductType.HongTu;
        // Three type-4 recordings one minute apart on one day; with only trips, page 0 is the trip
        // page.
        write("{accounts:[{username:'a@b.c',password:'pw',cameras:[{id:'" + CAMERA + "',name:'Hall',recordings:["
                + rec(4001, DAY2, 4, "A", false) + "," + rec(4002, DAY2 + 60000, 4, "B", false) + ","
                + rec(4003, DAY2 + 120000, 4, "C", false) + "]}]}]}");
        RecordedVideosWithModeActivity activity = openRecordings();
        RecordedVideoPage trips = activity.pages.get(0);
        assertEquals(4, trips.getMode());
        assertEquals(3, trips.getCount());
        // Child 1 is the middle of the three, so the viewer opens at index 1 of 3 and shows "2/3";
        // moving the pager to index 2 gives "3/3".
        clickChild(trips, 0, 1); // "B", between the newer "C" and the older "A"
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowHongtuPhotoActivity.class.getName(), show.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(ShowHongtuPhotoActivity.class, show).setup().get();
        TextView counter = viewer.findViewById(R.id.show_hongtu_photo_counter);
        assertEquals("2/3", counter.getText().toString());
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.show_hongtu_photo_pager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
    }

    @Test
    public void renamesAndDeletesARecording() throws Exception {
        RecordedVideosWithModeActivity activity = openRecordings();
        RecordedVideoPage all = activity.pages.get(0);
        // Group 1 is the older day, where 1003 "Lapse" at two hours in is the newest.
        child(all, 1, 0).findViewById(R.id.recorded_video_item_more).performClick(); // 2026-12-15 newest: "Lapse"
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreDialog);
        more.findViewById(R.id.more_dialog_rename).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.recorded_video_rename_field)).setText("Sunset");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A rename must reach both the cloud file and the row, and these checks wait for each in
        // turn.
        waitFor(() -> "Sunset".equals(recording(1003).optString("title")));
        waitFor(() -> "Sunset".equals(((TextView) child(all, 1, 0).findViewById(R.id.recorded_video_item_title)).getText().toString()));

        child(all, 1, 0).findViewById(R.id.recorded_video_item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_dialog_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> recording(1003) == null);
        // After the delete, 1003 is gone from the cloud and the all page drops from 5 to 4.
        waitFor(() -> all.getCount() == 4);

        // a recording the cloud does not know is not taken off the list
        RecordVideoInfo gone = new RecordVideoInfo(0, 999, "ArcSoftCloud", CAMERA, 2, "x", DAY1, DAY1, "", "", false);
        new MoreDialog(all, activity, 0, gone).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_dialog_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(4, all.getCount());
    }

    @Test
    public void downloadsAClipWithAProgressRow() throws Exception {
        RecordedVideosWithModeActivity activity = openRecordings();
        RecordedVideoPage all = activity.pages.get(0);
        // Group 0, child 0 is the newest recording, 1005.
        View row = child(all, 0, 0); // "Trip", 1005
        assertEquals(View.GONE, row.findViewById(R.id.recorded_video_item_error).getVisibility());
        row.findViewById(R.id.recorded_video_item_download).performClick();
        // The download is saved as Closeli/Download/<id>.mp4 under external storage; its length
        // must reach the clip's 20000 bytes. The local video database then holds that path.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Closeli/Download/1005.mp4");
        waitFor(() -> saved.length() == 20000);
        waitFor(() -> child(all, 0, 0).findViewById(R.id.recorded_video_item_download).getVisibility() == View.GONE);
        android.database.Cursor c = HomelinkClient.queryDeviceVideos(activity, "ArcSoftCloud", CAMERA);
        c.moveToFirst();
        assertEquals(saved.getAbsolutePath(), HomelinkClient.toRecordVideoInfo(c).getPath());
        c.close();

        // a clip the cloud no longer has: the row shows the failure and its retry button
        assertTrue(clip.delete());
        child(all, 0, 1).findViewById(R.id.recorded_video_item_download).performClick();
        waitFor(() -> child(all, 0, 1).findViewById(R.id.recorded_video_item_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, child(all, 0, 1).findViewById(R.id.recorded_video_item_progress).getVisibility());
    }

    @Test
    public void favouritesLibraryListsPlaysAndRemoves() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class);
        intent.putExtra("com.arcsoft.closeli.iscloud", true);
        intent.putExtra("com.arcsoft.closeli.fromplayer", true);
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        settle();
        RecordedVideoPage all = activity.pages.get(0);
        // Favourites span both cameras, so the library shows three, in two date groups.
        waitFor(() -> all.getCount() == 3); // 1003 and 1004 of Hall, 3001 of Porch
        assertEquals("My favorites", ((TextView) activity.findViewById(R.id.recorded_video_tv_title)).getText());

        // Group 0 holds 1004 and 3001, which share the second day, so group 1, child 0 is 1003
        // "Lapse".
        clickChild(all, 1, 0); // 2026-12-15: "Lapse"
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Lapse", shadowOf(activity).getNextStartedActivity().getStringExtra("com.arcsoft.closeli.Title"));

        child(all, 1, 0).findViewById(R.id.recorded_video_item_more).performClick();
        // Deleting from favourites clears only the favourite flag; the recording itself stays in
        // the cloud, which the assertNotNull below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.more_dialog_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // removed from the library, kept in the cloud
        waitFor(() -> !recording(1003).optBoolean("favourite"));
        waitFor(() -> all.getCount() == 2);
        assertNotNull(recording(1003));
    }

    @Test
    public void favouritesCalendarNamesThePlayersCamera() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class);
        intent.putExtra("com.arcsoft.closeli.iscloud", true);
        // The source extra is a camera id here, and the calendar must be sent that camera's name,
        // Hall.
        intent.putExtra("com.arcsoft.closeli.src", CAMERA);
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        settle();
        activity.findViewById(R.id.recorded_video_ib_calendar).performClick();
        assertEquals("Hall", shadowOf(activity).getNextStartedActivity().getStringExtra("com.arcsoft.closeli.devicename"));
    }

    /** HemuPro: a camera that no lookup finds loads without its device key (the tablet's source is never a camera). */
    @Test
    public void hemuProOpensRecordingsOfACameraNotFound() throws Exception {
        AppConfig.productType = ProductType.HemuPro;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class);
        intent.putExtra("com.arcsoft.closeli.iscloud", true);
        intent.putExtra("com.arcsoft.closeli.src", "xxxxS_gone");
        Robolectric.buildActivity(FavoritesActivity.class, intent).setup();
        settle();
        Intent phone = fromPlayer(RecordedVideosWithModeActivity.class, -1);
        phone.putExtra("com.arcsoft.closeli.macid", "xxxxS_gone");
        Robolectric.buildActivity(RecordedVideosWithModeActivity.class, phone).setup();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
        RecordedVideosWithModeActivityEx tablet = Robolectric.buildActivity(RecordedVideosWithModeActivityEx.class,
                fromPlayer(RecordedVideosWithModeActivityEx.class, -1)).setup().get();
        settle();
        // pageViews is private, so it is read by reflection; the same read appears in the tablet
        // test below.
        java.lang.reflect.Field f = RecordedVideosWithModeActivityEx.class.getDeclaredField("pageViews");
        f.setAccessible(true);
        waitFor(() -> ((java.util.List<RecordedVideoPage>) f.get(tablet)).get(0).getCount() == 5);
    }

    @Test
    public void unpaidPlanAsksForASubscription() throws Exception {
        // The planned account gives Hall dvrServiceId 3, which brings up the subscription dialog
        // and the DVR banner.
        write(recordings(true));
        RecordedVideosWithModeActivity activity = openRecordings();
        waitFor(() -> subscribeDialog() != null);
        AlertDialog dialog = subscribeDialog();
        assertEquals(View.VISIBLE, activity.pages.get(0).getContentView().findViewById(R.id.recorded_video_page_dvr_banner).getVisibility());
        // The positive button must open the service purchase screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent plan = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.arcsoft.closeli.purchase.CloseliServiceActivity.class.getName(), plan.getComponent().getClassName());
        // editing needs a paid plan
        activity.findViewById(R.id.recorded_video_edit).performClick();
        assertFalse(activity.editBar.isEditing());
    }

    /**
     * Returns the first showing AlertDialog that is not a ProgressDialog, or null if there is
     * none. ProgressDialog is a subclass of AlertDialog, so it has to be excluded by name here.
     */
    private static AlertDialog subscribeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void tabletListsAndPlaysRecordings() throws Exception {
        RecordedVideosWithModeActivityEx activity = Robolectric.buildActivity(RecordedVideosWithModeActivityEx.class,
                fromPlayer(RecordedVideosWithModeActivityEx.class, -1)).setup().get();
        settle();
        java.lang.reflect.Field f = RecordedVideosWithModeActivityEx.class.getDeclaredField("pageViews");
        f.setAccessible(true);
        // The tablet keeps its pages in the private pageViews, and page 0 lists all five
        // recordings.
        RecordedVideoPage all = ((java.util.List<RecordedVideoPage>) f.get(activity)).get(0);
        waitFor(() -> all.getCount() == 5);
        assertEquals("Hall", ((TextView) activity.findViewById(R.id.ipcamera_name)).getText());
        // Child (0, 0) is the newest recording, 1005 "Trip".
        clickChild(all, 0, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Trip", shadowOf(activity).getNextStartedActivity().getStringExtra("com.arcsoft.closeli.Title"));
    }
}
