package com.arcsoft.closeli.upns;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.upns.UpnsClient;

/**
 * This phone's registration with the push service (UPNS) that delivers camera alerts: made when an
 * account signs in, closed when the app stops, ended when the account signs out.
 */
public class UpnsManager {
    private static final String TAG = "UpnsManager";
    private static String registrationId;
    private static String registeredAccount;

    /** Registers the signed-in account of this phone and opens its push channel. */
    public static synchronized void start(String account, String deviceId) {
        registrationId = UpnsClient.register(account, deviceId);
        registeredAccount = account;
        Logger.info(TAG, "start: " + (UpnsClient.connect(registrationId) == 0 ? "connected" : "not connected"));
    }

    /** Closes the push channel; the registration stays for the next start. */
    public static synchronized void stop() {
        UpnsClient.disconnect();
    }

    /** Another account signs in on this phone: the previous account's registration ends. */
    public static synchronized void reset(Context context) {
        if (registrationId != null && !registeredAccount.equalsIgnoreCase(String.valueOf(SessionManager.username))) {
            UpnsClient.unregister(registrationId);
            registrationId = null;
        }
    }

    /**
     * Signs this phone out of the push service off the main thread; the callback gets the result on
     * the main thread and "com.arcsoft.closeli.UpnsLogoutCompleted" is broadcast.
     */
    public static void logout(final Context context, final int type, final int flag, final UpnsCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result;
                synchronized (UpnsManager.class) {
                    result = UpnsClient.unregister(registrationId);
                    registrationId = null;
                }
                Logger.info(TAG, "logout type " + type + " flag " + flag + ": " + result);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        appContext.sendBroadcast(new Intent("com.arcsoft.closeli.UpnsLogoutCompleted"));
                        if (callback != null) {
                            callback.onUpnsResult(result, null);
                        }
                    }
                });
            }
        }).start();
    }

    /** The app leaves: the channel closes and the registration is forgotten by this process. */
    public static synchronized void release(Context context) {
        UpnsClient.disconnect();
        registrationId = null;
    }

    /**
     * Asks whether the camera's alerts also go by e-mail; the callback gets 0 and a Boolean on
     * the main thread, or an error.
     */
    public static void subscribe(final String src, final UpnsCallback callback) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final org.json.JSONObject camera = com.arcsoft.esd.LeCam.GetCamera(src);
                main.post(new Runnable() {
                    public void run() {
                        callback.onUpnsResult(camera == null ? com.arcsoft.esd.LeCam.ERR_FAILED : 0,
                                camera == null ? null : Boolean.valueOf(camera.optBoolean("emailAlerts")));
                    }
                });
            }
        }).start();
    }

    /** Turns the camera's e-mail alerts on or off; the callback gets 0 when done. */
    public static void setEmailNotification(final String src, final boolean on, final UpnsCallback callback) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final int ret = com.arcsoft.esd.LeCam.SetCameraValue(src, "emailAlerts", on);
                main.post(new Runnable() {
                    public void run() {
                        callback.onUpnsResult(ret, null);
                    }
                });
            }
        }).start();
    }
}
