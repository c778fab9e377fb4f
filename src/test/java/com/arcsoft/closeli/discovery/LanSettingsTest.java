package com.arcsoft.closeli.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.arcsoft.ipcam.LanCameras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** E2/E7: the scanner finds the run's LAN cameras; DeviceConfigurator reads and changes one over TCP 9005. */
@RunWith(RobolectricTestRunner.class)
public class LanSettingsTest {
    @Before
    public void startCameras() throws Exception {
        File data = File.createTempFile("lan", ".json");
        Files.write(data.toPath(), ("{\"accounts\":[],\"lanCameras\":["
                + "{\"src\":\"xxxxS_00aa11bb22cc\",\"name\":\"Hall\",\"motion\":false,\"timeZone\":\"Europe/Berlin CET-1CEST\"},"
                + "{\"src\":\"xxxxS_00aa11bb22dd\",\"name\":\"Garden\"}]}").getBytes());
        System.setProperty("closeli.cloud.data", data.getPath());
        System.setProperty("closeli.lan.target", "127.0.0.1");
        LanCameras.start();
    }

    @After
    public void stopCameras() {
        LanCameras.stop();
    }

    @Test
    public void searchThenReadAndChangeSettings() throws Exception {
        final List<String> found = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        class Screen extends android.content.ContextWrapper implements DeviceScanner.Listener {
            volatile boolean done;
            Screen() { super(app); }
            public void onDeviceFound(DeviceItem item) { found.add(item.getTitle() + "@" + item.getIpAddress()); }
            public void onSearchFinished() { done = true; }
        }
        Screen screen = new Screen();
        new DeviceScanner().start(screen, "", "", false);
        while (!screen.done) {
            Thread.sleep(100);
        }
        assertEquals("[Hall@127.0.0.1, Garden@127.0.0.1]", found.toString());

        DeviceConfigurator config = new DeviceConfigurator(app);
        final Object[] got = new Object[3];
        config.getTimeZone("xxxxS_00aa11bb22cc", "127.0.0.1", 9005, (ok, zone) -> got[0] = zone);
        config.setDeviceName("xxxxS_00aa11bb22cc", "127.0.0.1", 9005, "Front door", ok -> got[1] = ok);
        config.setMotionDetect("xxxxS_00aa11bb22cc", "127.0.0.1", 9005, true, (ok, on) -> got[2] = ok);
        for (int i = 0; i < 100 && (got[0] == null || got[1] == null || got[2] == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Europe/Berlin", got[0]);
        assertEquals(Boolean.TRUE, got[1]);
        assertEquals(Boolean.TRUE, got[2]);
        final Boolean[] motion = new Boolean[1];
        config.getMotionDetect("xxxxS_00aa11bb22cc", "127.0.0.1", 9005, (ok, on) -> motion[0] = ok && on);
        for (int i = 0; i < 100 && motion[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(motion[0]);
        assertEquals("Front door", LanCameras.find("xxxxS_00aa11bb22cc").optString("name"));
    }
}
