package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.arcsoft.p2p.P2PWrapper;

/**
 * Sets up a new camera (one without a password) over P2P: gives it the password the user chose,
 * the cloud account and where it records. Each answer is awaited at most timeoutSeconds. The
 * outcome is the "com.arcsoft.closeli.SetDeviceInfo" broadcast (ConfigResult, src).
 */
public class CloudDeviceSetupTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final P2PWrapper wrapper;
    private final String deviceId;
    private final String devicePassword;
    private final String username;
    private final String cloudPassword;
    private final String destination;
    private final String address;
    private final int timeoutSeconds;

    public CloudDeviceSetupTask(Context context, P2PWrapper wrapper, String deviceId, String devicePassword,
                                String username, String cloudPassword, String destination, String address,
                                int timeoutSeconds) {
        this.context = context;
        this.wrapper = wrapper;
        this.deviceId = deviceId;
        this.devicePassword = devicePassword;
        this.username = username;
        this.cloudPassword = cloudPassword;
        this.destination = destination;
        this.address = address;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    protected Void doInBackground(Void... params) {
        boolean ok = step(() -> {
            int ret = wrapper.SetPassword(deviceId, devicePassword);
            // a camera that got its password in an earlier try is only added
            return ret == P2PWrapper.OK || wrapper.AddFriend(deviceId, devicePassword) == P2PWrapper.OK;
        }) && step(() -> wrapper.SetAccount(deviceId, username, cloudPassword) == P2PWrapper.OK)
                && step(() -> wrapper.SetRecordDevice(deviceId, destination, address) == P2PWrapper.OK);
        String[] peer = wrapper.GetPeerInfo(deviceId);
        Intent intent = new Intent("com.arcsoft.closeli.SetDeviceInfo");
        intent.putExtra("com.arcsoft.closeli.src", peer != null ? peer[0] : deviceId);
        intent.putExtra("com.arcsoft.closeli.ConfigResult", ok);
        context.sendBroadcast(intent);
        return null;
    }

    /** One request to the camera, answered within timeoutSeconds (else it failed). */
    private boolean step(java.util.concurrent.Callable<Boolean> request) {
        java.util.concurrent.FutureTask<Boolean> task = new java.util.concurrent.FutureTask<>(request);
        new Thread(task, "CloudDeviceSetup").start();
        try {
            return task.get(timeoutSeconds, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            task.cancel(true);
            return false;
        }
    }
}
