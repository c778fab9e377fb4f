package com.arcsoft.closeli.devices;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Ret_Login;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in account's devices and this phone's identity towards the cloud.
 */
public class AccountStore {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** This phone's id, as the cloud knows it; made once and kept when the system has none. */
    public static String getDeviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            SharedPrefs prefs = SharedPrefs.open(ctx, "GeneralInfo");
            id = prefs.getString("com.arcsoft.closeli.DeviceId", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                prefs.put("com.arcsoft.closeli.DeviceId", id).commit();
            }
        }
        return id;
    }

    /** The saved account's user name (its e-mail address or phone number). */
    public static String getUserId(Context ctx) {
        return SharedPrefs.open(ctx, "GeneralInfo").getString("com.arcsoft.closeli.username", "");
    }

    /** The name the user signs in with. */
    public static String getAccountName(Context ctx) {
        SharedPrefs prefs = SharedPrefs.open(ctx, "GeneralInfo");
        return prefs.getString("com.arcsoft.closeli.LoginWith", prefs.getString("com.arcsoft.closeli.username", ""));
    }

    // ---- the account's cameras (main screen) ----

    /** Cameras that the cloud reports online: source id -> name. */
    public static final ConcurrentHashMap<String, String> onlineDevices = new ConcurrentHashMap<>();
    private static volatile boolean networkAvailable = true;

    public static boolean isOnline(String srcId) {
        return srcId != null && onlineDevices.containsKey(srcId);
    }

    /** The camera's alerts are not paused (it reported no alert-off time). */
    public static boolean isMotionAlertEnabled(String srcId) {
        com.arcsoft.closeli.data.CameraInfo camera = com.arcsoft.closeli.camera.CameraManager.getInstance().findHemuCamera(srcId);
        return camera != null && camera.getAlertOffTime() <= 0;
    }

    /** The camera is the account's own, not one shared with it. */
    public static boolean isOwnedDevice(String srcId) {
        com.arcsoft.closeli.data.CameraInfo camera = com.arcsoft.closeli.camera.CameraManager.getInstance().findHemuCamera(srcId);
        return camera != null && camera.isOwner();
    }

    public static void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /** Whether the camera was seen on this phone before; from now on it is. */
    public static synchronized boolean isKnown(String deviceId) {
        SharedPrefs prefs = SharedPrefs.open(IPCamApplication.getAppContext(), "KnownDevices");
        if (prefs.getBoolean(deviceId, false)) {
            return true;
        }
        prefs.put(deviceId, true).commit();
        return false;
    }

    /** Ends the session whose access token this is, so that a new sign-in starts clean. */
    public static void resetSession(Context ctx, String accessToken) {
        if (accessToken != null && accessToken.equals(SessionManager.getSessionId())) {
            SessionManager.clearSession();
        }
    }

    /**
     * Signs in again off the main thread (after the connection to the cameras was lost) and
     * broadcasts "com.arcsoft.closeli.logincompleted" with the result, marked to be ignored by
     * the screen that asked, so that a refused sign-in is not tried again and again.
     */
    public static void login(Context ctx, String accessToken, final String token, final String userName,
                             final String password, String unifiedId) {
        final Context appContext = ctx.getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                Ret_Login ret = LeCam.Login(userName, password, token);
                SessionManager.signedIn(appContext, ret, password);
                appContext.sendBroadcast(new Intent("com.arcsoft.closeli.logincompleted")
                        .putExtra("com.arcsoft.closeli.resultcode", ret.iResult)
                        .putExtra("com.arcsoft.closeli.ignoreresult", true));
            }
        }).start();
    }

    // ---- the add-camera screens ----

    private static final java.util.List<com.arcsoft.closeli.PeerListener> peerListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The account's cameras as last loaded: camera id -> name. */
    public static final ConcurrentHashMap<String, String> friendMap = new ConcurrentHashMap<>();

    /** Listeners are told on the P2P channel's thread. */
    public static void addPeerListener(com.arcsoft.closeli.PeerListener listener) {
        getWrapper();
        peerListeners.add(listener);
    }

    public static void removePeerListener(com.arcsoft.closeli.PeerListener listener) {
        peerListeners.remove(listener);
    }

    /** The P2P channel to the cameras; a camera that comes online is told to the peer listeners. */
    public static com.arcsoft.p2p.P2PWrapper getWrapper() {
        com.arcsoft.p2p.P2PWrapper wrapper = com.arcsoft.p2p.P2PWrapper.getInstance();
        wrapper.setCallback(peerId -> {
            onlineDevices.put(peerId, peerId);
            for (com.arcsoft.closeli.PeerListener listener : peerListeners) {
                listener.onPeerConnected(peerId);
            }
        });
        return wrapper;
    }

    /**
     * The cloud's push for the account signed in with this session: what its cameras report reaches
     * the peer listeners on the main thread, whatever screen is open. Going offline or online comes as
     * the peer disconnecting or connecting and being turned on or off as message 1816 with its status
     * (1 on, 4 off), kept on the account's camera first; a camera that joins or leaves the account as
     * AddNewCamera (its bare id) or DeleteCamera, one that gets or loses its plan as DvrUpgrade or
     * DvrExpired.
     */
    public static void watchAccount(String sessionId) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        com.arcsoft.esd.CameraRelay.watch(sessionId, (id, key, value) -> main.post(() -> cameraChanged(id, key, value)));
    }

    static void cameraChanged(String srcId, String key, boolean value) {
        com.arcsoft.closeli.data.CameraInfo camera = com.arcsoft.closeli.camera.CameraManager.getInstance().getCamera(srcId);
        if ("account".equals(key) || "plan".equals(key)) {
            EventType type = "plan".equals(key) ? (value ? EventType.DvrUpgrade : EventType.DvrExpired)
                    : value ? EventType.AddNewCamera : EventType.DeleteCamera;
            for (com.arcsoft.closeli.PeerListener listener : peerListeners) {
                listener.onEvent(type, type == EventType.AddNewCamera ? srcId.replaceFirst("^\\w{4}S_", "") : srcId);
            }
            return;
        }
        if ("online".equals(key)) {
            if (value) {
                onlineDevices.put(srcId, srcId);
            } else {
                onlineDevices.remove(srcId);
            }
            if (camera != null) {
                camera.setOnline(value);
                camera.notifyChanged();
            }
            for (com.arcsoft.closeli.PeerListener listener : peerListeners) {
                if (value) {
                    listener.onPeerConnected(srcId);
                } else {
                    listener.onPeerDisconnected(srcId);
                }
            }
            return;
        }
        int status = value ? com.arcsoft.closeli.data.CameraInfo.STATUS_ON : com.arcsoft.closeli.data.CameraInfo.STATUS_OFF;
        if (camera != null) {
            camera.setDeviceStatus(status);
            camera.notifyChanged();
        }
        for (com.arcsoft.closeli.PeerListener listener : peerListeners) {
            listener.onEvent(EventType.CameraMessage, new com.arcsoft.closeli.xmpp.XmppCameraMessage(srcId, 1816, -1, status));
        }
    }

    /** A device id as typed: spaces dropped, lower case ("00 AA-11" stays "00aa-11"). */
    public static String normalizeDeviceId(String text) {
        return text == null ? null : text.replace(" ", "").toLowerCase(java.util.Locale.US);
    }

    /** The P2P friend name of a camera: its owner's user id, "@" written "\\40". */
    public static String getFriendId(String deviceId) {
        String user = context == null ? "" : getUserId(context);
        return user.replace("@", "\\40");
    }

    /**
     * The account signs out: what this phone kept of its devices is wiped (the cameras loaded
     * through the service, those seen online, and those seen on this phone before).
     */
    public static void clear(Context ctx, com.arcsoft.closeli.service.DeviceService service) {
        friendMap.clear();
        onlineDevices.clear();
        ctx.getSharedPreferences("KnownDevices", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Loads the account's cameras from the cloud into friendMap. */
    public static void load(Context ctx, com.arcsoft.closeli.service.DeviceService service) {
        com.arcsoft.esd.DeviceInfo[] cameras = service.getCameras();
        if (cameras == null) {
            return;
        }
        friendMap.clear();
        for (com.arcsoft.esd.DeviceInfo camera : cameras) {
            friendMap.put(camera.sDeviceID, camera.sDeviceName);
        }
    }
}
