package com.arcsoft.closeli.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.MediaController;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraUpdateInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.esd.CheckClientRet;
import com.arcsoft.esd.CheckCompatibilityRet;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.LeCam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests to the cloud server about versions (app and camera compatibility), and what the app
 * shows of their answers.
 */
public class NetworkUtils {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AtomicInteger requests = new AtomicInteger();
    private static int startedActivities;
    private static Application watched;
    private static Application watchedNetwork;

    /** Counts the app's started screens, for isInBackground(). */
    public static synchronized void watchActivities(Application application) {
        if (watched == application) {
            return;
        }
        watched = application;
        startedActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Tells the app when the phone's connection comes and goes: the system's connectivity change
     * becomes "com.arcsoft.closeli.NetworkStateChanged" with "NetworkCurrentState".
     */
    public static synchronized void watchNetwork(Application application) {
        if (watchedNetwork == application) {
            return;
        }
        watchedNetwork = application;
        application.registerReceiver(new BroadcastReceiver() {
            private Boolean connected;

            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                boolean now = info != null && info.isConnected();
                if (connected != null && connected == now) {
                    return;
                }
                connected = now;
                context.sendBroadcast(new Intent("com.arcsoft.closeli.NetworkStateChanged")
                        .putExtra("com.arcsoft.closeli.NetworkCurrentState", now));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The phone has a connection. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** No screen of the app is showing. */
    public static boolean isInBackground() {
        return startedActivities <= 0;
    }

    /** A request to the server is under way. */
    public static boolean isBusy() {
        return requests.get() > 0;
    }

    /** Asks whether this app and the cameras still work with the cloud. */
    public static void checkCompatibility(final String clientVersion, final String[] cameraIds,
                                          final CompatibilityCallback callback) {
        requests.incrementAndGet();
        worker.execute(new Runnable() {
            public void run() {
                final CheckCompatibilityRet ret = LeCam.CheckCompatibility(clientVersion, cameraIds);
                deliver(new Runnable() {
                    public void run() {
                        // The check names the versions each camera runs: its details page shows them.
                        for (int i = 0; ret != null && i < ret.currentCameras.length; i++) {
                            CameraInfo camera = CameraManager.getInstance().findHemuCamera(ret.currentCameras[i].sDeviceID);
                            if (camera != null) {
                                camera.setUpdateInfo(new CameraUpdateInfo(ret.currentCameras[i].sFirmwareVersion,
                                        ret.currentCameras[i].sAppVersion, 1));
                            }
                        }
                        callback.onResult(ret);
                    }
                });
            }
        });
    }

    /** Asks for the newest client for each camera. */
    public static void checkClientUpdate(final String[] cameraIds, final String accountId, final UpdateCallback callback) {
        requests.incrementAndGet();
        worker.execute(new Runnable() {
            public void run() {
                final CheckClientRet[] rets = LeCam.CheckClient(cameraIds, accountId);
                deliver(new Runnable() {
                    public void run() {
                        callback.onResult(rets);
                    }
                });
            }
        });
    }

    /**
     * Asks whether a camera (new to the list, or back from its cloud stub) runs firmware that still
     * works with the cloud: the compatibility check for this one camera and this app's version.
     */
    public static void checkCameraUpdate(String srcId, CompatibilityCallback callback) {
        checkCompatibility(com.arcsoft.closeli.utils.DeviceUtils2.getAppVersion(
                com.arcsoft.closeli.IPCamApplication.getAppContext()), new String[] {srcId}, callback);
    }

    /**
     * Starts watching a camera that joined the account: its online state is asked for at once and
     * kept in AccountStore.onlineDevices (source type 1000 is a cloud camera, the only kind here).
     */
    public static void registerSource(final String srcId, int sourceType) {
        worker.execute(new Runnable() {
            public void run() {
                DeviceInfo[] list = LeCam.GetCameraList(SessionManager.getSessionId());
                for (int i = 0; list != null && i < list.length; i++) {
                    if (list[i].sDeviceID.equalsIgnoreCase(srcId) && list[i].bOnline) {
                        AccountStore.onlineDevices.put(list[i].sDeviceID, list[i].sName);
                    }
                }
            }
        });
    }

    private static void deliver(final Runnable result) {
        main.post(new Runnable() {
            public void run() {
                requests.decrementAndGet();
                result.run();
            }
        });
    }

    /**
     * Marks each camera that an update entry names: forced entries (type 2) when markForced,
     * the others when markOptional.
     */
    public static void handleUpdateList(ArrayList updates, List<CameraInfo> cameras, boolean markForced, boolean markOptional) {
        if (updates == null || cameras == null) {
            return;
        }
        for (Object entry : updates) {
            MediaController update = (MediaController) entry;
            boolean forced = update.updateType == 2;
            if (forced ? !markForced : !markOptional) {
                continue;
            }
            for (CameraInfo camera : cameras) {
                if (camera.getDeviceId().equals(update.cameraId)) {
                    camera.setUpdate(true, forced);
                }
            }
        }
    }

    /** Offers the new app version; a forced update can't be put off. "Update" opens the download. */
    public static void showUpdateDialog(final Activity activity, String version, final String url, int urlType,
                                        String checksum, boolean force) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = DialogFactory.createBuilder(activity)
                .setTitle(R.string.update_title)
                .setMessage(activity.getString(force ? R.string.update_forced_message : R.string.update_message, version))
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    /** Shows a notice of the server; "More" opens its page when it has one. */
    public static void showNotice(final Context context, String noticeId, String title, String message,
                                  final String url, boolean cancelable) {
        AlertDialog.Builder builder = DialogFactory.createBuilder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setNegativeButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(url)) {
            builder.setPositiveButton(R.string.notice_more, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        }
        builder.show();
    }

    /** Opens the phone's network settings chosen in the player's menu: 0 Wi-Fi, others all wireless settings. */
    public static void openSetting(Activity activity, String src, int item) {
        Intent intent = new Intent(item == 0 ? android.provider.Settings.ACTION_WIFI_SETTINGS
                : android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        intent.putExtra("com.arcsoft.closeli.src", src);
        activity.startActivity(intent);
    }
}
