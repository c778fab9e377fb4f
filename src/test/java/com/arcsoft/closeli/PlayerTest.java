package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.Intent;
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

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The live player (jobs C1-C10, C15-C22): a camera of the cloud stand-in opened from its id. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static final String CAMERAS = "[{id:'xxxxS_01',name:'Hall',online:true,on:true},"
            + "{id:'xxxxS_03',name:'Garden',online:false,on:true},{id:'xxxxS_04',name:'Attic',online:true,on:false}]";
    private File data;
    private ActivityController<Player1Activity> started;
    private Player1Activity player;

    @Before
    public void account() throws Exception {
        data = File.createTempFile("cloud", ".json");
        System.setProperty("closeli.cloud.data", data.getPath());
        Files.write(data.toPath(), new JSONObject("{accounts:[{username:'a@b.c',password:'pw',cameras:" + CAMERAS + "}]}")
                .toString().getBytes());
        data.setLastModified(System.currentTimeMillis() + 2000 + (long) (Math.random() * 100000));
        LeCam.Reload();
        SessionManager.signedIn(RuntimeEnvironment.getApplication(), LeCam.Login("a@b.c", "pw", ""), "pw");
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "GeneralInfo").put("LivePreviewMute", false).commit();
        CameraManager.release();
        CameraManager.getInstance().fetchAllCameras();
    }

    @After
    public void close() {
        if (started != null) started.pause().stop().destroy();
    }

    private void open(String src) throws Exception {
        started = Robolectric.buildActivity(Player1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Player1Activity.class).putExtra("com.arcsoft.closeli.src", src)).setup();
        player = started.get();
        settle(300);
    }

    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private View bar(int id) {
        return player.controller.rootView.findViewById(id);
    }

    /** The path in the "Saved to ..." notice. */
    private File savedFile() {
        String text = ((TextView) player.findViewById(R.id.player1bar_tv_tips)).getText().toString();
        String prefix = player.getString(R.string.capture_saved, "");
        assertTrue(text, text.startsWith(prefix));
        return new File(text.substring(prefix.length()));
    }

    @Test
    public void c1_anOnlineCameraPlaysItsPictureUnderItsName() throws Exception {
        open("xxxxS_01");
        assertTrue(player.device.isPlaying());
        assertNotNull(((ImageView) player.findViewById(R.id.player1_iv_video)).getDrawable());
        assertEquals("Hall", ((TextView) bar(R.id.player1bar_tv_maintitle)).getText().toString());
        assertEquals(View.GONE, bar(R.id.player1bar_ll_update).getVisibility());
    }

    @Test
    public void c1_anOfflineCameraShowsWhyItDoesNotPlay() throws Exception {
        open("xxxxS_03");
        assertFalse(player.device.isPlaying());
        assertEquals(View.VISIBLE, bar(R.id.player1bar_ll_update).getVisibility());
        assertEquals(player.getString(R.string.camera_offline),
                ((TextView) bar(R.id.player1bar_tv_update)).getText().toString());
    }

    @Test
    public void c15_aCameraTurnedOffSaysSoAndDoesNotPlay() throws Exception {
        open("xxxxS_04");
        assertFalse(player.device.isPlaying());
        assertEquals(player.getString(R.string.camera_turned_off),
                ((TextView) bar(R.id.player1bar_tv_update)).getText().toString());
    }

    @Test
    public void c16_fiveTapsOnTheTitleShowTheCamerasHiddenInfo() throws Exception {
        open("xxxxS_01");
        for (int i = 0; i < 5; i++) bar(R.id.player1bar_tv_maintitle).performClick();
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith(CameraManager.getInstance().getCamera("xxxxS_01").getDeviceId()));
    }

    @Test
    public void c3_muteSilencesTheStreamAndIsKept() throws Exception {
        open("xxxxS_01");
        bar(R.id.voice).performClick();
        assertEquals(0f, player.device.getVolume(), 0f);
        assertTrue(SharedPrefs.open(player, "GeneralInfo").getBoolean("LivePreviewMute", false));
    }

    @Test
    public void c4_aSnapshotIsWrittenAndAnnounced() throws Exception {
        open("xxxxS_01");
        bar(R.id.screenshot).performClick();
        settle(1000);
        assertTrue(savedFile().length() > 0);
    }

    @Test
    public void c5_aRecordingShowsItsTimeAndIsSaved() throws Exception {
        open("xxxxS_01");
        bar(R.id.record).performClick();
        settle(200);
        assertEquals(View.VISIBLE, bar(R.id.recording_time).getVisibility());
        bar(R.id.record).performClick();
        settle(300);
        assertTrue(savedFile().exists());
    }

    @Test
    public void c7_sdSwitchesTheCameraAndTheLabel() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1_tv_sd).performClick();
        settle(500);
        assertEquals("SD", ((TextView) bar(R.id.player1_tv_current_biterate)).getText().toString());
        assertEquals("Off", CameraRelay.getValue("xxxxS_01", "quality", "Auto"));
    }

    @Test
    public void c21_signingACameraOutAsksFirst() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1bar_ib_sign_out).performClick();
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(player.getString(R.string.sign_out_camera_warning),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void closeLeavesThePlayer() throws Exception {
        open("xxxxS_01");
        bar(R.id.player1bar_ib_close).performClick();
        assertTrue(player.isFinishing());
    }
}
