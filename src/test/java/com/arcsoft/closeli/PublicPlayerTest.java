/*
 * Robolectric tests drive the public-camera player from sign-in to close. Each test writes a cloud
 * JSON file with one owned camera and one shared camera, points a system property at it, reloads
 * LeCam, signs in, and then opens the player by clicking the shared camera's row in MainActivity.
 * The settle helper polls a condition while pumping the main looper, so stream, snapshot, talk and
 * cloud changes can land before the assertions run. Tests then change the camera through LeCam or
 * the JSON file and check how the player reacts, and close tears the activity down after each
 * test.
 */
package com.arcsoft.closeli;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public camera player, opened from the main list's shared camera. */
@RunWith(RobolectricTestRunner.class)
public class PublicPlayerTest {
    /**
     * Id of the second camera in the written account, the one carrying sharedBy; the talk, power
     * and online checks read and flip this id in LeCam.
     */
    private static final String SHARED = "xxxxS_0077";
    private File data;
    private ActivityController<PublicCameraPlayerActivity> controller;

    @Before
    public void signedIn() throws Exception {
        // The temp file is the whole cloud account for the test, and the system property tells the
        // app where to read it.
        data = File.createTempFile("cloud", ".json");
        System.setProperty("closeli.cloud.data", data.getPath());
        Files.write(data.toPath(), new JSONObject("{accounts:[{username:'a@b.c',password:'pw',cameras:["
                + "{id:'xxxxS_01',name:'Hall',online:true,on:true},"
                + "{id:'" + SHARED + "',name:'Porch',online:true,on:true,sharedBy:'owner@b.c'}]}]}").toString().getBytes());
        // The modified time is set at least two seconds ahead, plus a random offset of up to 100
        // seconds, so each setup gives the file a later, distinct timestamp than a plain write
        // would.
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        // LeCam is reloaded before Login, so the login result handed to SessionManager comes from
        // the accounts just written.
        LeCam.Reload();
        CameraManager.release();
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        // Storing LivePreviewMute as false makes the mute click in the first test a change from
        // unmuted to muted, which that test then reads back.
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("com.arcsoft.closeli.username", "a@b.c")
                .put("com.arcsoft.closeli.warnninguse3gnetwork", true).put("LivePreviewMute", false).commit();
        // Recording audio is granted up front so that holding the talk control can start a talk
        // session without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void close() {
        // controller is set only once open() builds the player, so a test that fails before that
        // leaves nothing to tear down here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the shared camera from the main list, as a user would. */
    private PublicCameraPlayerActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The click below uses position 2, so the adapter must first hold all three rows that the
        // signed-in account yields.
        settle(() -> ((ListView) main.findViewById(R.id.main_lv_cameras)).getAdapter().getCount() == 3);
        ((ListView) main.findViewById(R.id.main_lv_cameras)).performItemClick(null, 2, 2);
        // The intent MainActivity started is reused to build the player, so the player gets
        // exactly the extras the list sent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicCameraPlayerActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(PublicCameraPlayerActivity.class, next).setup();
        PublicCameraPlayerActivity player = controller.get();
        // open returns only after the player reports rendering, so every test starts from a live
        // stream.
        settle(() -> player.player.isRendering());
        return player;
    }

    /**
     * Runs up to 100 rounds, each sleeping 20 ms of real time and then idling 100 ms of
     * main-looper time, so about two seconds of real time at most; the final assert makes a
     * condition that never turns true fail the test instead of returning quietly.
     */
    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event's down time and event time are the same instant, at point (10, 10) in the
        // view, with no meta keys pressed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void liveViewMuteSnapshotTalkAndCameraOff() throws Exception {
        PublicCameraPlayerActivity player = open();
        assertTrue(((android.widget.ImageView) player.findViewById(R.id.public_player_iv_video)).getDrawable() != null);

        // Muting must do three things at once: check the switch, set the device volume to 0, and
        // persist LivePreviewMute as true.
        player.findViewById(R.id.public_player_iv_mute).performClick();
        assertTrue(player.muteSwitch.isChecked());
        assertEquals(0f, player.player.device.getVolume(), 0f);
        assertTrue(SharedPrefs.open(player, "GeneralInfo").getBoolean("LivePreviewMute", false));

        player.findViewById(R.id.public_player_iv_snapshot).performClick();
        // The tip reads "Saved to " followed by the file path, so the path is cut out of the text
        // and the file on disk is checked to be non-empty.
        settle(() -> player.captureTipText.getVisibility() == View.VISIBLE);
        String tip = player.captureTipText.getText().toString();
        assertTrue(tip, tip.startsWith("Saved to "));
        assertTrue(new File(tip.substring("Saved to ".length())).length() > 0);

        player.findViewById(R.id.public_player_iv_talk).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.public_player_ll_talk).getVisibility());
        // Talk is press-and-hold: a DOWN on the decibel view starts the session, and LeCam's
        // talking flag for the camera follows it until the UP ends it.
        touch(player.decibelView, MotionEvent.ACTION_DOWN);
        settle(() -> player.talkSession.isTalking());
        assertTrue(LeCam.GetCamera(SHARED).optBoolean("talking"));
        touch(player.decibelView, MotionEvent.ACTION_UP);
        settle(() -> !LeCam.GetCamera(SHARED).optBoolean("talking"));
        assertFalse(player.talkSession.isTalking());

        // Turning the camera off in LeCam must stop the player, hide the video and show the off
        // message.
        LeCam.SetCameraValue(SHARED, "on", false);
        settle(() -> player.messageText.getVisibility() == View.VISIBLE);
        assertEquals("This camera is turned off.", player.messageText.getText().toString());
        assertEquals(View.GONE, player.videoLayout.getVisibility());
        assertTrue(player.player.isStopped());
    }

    @Test
    public void cameraGoingOfflineShowsTheDisconnectAndPlaysAgainOnline() throws Exception {
        PublicCameraPlayerActivity player = open();
        LeCam.SetCameraValue(SHARED, "online", false);
        settle(() -> player.messageText.getVisibility() == View.VISIBLE);
        assertEquals("The camera is disconnected.", player.messageText.getText().toString());
        assertFalse(player.player.isRendering());
        assertFalse(player.cameraInfo.isOnline());

        LeCam.SetCameraValue(SHARED, "online", true);
        settle(() -> player.player.isRendering());
        assertEquals(View.GONE, player.messageText.getVisibility());
    }

    @Test
    public void ownerStoppingTheShareClosesThePlayer() throws Exception {
        PublicCameraPlayerActivity player = open();
        // The shared camera is index 1 in the account's cameras, so removing it drops the share
        // from the cloud file.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath())));
        json.getJSONArray("accounts").getJSONObject(0).getJSONArray("cameras").remove(1);
        Files.write(data.toPath(), json.toString().getBytes());
        // Setup pushes the timestamp ahead by at most about 102 seconds, so 200 seconds ahead
        // always makes this edit look newer.
        data.setLastModified(System.currentTimeMillis() + 200000);
        // the stream ends: the camera is no longer the account's
        settle(player::isFinishing);
        assertEquals("The owner no longer shares this camera.", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void cancellingTheShareLeavesTheList() throws Exception {
        PublicCameraPlayerActivity player = open();
        // Cancelling the share asks for confirmation first; the positive button confirms, the
        // activity finishes with -1 (RESULT_OK), and LeCam no longer knows the camera.
        player.findViewById(R.id.public_player_btn_cancel_share).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle(player::isFinishing);
        assertEquals(-1, shadowOf(player).getResultCode());
        assertEquals(null, LeCam.GetCamera(SHARED));
    }
}
