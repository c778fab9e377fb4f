/*
 * Stand-in for the cameras themselves as the cloud's command relay reaches them (the real app
 * talks to them over XMPP/P2P); not a camera. A command is answered from the camera's entry in the
 * cloud stand-in's data file (LeCam): an unknown or offline camera does not answer (ERR_NETWORK),
 * a camera that is turned off answers only the on/off command, and settings the command changes
 * are stored back into the camera's entry. As the cloud's push, the cameras of the signed-in
 * account report going online/offline, being turned on/off, joining or leaving the account and
 * a change of plan (edits of their entries, by command or in the file) to the account's watcher.
 */
package com.arcsoft.esd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CameraRelay {
    public static final int CMD_SETTING = 1793;
    public static final int CMD_TURN_ON_OFF = 1815;
    public static final int CMD_TALK = 1823;
    /** Turns the camera's debug log on (1) or off (0). */
    public static final int CMD_LOG = 61696;
    public static final int ERR_CAMERA_OFF = -12;

    /** The camera can send its live stream: it is known, online and turned on. */
    public static boolean isStreaming(String id) {
        JSONObject camera = LeCam.GetCamera(id);
        return camera != null && camera.optBoolean("online") && camera.optBoolean("on", true);
    }

    public static String getValue(String id, String key, String def) {
        JSONObject camera = LeCam.GetCamera(id);
        return camera == null ? def : camera.optString(key, def);
    }

    /**
     * Sends a command with its key (the setting or action) and value; 0 when the camera did it.
     * 1815 turns the camera on (value 1) or off (any other value, 4 from the app). 1823 starts (0) or ends (1) a talk session.
     * 1793 changes a setting: "quality" On/Off/Auto, "ptz" a move, "magiczoom" x,y,ratio,
     * "fisheye" a mode, "restart".
     */
    /**
     * The name under which a camera keeps the setting of a 1793 key: the names the cloud's camera
     * list and the settings profile (LeCam.GetProfile) read back.
     */
    public static String keyName(int key) {
        switch (key) {
            case 1: return "name";
            case 2: return "motionDetection";
            case 5: return "ssid";
            case 6: return "wifiPassword";
            case 11: return "motionSensitivity";
            case 12: return "soundSensitivity";
            case 18: return "timezone";
            case 20: return "nightVision";
            case 21: return "imageRotate";
            case 26: return "scheduleTurnOff";
            case 28: return "soundDetection";
            case 35: return "scheduleNotSendAlerts";
            case 36: return "antiFlicker";
            case 45: return "clipImages";
            case 46: return "clipImageLevel";
            case 54: return "volumeMute";
            case 55: return "scheduleMute";
            case 65: return "scheduleRecording";
            case 66: return "faceDetection";
            case 67: return "motionRegions";
            default: return "setting" + key;
        }
    }

    public static synchronized int send(String id, int command, String key, Object value) {
        JSONObject camera = LeCam.GetCamera(id);
        if (camera == null || !camera.optBoolean("online")) {
            return LeCam.ERR_NETWORK;
        }
        if (command == CMD_TURN_ON_OFF) {
            return LeCam.SetCameraValue(id, "on", Integer.valueOf(1).equals(value));
        }
        if (!camera.optBoolean("on", true)) {
            return ERR_CAMERA_OFF;
        }
        if (command == CMD_TALK) {
            return LeCam.SetCameraValue(id, "talking", Integer.valueOf(0).equals(value));
        }
        if (key == null) {
            return LeCam.ERR_FAILED;
        }
        if ("restart".equals(key)) {
            return LeCam.SetCameraValue(id, "restarts", camera.optInt("restarts") + 1);
        }
        return LeCam.SetCameraValue(id, key, value == null ? JSONObject.NULL : String.valueOf(value));
    }

    /**
     * Told what the cloud pushes about a camera of the account: it went online or offline
     * ("online"), was turned on or off ("on"), joined or left the account ("account"), got or lost
     * its cloud plan ("plan", its "dvrServiceId").
     */
    public interface Watcher {
        void onCameraChanged(String id, String key, boolean value);
    }

    private static final String[] KEYS = {"online", "on", "plan"};
    private static Watcher watcher;
    private static String session;
    /** The data file and the account's cameras in it as last seen: id -> online, on, plan. */
    private static File seenFile;
    private static Map<String, boolean[]> seen;
    private static Thread watchThread;
    /** Guards the watch; LeCam's lock is taken inside it, never the other way round. */
    private static final Object watchLock = new Object();

    /**
     * The account signed in with this session hears about all its cameras (edits of their entries,
     * by command or in the file), from a thread of its own that reads them about twice a second.
     */
    public static void watch(String sessionId, Watcher accountWatcher) {
        synchronized (watchLock) {
            session = sessionId;
            watcher = accountWatcher;
            seenFile = LeCam.DataFile();
            seen = states(sessionId);
            if (watchThread == null) {
                watchThread = new Thread(CameraRelay::poll, "CameraRelay");
                watchThread.setDaemon(true);
                watchThread.start();
            }
        }
    }

    /** The account's cameras' states; null when the session or the file can't be read. */
    private static Map<String, boolean[]> states(String sessionId) {
        JSONArray cameras = LeCam.accountCameras(sessionId);
        if (cameras == null) {
            return null;
        }
        Map<String, boolean[]> states = new HashMap<>();
        for (int i = 0; i < cameras.length(); i++) {
            JSONObject camera = cameras.optJSONObject(i);
            states.put(camera.optString("id"), new boolean[] {camera.optBoolean("online"), camera.optBoolean("on", true),
                    camera.optInt("dvrServiceId", -1) >= 0});
        }
        return states;
    }

    private static void poll() {
        while (true) {
            Map<String, boolean[]> before;
            Map<String, boolean[]> now;
            Watcher told;
            synchronized (watchLock) {
                // another data file is a new start, not a change
                before = LeCam.DataFile().equals(seenFile) ? seen : null;
                seenFile = LeCam.DataFile();
                now = states(session);
                seen = now == null ? before : now;
                told = watcher;
            }
            if (before != null && now != null) {
                tell(told, before, now);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void tell(Watcher told, Map<String, boolean[]> before, Map<String, boolean[]> now) {
        for (Map.Entry<String, boolean[]> camera : now.entrySet()) {
            boolean[] was = before.get(camera.getKey());
            if (was == null) {
                told.onCameraChanged(camera.getKey(), "account", true);
                continue;
            }
            for (int k = 0; k < KEYS.length; k++) {
                if (was[k] != camera.getValue()[k]) {
                    told.onCameraChanged(camera.getKey(), KEYS[k], camera.getValue()[k]);
                }
            }
        }
        for (String id : before.keySet()) {
            if (!now.containsKey(id)) {
                told.onCameraChanged(id, "account", false);
            }
        }
    }
}
