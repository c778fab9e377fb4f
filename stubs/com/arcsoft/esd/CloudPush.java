/*
 * Stand-in for the camera cloud's push channel (XMPP in the product): the cloud tells the app
 * about camera changes, which reach the app as its own broadcasts. The stand-in LeCam finds the
 * changes in its data file when the app asks for the camera list (see LeCam.GetCameraList) and
 * sends them here, and a session that a new password ended (InvalidToken); not the SDK itself.
 */
package com.arcsoft.esd;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.IPCamApplication;

import org.json.JSONObject;

class CloudPush {
    /** Sends what changed between the camera as last served ("before", null when new) and now. */
    static void changed(JSONObject before, JSONObject now) {
        String id = now.optString("id");
        if (before == null) {
            send(new Intent("com.arcsoft.closeli.AddCamera").putExtra("com.arcsoft.closeli.ConfigResult", true)
                    .putExtra("com.arcsoft.closeli.src", (CharSequence) id)
                    .putExtra("com.arcsoft.closeli.Title", (CharSequence) now.optString("name"))
                    .putExtra("com.arcsoft.closeli.did", LeCam.bareId(id)));
            return;
        }
        if (!before.optString("name").equals(now.optString("name"))) {
            send(new Intent("com.arcsoft.closeli.SetDeviceName").putExtra("com.arcsoft.closeli.src", (CharSequence) id)
                    .putExtra("com.arcsoft.closeli.devicename", (CharSequence) now.optString("name")));
        }
        if (before.optBoolean("on", true) != now.optBoolean("on", true)) {
            send(new Intent("com.arcsoft.closeli.DeviceStatusChange").putExtra("com.arcsoft.closeli.src", id)
                    .putExtra("com.arcsoft.closeli.DeviceCurrentStatus", now.optBoolean("on", true) ? 1 : 4));
        }
        if (!before.optString("thumbnail").equals(now.optString("thumbnail")) && now.optString("thumbnail").length() > 0) {
            send(new Intent("com.arcsoft.closeli.GetDevicePreview").putExtra("com.arcsoft.closeli.OperationResult", true)
                    .putExtra("com.arcsoft.closeli.src", (CharSequence) id)
                    .putExtra("com.arcsoft.closeli.path", (CharSequence) now.optString("thumbnail")));
        }
        if (!before.optString("timezone").equals(now.optString("timezone"))) {
            send(new Intent("com.arcsoft.closeli.SetDeviceTimeZone").putExtra("com.arcsoft.closeli.src", id)
                    .putExtra("com.arcsoft.closeli.timezone", now.optString("timezone")));
        }
    }

    static void removed(JSONObject camera) {
        send(new Intent("com.arcsoft.closeli.DeleteCamera").putExtra("com.arcsoft.closeli.src", camera.optString("id"))
                .putExtra("com.arcsoft.closeli.devicename", camera.optString("name")));
    }

    /** An alert of a camera: {"type":"motion"|"sound","message":".."}. */
    static void alert(JSONObject camera, JSONObject alert) {
        boolean sound = "sound".equals(alert.optString("type"));
        send(new Intent("com.arcsoft.closeli.ReceivedNotification")
                .putExtra("com.arcsoft.closeli.NotificationTitle", sound ? "Sound detection" : "Motion detection")
                .putExtra("com.arcsoft.closeli.NotificationMessage", alert.optString("message",
                        (sound ? "Sound" : "Motion") + " detected by " + camera.optString("name")))
                .putExtra("com.arcsoft.closeli.NotificationDeviceId", camera.optString("id")));
    }

    /** The account's password changed elsewhere: its session is over. */
    static void invalidToken() {
        send(new Intent("com.arcsoft.closeli.InvalidToken"));
    }

    private static void send(Intent intent) {
        Context context = IPCamApplication.getAppContext();
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }
}
