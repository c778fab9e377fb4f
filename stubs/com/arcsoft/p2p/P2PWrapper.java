/*
 * Stand-in for the P2P SDK (com.arcsoft.p2p.P2PWrapper): the peer-to-peer channel between the
 * app and the cameras. It is not the SDK: its peers are the cameras of the LAN stand-in
 * (com.arcsoft.ipcam.LanCameras, cameras of "lanCameras" in the run's data file), reached by id
 * and their "p2pPassword"; a camera that comes online there is reported to the callback.
 */
package com.arcsoft.p2p;

import com.arcsoft.ipcam.LanCameras;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class P2PWrapper {
    public static final int OK = 0;
    public static final int ERR_NO_PEER = -1;
    public static final int ERR_PASSWORD = -2;
    /** The camera has no password yet: the first one to add it sets one. */
    public static final int ERR_NO_PASSWORD = -3;

    /** Told when a peer came online. */
    public interface Callback {
        void onPeerOnline(String peerId);
    }

    private static final P2PWrapper instance = new P2PWrapper();
    private final Set<String> friends = new HashSet<>();
    private Callback callback;

    public static P2PWrapper getInstance() {
        return instance;
    }

    public synchronized void setCallback(Callback callback) {
        if (this.callback == null) {
            LanCameras.addOnlineListener(src -> {
                Callback c = this.callback;
                if (c != null) {
                    c.onPeerOnline(src);
                }
            });
        }
        this.callback = callback;
    }

    /** Adds a camera as a friend of this app with the camera's password; OK or an ERR_ code. */
    public synchronized int AddFriend(String deviceId, String password) {
        JSONObject camera = LanCameras.find(deviceId);
        if (camera == null) {
            return ERR_NO_PEER;
        }
        String own = camera.optString("p2pPassword");
        if (own.length() == 0) {
            return ERR_NO_PASSWORD;
        }
        if (!own.equals(password)) {
            return ERR_PASSWORD;
        }
        friends.add(camera.optString("src"));
        return OK;
    }

    /** Sets the password of a camera that has none (the first owner's), then adds it. */
    public synchronized int SetPassword(String deviceId, String password) {
        JSONObject camera = LanCameras.find(deviceId);
        if (camera == null) {
            return ERR_NO_PEER;
        }
        if (camera.optString("p2pPassword").length() > 0) {
            return ERR_PASSWORD;
        }
        try {
            camera.put("p2pPassword", password);
        } catch (Exception e) {
            return ERR_NO_PEER;
        }
        return AddFriend(deviceId, password);
    }

    /** Gives a friend camera the account it belongs to (it registers with the cloud). */
    public int SetAccount(String deviceId, String username, String password) {
        JSONObject camera = LanCameras.find(deviceId);
        synchronized (this) {
            if (camera == null || !friends.contains(camera.optString("src"))) {
                return ERR_NO_PEER;
            }
        }
        return LanCameras.bind(camera, username, password) ? OK : ERR_PASSWORD;
    }

    /** Tells a friend camera where to record: "ArcSoftCloud" (address "0.0.0.0") or a NAS id. */
    public int SetRecordDevice(String deviceId, String destination, String address) {
        JSONObject camera = LanCameras.find(deviceId);
        synchronized (this) {
            if (camera == null || !friends.contains(camera.optString("src"))) {
                return ERR_NO_PEER;
            }
        }
        return LanCameras.setStorage(camera, destination) ? OK : ERR_NO_PEER;
    }

    /** The camera's full id ("xxxxS_..."), its name; null when there is no such camera. */
    public String[] GetPeerInfo(String deviceId) {
        JSONObject camera = LanCameras.find(deviceId);
        return camera == null ? null : new String[]{camera.optString("src"), camera.optString("name")};
    }

    /** Ends the friendship "<user>_<device id>"; OK, or ERR_NO_PEER when there was none. */
    public synchronized int RemoveFriend(String friendId, int type) {
        String deviceId = friendId.substring(friendId.lastIndexOf('_') + 1);
        JSONObject camera = LanCameras.find(deviceId);
        return camera != null && friends.remove(camera.optString("src")) ? OK : ERR_NO_PEER;
    }
}
