package com.arcsoft.closeli.purchase;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.BaseStreamClient;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.homelink.client.HomelinkClient;

/**
 * Asks billing, off the main thread, for the cloud-recording plan of a camera (by device id) and
 * answers on the main thread in the listener's own terms. The service status is 0 when the
 * camera's plan is not paid (it has run out), 1 when it is paid, -1 when the camera has no plan.
 * The last status found is kept for checkDvrSubscriptionValid.
 */
public class DvrSubscriptionHelper {
    /** What the plan found comes to. */
    public interface Callback {
        void onSubscriptionPlan(int serviceId);
    }

    private static volatile int lastStatus = -1;

    private final String did;
    private final Object listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public DvrSubscriptionHelper(String did, HomelinkClient.OnGetDvrSubscriptionListener listener) {
        this.did = did;
        this.listener = listener;
    }

    public DvrSubscriptionHelper(String did, StartSubscriptionListener listener) {
        this.did = did;
        this.listener = listener;
    }

    public DvrSubscriptionHelper(String did, Callback listener) {
        this.did = did;
        this.listener = listener;
    }

    /**
     * Whether editing recordings is allowed by the last plan found: not when it ran out; an
     * unknown plan counts as allowed only when allowUnknown.
     */
    public static boolean checkDvrSubscriptionValid(boolean allowUnknown) {
        return lastStatus == 1 || (allowUnknown && lastStatus == -1);
    }

    public void start() {
        cancelled = false;
        new Thread(new Runnable() {
            public void run() {
                CameraInfo camera = did == null || did.length() == 0 ? null : CameraManager.getInstance().findHemuCamera(did);
                int status = -1;
                int error = 0;
                if (camera != null && camera.getDvrServiceId() >= 0) {
                    error = PurchaseManager.checkStatus(camera.getSrcId());
                    status = error < 0 ? -1 : camera.getDvrStatus() == CameraInfo.DVR_ACTIVE ? 1 : 0;
                }
                if (error == 0 && camera != null) {
                    lastStatus = status;
                }
                answer(camera, status, error);
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void answer(final CameraInfo camera, final int status, final int error) {
        main.post(new Runnable() {
            public void run() {
                if (cancelled) {
                    return;
                }
                if (listener instanceof HomelinkClient.OnGetDvrSubscriptionListener) {
                    ((HomelinkClient.OnGetDvrSubscriptionListener) listener).handle(
                            error == 0 ? HomelinkClient.RESULT_SUCCESS : error, did,
                            camera == null ? BaseStreamClient.ERROR_DEVICE_NOT_EXIST : "", "", status);
                } else if (listener instanceof StartSubscriptionListener) {
                    if (error != 0) {
                        ((StartSubscriptionListener) listener).subscriptionExpired(new Exception("billing error " + error));
                    } else if (status == 0) {
                        ((StartSubscriptionListener) listener).subscriptionExpired();
                    }
                } else if (listener instanceof Callback) {
                    ((Callback) listener).onSubscriptionPlan(status);
                }
            }
        });
    }
}
