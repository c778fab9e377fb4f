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
                final int result = LeCam.SendCommand(SessionManager.getSessionId(), src, command, value);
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
}
