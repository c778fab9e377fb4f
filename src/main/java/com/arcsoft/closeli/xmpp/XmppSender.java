/*
 * Each message becomes one CameraRelay.send call: send starts a thread per message, deliver picks
 * the call by command, and for settings settingName and text supply the name and the wire form of
 * the value. The answer code returns through a main-looper handler.
 */
package com.arcsoft.closeli.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.esd.CameraRelay;

import java.util.Arrays;

/**
 * Sends commands to a camera off the main thread and hands the camera's answer back on the main
 * thread.
 */
public class XmppSender {
    /** Setting keys of command 1793. */
    public static final int KEY_QUALITY_OR_RESTART = 30;
    public static final int KEY_MAGIC_ZOOM = 68;
    public static final int KEY_FISHEYE = 88;
    public static final int KEY_PTZ = 75;

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void send(final String id, final XmppMessage message, final XmppCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                // The relay call runs on this worker thread; only its code crosses over to the
                // main thread.
                final int code = deliver(id, message);
                main.post(new Runnable() {
                    public void run() {
                        // A null callback is allowed: the command is still sent and its answer
                        // dropped.
                        if (callback != null) callback.onResponse(id, message, new XmppResponse(code, message));
                    }
                });
            }
        }, "XmppSender").start();
    }

    public static void sendCameraCommand(String id, XmppMessage message, XmppCallback callback) {
        send(id, message, callback);
    }

    /** Carries one command to the camera and returns its answer code. */
    public static int deliver(String id, XmppMessage message) {
        Object value = message.getValue();
        switch (message.getCommand()) {
            case CameraRelay.CMD_TURN_ON_OFF:
                return CameraRelay.send(id, CameraRelay.CMD_TURN_ON_OFF, null, value);
            case CameraRelay.CMD_TALK:
                // A talk message carries an XmppCommandParam, but only its action (0 start, 1
                // stop) is sent; the user is not.
                return CameraRelay.send(id, CameraRelay.CMD_TALK, null,
                        value instanceof XmppCommandParam ? ((XmppCommandParam) value).action : value);
            default:
                // a fisheye mode is a number (0 round, 1 rectangle, 2 split), not a quality level
                return CameraRelay.send(id, message.getCommand(), settingName(message.getKey(), value),
                        message.getKey() == KEY_FISHEYE ? value : text(value));
        }
    }

    static String settingName(int key, Object value) {
        switch (key) {
            case KEY_QUALITY_OR_RESTART:
                // One key serves two settings: a Boolean value means restart, anything else a
                // quality level.
                return value instanceof Boolean ? "restart" : "quality";
            case KEY_MAGIC_ZOOM:
                return "magiczoom";
            case KEY_FISHEYE:
                return "fisheye";
            case KEY_PTZ:
                return "ptz";
            default:
                return CameraRelay.keyName(key);
        }
    }

    /** Quality levels travel as On/Off/Auto (1/0/2), number sets as "a,b,c", lists (schedules) as "a;b". */
    static Object text(Object value) {
        // Each item's toString is joined with ";" between items, e.g.
        // "22:00-07:00/127/1;08:00-09:00/62/0".
        if (value instanceof java.util.List) {
            StringBuilder list = new StringBuilder();
            for (Object item : (java.util.List<?>) value) {
                list.append(list.length() == 0 ? "" : ";").append(item);
            }
            return list.toString();
        }
        if (value instanceof int[]) {
            // Arrays.toString gives "[500, 400, 2000]"; dropping the brackets and spaces leaves
            // "500,400,2000".
            return Arrays.toString((int[]) value).replaceAll("[\\[\\] ]", "");
        }
        if (value instanceof Integer && !(value instanceof Boolean)) {
            int v = (Integer) value;
            // Only 0, 1 and 2 become words; any other number, e.g. 5, goes as "5".
            return v == 1 ? "On" : v == 0 ? "Off" : v == 2 ? "Auto" : String.valueOf(v);
        }
        return value;
    }
}
