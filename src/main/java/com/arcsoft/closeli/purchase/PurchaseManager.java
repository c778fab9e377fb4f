package com.arcsoft.closeli.purchase;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.esd.LeCam;

/**
 * Purchases and camera commands through the cloud service.
 */
public class PurchaseManager {
    public static void release() {
    }

    /**
     * Asks billing whether the camera's cloud-recording plan is paid and keeps the answer on the
     * camera: a plan that is not paid has run out. 0 when billing answered, else its error.
     */
    public static int checkStatus(String srcId) {
        int status = LeCam.GetPurchaseStatus(srcId);
        if (status < 0) {
            return status;
        }
        CameraInfo camera = CameraManager.getInstance().findHemuCamera(srcId);
        if (camera != null && camera.getDvrServiceId() >= 0) {
            camera.setDvrStatus(status == LeCam.PURCHASE_PAID ? CameraInfo.DVR_ACTIVE : CameraInfo.DVR_EXPIRED);
        }
        return 0;
    }

    /** The signed-in account's cameras from the cloud, by id; null when the cloud did not answer. */
    public static java.util.LinkedHashMap<String, com.arcsoft.esd.DeviceInfo> getDeviceMap(boolean refresh) {
        com.arcsoft.esd.DeviceInfo[] cameras = LeCam.GetCameraList(com.arcsoft.closeli.session.SessionManager.getSessionId());
        if (cameras == null) {
            return null;
        }
        java.util.LinkedHashMap<String, com.arcsoft.esd.DeviceInfo> map = new java.util.LinkedHashMap<>();
        for (com.arcsoft.esd.DeviceInfo camera : cameras) {
            map.put(camera.sDeviceID, camera);
        }
        return map;
    }

    /**
     * Sends a command to a camera through the cloud off the main thread; the callback gets the
     * result on the main thread (0 when done).
     */
    public static void sendCommand(final String src, final int command, final int subCommand, final Object value,
                                   final PurchaseCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                final int result = LeCam.SendCommand(SessionManager.getSessionId(), src, command, subCommand, value);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onResult(src, command, subCommand, value, result);
                        }
                    }
                });
            }
        }).start();
    }

    /** The camera's settings profile from the cloud; null when the camera did not answer. */
    public static com.arcsoft.esd.Profile getProfile(String src, String did) {
        return LeCam.GetProfile(SessionManager.getSessionId(), src);
    }

    /** Whether billing has the camera's plan of this type paid. */
    public static boolean checkPurchased(String src, String did, int type) {
        return LeCam.GetPurchaseStatus(src) == LeCam.PURCHASE_PAID;
    }

    /** Shares the camera through the cloud; the answer's ret is 0 when it is shared. */
    public static com.arcsoft.esd.Ret_ShareDevice queryShareDevice(String src) {
        return LeCam.ShareDevice(SessionManager.getSessionId(), src);
    }

    /** The account (destination) stops watching the camera shared with it; true when done. */
    public static boolean cancelShare(String src, String destination, int type) {
        return LeCam.CancelShare(SessionManager.getSessionId(), src, destination, type) == LeCam.ERR_OK;
    }

    /** Takes the camera off the account, with its cloud recordings when deleteData is set. */
    public static boolean unregisterDevice(String did, String src, boolean deleteData) {
        return LeCam.UnregisterDevice(SessionManager.getSessionId(), src, deleteData) == LeCam.ERR_OK;
    }

    /** Proves with the account's password that the camera belongs to the signed-in account. */
    public static boolean verifyOwnership(String src, String password) {
        return LeCam.VerifyOwnership(SessionManager.getSessionId(), src, password) == LeCam.ERR_OK;
    }

    /**
     * Sends a camera its schedules of one kind (the 1793 key: 26 camera off, 35 no alerts, 55
     * mute, 65 no recording); the callback gets the result on the main thread (0 when done).
     */
    public static void setScheduleList(String src, int key, java.util.List<?> schedules, PurchaseCallback callback) {
        StringBuilder text = new StringBuilder();
        for (Object schedule : schedules) {
            text.append(text.length() == 0 ? "" : ";").append(schedule);
        }
        sendCommand(src, 1793, key, text.toString(), callback);
    }

    /** The phones' location settings of the camera (of one phone when devId is set); null on failure. */
    public static com.arcsoft.esd.Ret_GetLBSStatusList[] getLbsStatusList(String src, String devId) {
        return LeCam.GetLBSStatusList(SessionManager.getSessionId(), src, devId);
    }

    /** Turns one phone's location setting of a kind on or off; 0 when done. */
    public static int setLbsStatus(String src, String clientDevId, String clientDevName, String type, boolean enable) {
        return LeCam.SetLBSStatus(SessionManager.getSessionId(), src, clientDevId, clientDevName, type, enable);
    }
}
