/*
 * Stand-in for the cameras themselves as the cloud's command relay reaches them (the real app
 * talks to them over XMPP/P2P); not a camera. A command is answered from the camera's entry in the
 * cloud stand-in's data file (LeCam): an unknown or offline camera does not answer (ERR_NETWORK),
 * a camera that is turned off answers only the on/off command, and settings the command changes
 * are stored back into the camera's entry. A watched camera reports going online/offline and
 * being turned on/off (edits of its entry, by command or in the file) to its watcher.
 */
package com.arcsoft.esd;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    /** Told when a watched camera goes online or offline ("online") or is turned on or off ("on"). */
    public interface Watcher {
        void onCameraChanged(String id, String key, boolean value);
    }

    /** Watched camera id -> its watcher; the last "online" and "on" seen of each. */
    private static final Map<String, Watcher> watchers = new ConcurrentHashMap<>();
    private static final Map<String, boolean[]> seen = new ConcurrentHashMap<>();
    private static Thread watchThread;

    /**
     * The camera reports its changes to the watcher (as its presence and status messages would),
     * from a thread of its own that reads the camera's entry about twice a second.
     */
    public static synchronized void watch(String id, Watcher watcher) {
        seen.put(id, state(id));
        watchers.put(id, watcher);
        if (watchThread == null) {
            watchThread = new Thread(CameraRelay::poll, "CameraRelay");
            watchThread.setDaemon(true);
            watchThread.start();
        }
    }

    public static synchronized void unwatch(String id) {
        watchers.remove(id);
        seen.remove(id);
    }

    private static boolean[] state(String id) {
        JSONObject camera = LeCam.GetCamera(id);
        return new boolean[] {camera != null && camera.optBoolean("online"), camera == null || camera.optBoolean("on", true)};
    }

    private static void poll() {
        while (true) {
            synchronized (CameraRelay.class) {
                if (watchers.isEmpty()) {
                    watchThread = null;
                    return;
                }
            }
            for (Map.Entry<String, Watcher> entry : watchers.entrySet()) {
                boolean[] before = seen.get(entry.getKey());
                boolean[] now = state(entry.getKey());
                if (before == null) {
                    continue;
                }
                seen.put(entry.getKey(), now);
                if (before[0] != now[0]) {
                    entry.getValue().onCameraChanged(entry.getKey(), "online", now[0]);
                }
                if (before[1] != now[1]) {
                    entry.getValue().onCameraChanged(entry.getKey(), "on", now[1]);
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
