package com.arcsoft.closeli.cloud;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.esd.LeCam;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fetches a camera's recorded videos (or the favourites library) from the cloud into the phone's
 * store (HomelinkClient) off the main thread, and tells the recorded-videos screens by broadcast:
 * "com.arcsoft.closeli.videochanged" when the store changed, then "videocompleted" or
 * "videofailed", and "checknew" when a recording from the time asked for has come (extra
 * "com.arcsoft.closeli.devid": the camera). Also renames, favourites and deletes recordings.
 */
public class CloudSessionManager {
    /** The store's source of the cloud's recordings. */
    public static final String CLOUD_SOURCE = "ArcSoftCloud";
    /** The store's source of the favourites library. */
    public static final String FAVORITES = "MyFavorites";
    /** The camera of the demo recordings, which can be seen without an account. */
    public static final String DEMO = "demo";

    private static volatile boolean running;

    /** Whether a recorded-videos screen waits for the cloud; a screen that closes stops it. */
    public static void setRunning(boolean value) {
        running = value;
    }

    /** A camera's recordings; with a timestamp (> 0) "checknew" tells once one from that time came. */
    public static void requestRecordedVideos(Context context, String macId, String day, long timestamp) {
        load(context.getApplicationContext(), macId, macId, timestamp, false);
    }

    /** The same for a camera known to the cloud by its device key (HemuPro). */
    public static void requestRecordedVideos(Context context, String macId, String day, long timestamp, String deviceKey) {
        load(context.getApplicationContext(), macId, deviceKey, timestamp, false);
    }

    /** The favourites library of every camera of the account. */
    public static void requestFavorites(Context context, String macId, String day) {
        load(context.getApplicationContext(), macId, null, -1, true);
    }

    /** The favourites library of the camera with this device key (HemuPro). */
    public static void requestFavorites(Context context, String macId, String day, String deviceKey) {
        load(context.getApplicationContext(), macId, deviceKey, -1, true);
    }

    public static int renameRecording(String cameraId, long recordingId, String title) {
        return LeCam.SetRecordingValue(SessionManager.getSessionId(), cameraId, recordingId, "title", title);
    }

    public static int setFavorite(String cameraId, long recordingId, boolean favorite) {
        return LeCam.SetRecordingValue(SessionManager.getSessionId(), cameraId, recordingId, "favourite", favorite);
    }

    public static int deleteRecording(String cameraId, long recordingId) {
        return LeCam.DeleteRecording(SessionManager.getSessionId(), cameraId, recordingId);
    }

    private static void load(final Context context, final String macId, final String cameraId, final long timestamp,
                             final boolean favorites) {
        running = true;
        new Thread(new Runnable() {
            public void run() {
                String devId = macId == null ? "" : macId;
                boolean ok = DEMO.equals(cameraId) || SessionManager.ensureSession(context);
                boolean fresh = false;
                if (ok) {
                    List<String> cameras = new ArrayList<>();
                    if (cameraId != null && cameraId.length() > 0) {
                        cameras.add(cameraId);
                    } else {
                        if (CameraManager.getInstance().getCameras() == null
                                || CameraManager.getInstance().getCameras().isEmpty()) {
                            CameraManager.getInstance().fetchAllCameras();
                        }
                        if (CameraManager.getInstance().getCameras() != null) {
                            for (CameraInfo camera : CameraManager.getInstance().getCameras()) {
                                cameras.add(camera.getSrcId());
                            }
                        }
                    }
                    HomelinkClient.initialize(context);
                    for (String camera : cameras) {
                        JSONArray list = LeCam.GetRecordings(SessionManager.getSessionId(), camera);
                        if (list == null) {
                            ok = false;
                            continue;
                        }
                        List<RecordVideoInfo> videos = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject r = list.optJSONObject(i);
                            if (favorites && !r.optBoolean("favourite")) {
                                continue;
                            }
                            long start = r.optLong("start");
                            fresh |= timestamp > 0 && r.optLong("end", start) >= timestamp;
                            videos.add(new RecordVideoInfo(0, r.optLong("id"), favorites ? FAVORITES : CLOUD_SOURCE, camera,
                                    r.optInt("type", 2), r.optString("title", title(start)), start, r.optLong("end", start), "",
                                    r.optString("file"), r.optBoolean("favourite")));
                        }
                        HomelinkClient.saveVideos(context, favorites ? FAVORITES : CLOUD_SOURCE, camera, videos);
                    }
                }
                if (!running) {
                    return;
                }
                if (ok) {
                    send(context, "com.arcsoft.closeli.videochanged", devId);
                    send(context, "com.arcsoft.closeli.videocompleted", devId);
                    if (fresh) {
                        send(context, "com.arcsoft.closeli.checknew", devId);
                    }
                } else {
                    send(context, "com.arcsoft.closeli.videofailed", devId);
                }
            }
        }).start();
    }

    private static String title(long start) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(start));
    }

    private static void send(Context context, String action, String devId) {
        Intent intent = new Intent(action);
        intent.putExtra("com.arcsoft.closeli.devid", devId);
        context.sendBroadcast(intent);
    }
}
