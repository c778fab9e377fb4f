/*
 * Tests the single-camera player on Robolectric, opened directly from a camera id. Before each
 * test an account with four cameras is written to a temporary JSON file and reloaded through
 * LeCam. The setup then signs in, stores an unmuted preference and rebuilds CameraManager's list,
 * so each test opens Player1Activity against known camera states. Each test taps controls found
 * through bar() and advances time with settle() or until(). Results are read back from views,
 * dialogs and started intents, and through LeCam.GetCamera and CameraRelay.getValue. close()
 * destroys the activity and restores the AppConfig fields that some tests change.
 */
package com.arcsoft.closeli;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.CameraRelay;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.arcsoft.closeli.face.FaceRecognitionManagerActivity;
import com.arcsoft.closeli.widget.EmergencyCallDialog;
import com.arcsoft.closeli.widget.OverlayView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live player: a camera of the cloud stand-in opened from its id. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The four states under test: Hall is online and on and owns the face Anna, Garden is offline,
     * Attic is online but turned off, and Yard is online and on with the model string the PTZ test
     * relies on.
     */
    private static final String CAMERAS = "[{id:'xxxxS_01',name:'Hall',online:true,on:true,faces:[{id:'f1',name:'Anna'}]},"
            + "{id:'xxxxS_03',name:'Garden',online:false,on:true},{id:'xxxxS_04',name:'Attic',online:true,on:false},"
            + "{id:'xxxxS_05',name:'Yard',online:true,on:true,model:'c2;ptz'}]";
    /**
     * Temporary account file; the closeli.cloud.data property points here for the whole test.
     */
    private File data;
    /**
     * Null until open() runs, which is why close() checks it.
     */
    private ActivityController<Player1Activity> started;
    private Player1Activity player;

    @Before
    public void account() throws Exception {
        data = File.createTempFile("cloud", ".json");
        System.setProperty("closeli.cloud.data", data.getPath());
        Files.write(data.toPath(), new JSONObject("{accounts:[{username:'a@b.c',password:'pw',cameras:" + CAMERAS + "}]}")
                .toString().getBytes());
        // Puts the modification time 2 to 102 seconds ahead of now, with random jitter, so it is
        // unlikely to match a file from an earlier test.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        LeCam.Reload();
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        // Starts each test unmuted; theSavedMuteSilencesTheStreamWhenThePlayerOpens overwrites
        // this before opening.
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("LivePreviewMute", false).commit();
        // Release comes before fetchAllCameras so the manager's list is rebuilt from this test's
        // file before the player asks for a camera.
        CameraManager.release();
        CameraManager.getInstance().fetchAllCameras();
    }

    @After
    public void close() {
        if (started != null) started.pause().stop().destroy();
        // Restores the static AppConfig values that some tests change, so those changes do not
        // reach later tests: 5 * 60 * 1000 is 300000 ms for the flow saver.
        AppConfig.productType = ProductType.Closeli;
        AppConfig.useAddDeviceDialog = false;
        AppConfig.flowSaverDelay = 5 * 60 * 1000;
        AppConfig.bannerEnabled = AppConfig.shopEnabled = false;
    }

    private void open(String src) throws Exception {
        started = Robolectric.buildActivity(Player1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Player1Activity.class).putExtra("com.arcsoft.closeli.src", src)).setup();
        player = started.get();
        // 300 ms of looper time lets the first connection and picture arrive before any assertion.
        settle(300);
    }

    /**
     * Advances virtual time in 50 ms steps with a 20 ms real sleep after each, so worker threads
     * can post results between steps; settle(300) runs 6 rounds, 300 ms of looper time and about
     * 120 ms of real sleep.
     */
    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private void until(java.util.function.BooleanSupplier done) throws Exception {
        // Polls up to 100 rounds of 50 ms (5 seconds of looper time), then asserts once more so a
        // condition that never holds fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) settle(50);
        assertTrue(done.getAsBoolean());
    }

    private View bar(int id) {
        // Bar views live under the controller's root view, so they are looked up there rather than
        // on the activity.
        return player.controller.rootView.findViewById(id);
    }

    /** The path in the "Saved to ..." notice. */
    private File savedFile() {
        String text = ((TextView) player.findViewById(R.id.player1bar_tv_tips)).getText().toString();
        // Formatting the notice with an empty argument yields its fixed leading text; cutting that
        // off leaves the path, which works only while the argument ends the format string.
        String prefix = player.getString(R.string.capture_saved, "");
        // The notice text is the failure message, which shows what appeared instead when the
        // prefix differs.
        assertTrue(text, text.startsWith(prefix));
        return new File(text.substring(prefix.length()));
    }

    @Test
    public void anOnlineCameraPlaysItsPictureUnderItsName() throws Exception {
        open("xxxxS_01");
        assertTrue(player.device.isPlaying());
        // A drawable on the video view shows that at least one frame reached the screen.
        assertNotNull(((ImageView) player.findViewById(R.id.player1_iv_video)).getDrawable());
        assertEquals("Hall", ((TextView) bar(R.id.player1bar_tv_maintitle)).getText().toString());
        // The update panel that explains a non-playing camera stays hidden for a camera that
        // plays.
        assertEquals(View.GONE, bar(R.id.player1bar_ll_update).getVisibility());
    }

    @Test
    public void anOfflineCameraShowsWhyItDoesNotPlayUntilItComesOnline() throws Exception {
        open("xxxxS_03");
        assertFalse(player.device.isPlaying());
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_update).getVisibility());
        assertEquals(player.getString(R.string.camera_offline),
                ((TextView) bar(R.id.player1bar_tv_update)).getText().toString());

        // Marks the camera online in LeCam's data; until() then waits for the player to notice and
        // start.
        LeCam.SetCameraValue("xxxxS_03", "online", true);
        until(() -> player.device.isPlaying());
        assertEquals(View.GONE, bar(R.id.player1bar_ll_update).getVisibility());
    }

    @Test
    public void aCameraTurnedOffSaysSoAndDoesNotPlay() throws Exception {
        open("xxxxS_04");
        assertFalse(player.device.isPlaying());
        assertEquals(player.getString(R.string.camera_turned_off),
                ((TextView) bar(R.id.player1bar_tv_update)).getText().toString());
    }

    @Test
    public void fiveTapsOnTheTitleShowTheCamerasHiddenInfo() throws Exception {
        open("xxxxS_01");
        // Five clicks with no settling between them count as one quick series of taps.
        for (int i = 0; i < 5; i++) bar(R.id.player1bar_tv_maintitle).performClick();
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The hidden-info message begins with the camera's device id as CameraManager knows it.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith(CameraManager.getInstance().getCamera("xxxxS_01").getDeviceId()));
    }

    @Test
    public void muteSilencesTheStreamAndIsKept() throws Exception {
        open("xxxxS_01");
        bar(R.id.voice).performClick();
        // Both effects are checked: the stream's volume drops to 0 and the mute choice is stored
        // under LivePreviewMute.
        assertEquals(0f, player.device.getVolume(), 0f);
        assertTrue(SharedPrefs.open(player, "GeneralInfo").getBoolean("LivePreviewMute", false));
    }

    @Test
    public void theSavedMuteSilencesTheStreamWhenThePlayerOpens() throws Exception {
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("LivePreviewMute", true).commit();
        open("xxxxS_01");
        assertEquals(0f, player.device.getVolume(), 0f);
    }

    @Test
    public void aSnapshotIsWrittenAndAnnounced() throws Exception {
        open("xxxxS_01");
        bar(R.id.screenshot).performClick();
        TextView tips = player.findViewById(R.id.player1bar_tv_tips);
        // Waits up to 50 rounds of 200 ms, about 10 seconds of looper time, for the notice to
        // appear.
        for (int wait = 0; wait < 50 && tips.getText().length() == 0; wait++) {
            settle(200); // the picture is written on a worker thread: slower on a busy machine
        }
        // A non-empty file at the announced path proves the picture was actually written.
        assertTrue(savedFile().length() > 0);
    }

    @Test
    public void aRecordingShowsItsTimeAndIsSaved() throws Exception {
        open("xxxxS_01");
        bar(R.id.record).performClick();
        // 1100 ms is 22 rounds of looper time, just past one second, so the timer reads 00:01.
        settle(1100);
        assertEquals(View.VISIBLE, bar(R.id.recording_time).getVisibility());
        assertEquals("00:01", ((TextView) bar(R.id.recording_time)).getText().toString());
        // The second click stops recording, and the saved notice then names the finished file.
        bar(R.id.record).performClick();
        settle(300);
        assertTrue(savedFile().exists());
    }

    @Test
    public void theQualityLabelOffersHdSdAutoAndSdSwitchesTheCamera() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1_tv_current_biterate).performClick();
        // Opening the label shows the choice list; the Auto entry stands for it being visible.
        assertTrue(bar(R.id.player1_tv_auto).isShown());
        bar(R.id.player1_tv_sd).performClick();
        settle(500);
        assertTrue(bar(R.id.player1_tv_current_biterate).isShown());
        assertEquals("SD", ((TextView) bar(R.id.player1_tv_current_biterate)).getText().toString());
        // As asserted, choosing SD stores "Off" under the camera's quality key; "Auto" is only the
        // fallback when no value exists.
        assertEquals("Off", CameraRelay.getValue("xxxxS_01", "quality", "Auto"));
    }

    @Test
    public void signingACameraOutAsksFirstAndTakesItOffTheAccount() throws Exception {
        open("xxxxS_01");
        assertTrue(bar(R.id.player1bar_ib_sign_out).isShown());
        bar(R.id.player1bar_ib_sign_out).performClick();
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(player.getString(R.string.sign_out_camera_warning),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the confirm button inside the dialog removes the camera; after it the dialog closes
        // and LeCam no longer returns the camera.
        dialog.findViewById(R.id.player_sign_out_btn).performClick();
        settle(500);
        assertFalse(dialog.isShowing());
        assertNull(LeCam.GetCamera("xxxxS_01"));
    }

    @Test
    public void closeLeavesThePlayer() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1bar_ib_close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void turningThePhoneGivesThePictureTheWholeScreen() throws Exception {
        open("xxxxS_01");
        // The qualifier change applies only once configurationChange() delivers it to the
        // activity.
        RuntimeEnvironment.setQualifiers("+land");
        started.configurationChange();
        settle(100);
        assertTrue(player.controller.isLandscape);
        assertEquals(View.GONE, player.findViewById(R.id.player1_ll_video_view_topbar).getVisibility());
        // In landscape the top bar goes away and the video fills the height.
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, player.findViewById(R.id.player1_iv_video).getLayoutParams().height);
    }

    @Test
    public void onItsSideTheOfflinePanelHidesAndComesBackWithTheControls() throws Exception {
        open("xxxxS_03");
        RuntimeEnvironment.setQualifiers("+land");
        started.configurationChange();
        settle(100);
        // In landscape the offline panel hides along with the toolbar, while the video area stays
        // tappable.
        assertEquals(View.GONE, bar(R.id.player1bar_toolbar).getVisibility());
        assertEquals(View.GONE, bar(R.id.player1bar_ll_update).getVisibility());
        assertTrue(bar(R.id.player1bar_v_video_area).isShown());
        // A tap on the video area brings the controls back and the offline panel with them.
        bar(R.id.player1bar_v_video_area).performClick();
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_update).getVisibility());
        // 6500 ms lets any timer that hides the controls run out before the phone is turned back
        // upright, and the panel must still show there.
        settle(6500);
        RuntimeEnvironment.setQualifiers("+port");
        started.configurationChange();
        settle(100);
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_update).getVisibility());
    }

    @Test
    public void withShopBannersOnAPlayerWithoutABannerOpensAndTurns() throws Exception {
        // Turns on both banners and the shop, so landscape is tested with them enabled on a player
        // that shows no banner.
        AppConfig.bannerEnabled = AppConfig.shopEnabled = true;
        open("xxxxS_01");
        RuntimeEnvironment.setQualifiers("+land");
        started.configurationChange();
        settle(100);
        assertTrue(player.controller.isLandscape);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land") // a tablet starts on its side, without Clips
    public void aTabletTurnedUprightOpensTheTabletsRecordedVideos() throws Exception {
        open("xxxxS_01");
        // The tablet configuration starts in landscape, where the favorites button is not shown.
        assertFalse(bar(R.id.player1bar_favorites).isShown());
        RuntimeEnvironment.setQualifiers("+port");
        started.configurationChange();
        settle(100);
        // Only after turning upright is the button shown; it opens the tablet's recorded-videos
        // activity.
        bar(R.id.player1bar_favorites).performClick();
        assertEquals(com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void aTabletsBarOffersEventsFacesAndHelp() throws Exception {
        open("xxxxS_01");
        // Each of the three tablet bar entries must be visible after opening.
        for (int id : new int[] {R.id.player1bar_rl_event, R.id.player1bar_rl_fr, R.id.player1bar_rl_help}) {
            assertEquals(View.VISIBLE, bar(id).getVisibility());
        }
    }

    @Test
    public void aPictureZoomedWithTwoFingersIsKeptByMagicZoom() throws Exception {
        open("xxxxS_01");
        View bar = bar(R.id.player1bar_viewcontainer);
        long t = android.os.SystemClock.uptimeMillis();
        // All events share one down time t; the first finger lands with a span of 100, at x 250.
        touch(bar, t, MotionEvent.ACTION_DOWN, 1, 100);
        // The pointer-index bits in the action mark the second finger (index 1) as the one going
        // down.
        touch(bar, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100);
        // Eight moves widen the span from 150 to 500 in steps of 50, each 20 ms after the last,
        // which reads as a pinch-out.
        for (int span = 150; span <= 500; span += 50) {
            touch(bar, t += 20, MotionEvent.ACTION_MOVE, 2, span);
        }
        touch(bar, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 500);
        // The spread must grow the video's layout height above 210 straight away, before any
        // settling.
        assertTrue(player.findViewById(R.id.player1_iv_video).getLayoutParams().height > 210);
        settle(100);
        TextView level = (TextView) bar(R.id.tv_surface_zoom);
        // The zoom level shows as text ending in x.
        assertTrue(level.isShown() && level.getText().toString().endsWith("x"));

        // Turning magic zoom on after zooming checks the switch and sends a setting68 value to the
        // camera through CameraRelay.
        bar(R.id.player1bar_rl_magic_zoom).performClick();
        settle(500);
        assertTrue(((android.widget.CompoundButton) bar(R.id.magic_zoom)).isChecked());
        assertTrue(CameraRelay.getValue("xxxxS_01", "setting68", "").startsWith("89,"));
    }

    /** Fingers (one or two) a span apart across the middle of the view. */
    private static void touch(View view, long at, int action, int fingers, int span) {
        // One PointerProperties and one PointerCoords per finger, with ids 0 and 1 matching the
        // pointer indexes used in the actions.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            // Fingers sit symmetrically about x 300: a span of 100 puts finger 0 at 250 and finger
            // 1 at 350, and a span of 500 puts them at 50 and 550.
            places[i].x = 300 + (i == 0 ? -span : span) / 2f;
            places[i].y = 100;
        }
        // Down time and event time are both at; metaState and buttonState are 0, precision is 1,
        // and deviceId, edgeFlags and flags are 0, from the touchscreen source.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, action, fingers, ids, places, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void talkOpensTheCamerasSpeaker() throws Exception {
        // Granting RECORD_AUDIO before opening lets the talk click start at once instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open("xxxxS_01");
        View talk = bar(R.id.player1bar_tb_talk);
        assertTrue(talk.isEnabled());
        talk.performClick();
        settle(500);
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_audio_talk_tips).getVisibility());
        // The talking flag on LeCam's camera record shows the camera side opened its speaker.
        assertTrue(LeCam.GetCamera("xxxxS_01").optBoolean("talking"));
    }

    @Test
    public void closingTheTalkPanelEndsTalkAndItCanStartAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open("xxxxS_01");
        android.widget.ToggleButton talk = (android.widget.ToggleButton) bar(R.id.player1bar_tb_talk);
        talk.performClick();
        settle(500);
        bar(R.id.player1bar_audiotalk_close).performClick();
        settle(500);
        assertEquals(View.GONE, bar(R.id.player1bar_ll_audio_talk_tips).getVisibility());
        // Closing the panel also unchecks the toggle and clears the talking flag, so the next
        // click starts talk again.
        assertFalse(talk.isChecked());
        assertFalse(LeCam.GetCamera("xxxxS_01").optBoolean("talking"));
        talk.performClick();
        settle(500);
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_audio_talk_tips).getVisibility());
    }

    @Test
    public void allowingTheMicrophoneGoesOnToTalk() throws Exception {
        open("xxxxS_01");
        // Without a prior grant the click only requests permission, so the talk panel is not shown
        // yet.
        bar(R.id.player1bar_tb_talk).performClick();
        String[] asked = shadowOf(player).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The request's permissions are granted and handed back with request code 3 and result 0,
        // which is PackageManager.PERMISSION_GRANTED.
        player.onRequestPermissionsResult(3, asked, new int[] {0});
        settle(500);
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_audio_talk_tips).getVisibility());
        assertTrue(LeCam.GetCamera("xxxxS_01").optBoolean("talking"));
    }

    @Test
    public void aTapOnTheTalkCircleTalksWithTheMicrophonesLevelAndTheNextStops() throws Exception {
        // Every microphone read returns full buffers of the constant sample 16384 and sleeps 20
        // ms, which paces reads like a live recording; an interrupted read returns 0 samples.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] samples, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(samples, offset, offset + size, (short) 16384);
                try { Thread.sleep(20); } catch (InterruptedException e) { return 0; }
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open("xxxxS_01");
        bar(R.id.player1bar_tb_talk).performClick();
        settle(500);
        OverlayView circle = (OverlayView) bar(R.id.player1bar_talkback_hold);
        // A single ACTION_DOWN at (1, 1) starts talk; no ACTION_UP follows.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Waits up to 100 rounds of 50 ms for a non-zero level, which shows the microphone is
        // being read.
        for (int i = 0; i < 100 && circle.getDecibel() == 0; i++) settle(50); // the microphone opens
        assertTrue(player.controller.isAudioTalking());
        // With the constant 16384 input the circle's level must be 50.
        assertEquals(50, circle.getDecibel());
        // A second ACTION_DOWN on its own ends talk; no ACTION_UP is needed.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle(300);
        assertFalse(player.controller.isAudioTalking());
    }

    @Test
    public void thePtzPadMovesTheCamera() throws Exception {
        // Yard is the only camera whose model string the PTZ button relies on.
        open("xxxxS_05");
        bar(R.id.player1bar_ib_ptz).performClick();
        settle(100);
        assertTrue(bar(R.id.bottom_ll_ptz_control).isShown());
        bar(R.id.player1bar_ib_ptz_left).performClick();
        settle(500);
        // Any non-empty setting68 value shows that the left press sent a move to the camera.
        assertFalse(CameraRelay.getValue("xxxxS_05", "setting68", "").isEmpty());
    }

    @Test
    public void aCameraTurnedOffOffersItsSwitchWhichTurnsItOnAndItPlays() throws Exception {
        open("xxxxS_04");
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_turnon).getVisibility());
        // The switch turns the camera on through LeCam, hides the turn-on panel, and play then
        // starts without another tap.
        bar(R.id.player1bar_ss_turnon).performClick();
        settle(500);
        assertTrue(LeCam.GetCamera("xxxxS_04").optBoolean("on"));
        assertEquals(View.GONE, bar(R.id.player1bar_ll_turnon).getVisibility());
        until(() -> player.device.isPlaying());
    }

    @Test
    public void aCameraWithAnOnOffScheduleWarnsBeforeItIsTurnedOn() throws Exception {
        // the schedule screen keeps the camera's schedules under its src id
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo")
                .put("xxxxS_04com.arcsoft.closeli.ScheduleListString", "22:00-07:00").commit();
        open("xxxxS_04");
        bar(R.id.player1bar_ss_turnon).performClick();
        settle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(player.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With a schedule stored, the switch only raises the warning, and the camera stays off.
        assertFalse(LeCam.GetCamera("xxxxS_04").optBoolean("on"));
    }

    @Test
    public void emergencyCallOffersThePresetNumbers() throws Exception {
        // Emergency call appears for the CloseliSMB product type; close() resets the type
        // afterwards.
        AppConfig.productType = ProductType.CloseliSMB;
        open("xxxxS_01");
        bar(R.id.player1bar_ib_dial).performClick();
        settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EmergencyCallDialog);
        ListView list = (ListView) dialog.findViewById(R.id.emergency_call_list);
        // The first preset entry ends with the general police station label.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith(player.getString(R.string.police_station_general)));
    }

    @Test
    public void followAndUnfollow() throws Exception {
        AppConfig.productType = ProductType.CloseliSMB;
        open("xxxxS_01");
        bar(R.id.player1bar_ib_follow).performClick();
        settle(500);
        // Each follow click flips the flag on the controller's camera info.
        assertTrue(player.controller.cameraInfo.isFollowed());
        bar(R.id.player1bar_ib_follow).performClick();
        settle(500);
        assertFalse(player.controller.cameraInfo.isFollowed());
    }

    @Test
    public void aFollowedCameraIsStillFollowedOnTheNextStart() throws Exception {
        AppConfig.productType = ProductType.CloseliSMB;
        open("xxxxS_01");
        bar(R.id.player1bar_ib_follow).performClick();
        settle(500);
        // Dropping and refetching the camera list shows that the follow state comes back from
        // stored data, not from memory.
        CameraManager.release();
        CameraManager.getInstance().fetchAllCameras();
        assertTrue(CameraManager.getInstance().getCamera("xxxxS_01").isFollowed());
    }

    @Test
    public void theFaceButtonOpensTheFaceList() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1bar_fr).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(FaceRecognitionManagerActivity.class.getName(), next.getComponent().getClassName());
        // The face list gets the camera's src id as its extra.
        assertEquals("xxxxS_01", next.getStringExtra("com.arcsoft.closeli.src"));
    }

    @Test
    public void theFaceListShowsTheCamerasFaces() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1bar_fr).performClick();
        // The face activity is built from the intent the player produced, so it loads the same
        // camera's faces.
        FaceRecognitionManagerActivity faces = Robolectric.buildActivity(FaceRecognitionManagerActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        assertEquals("Anna", ((ListView) faces.findViewById(R.id.plain_list)).getAdapter().getItem(0));
        // Anna is found by id f1 in FaceConfig for the face activity.
        assertEquals("Anna", com.arcsoft.closeli.face.FaceConfig.getInstance().findFace(faces, "f1", false, false).name);
    }

    @Test
    public void addAGatewayFromTheMoreMenuOpensTheCameraTypeChooser() throws Exception {
        AppConfig.productType = ProductType.CloseliAli;
        // The CloseliAli product type together with useAddDeviceDialog makes the menu a dialog
        // that has an add-gateway entry.
        AppConfig.useAddDeviceDialog = true; // as the smart suite's product line has it
        open("xxxxS_01");
        bar(R.id.player1bar_ib_menu).performClick();
        settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_tv_add_gateway).performClick();
        // The dialog is dismissed before the chooser starts.
        assertFalse(dialog.isShowing());
        assertEquals(com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onMobileDataThePictureStopsAfterAWhileAndATapReloadsIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports a connected mobile network, which turns the flow saver on.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Shortens the flow saver from the 300000 ms that close() restores to 3000 ms.
        AppConfig.flowSaverDelay = 3000;
        open("xxxxS_01");
        // Running the looper 100 ms past the delay lets the flow-saver timer fire; settle(300)
        // then lets the stop take effect.
        ShadowLooper.idleMainLooper(AppConfig.flowSaverDelay + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle(300);
        assertFalse(player.device.isPlaying());
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_refresh).getVisibility());
        bar(R.id.player1bar_ll_refresh).performClick();
        // A tap on the refresh panel reloads the stream, and playback resumes within 1000 ms of
        // looper time.
        settle(1000);
        assertTrue(player.device.isPlaying());
    }

    @Test
    public void aFisheyeModeIsSentToTheCamera() throws Exception {
        // The HemuPro product type shows the fisheye button.
        AppConfig.productType = ProductType.HemuPro;
        open("xxxxS_01");
        bar(R.id.player1bar_bottom_iv_ptz_hemu).performClick();
        settle(100);
        View round = null;
        // The fisheye picker is attached to its own window, so every view known to the window
        // manager is searched, and the first one holding the round-mode view is kept.
        for (View window : org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowWindowManagerImpl>extract(player.getWindowManager()).getViews()) {
            if (round == null) round = window.findViewById(R.id.fisheye_mode_round);
        }
        assertTrue(round.isShown());
        round.performClick();
        settle(500);
        // Picking round closes the picker and stores fisheye mode "1" for the camera.
        assertFalse(round.isShown());
        assertEquals("1", CameraRelay.getValue("xxxxS_01", "fisheye", ""));
    }
}
