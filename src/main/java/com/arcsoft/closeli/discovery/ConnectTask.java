/*
 * Blocks on the `DeviceScanner.setWifi` request. It then always broadcasts the camera's source id
 * and name with `ConfigResult` true or false, even when the request failed or got no answer. It
 * needs its own thread because the request does socket I/O.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;

/**
 * Sends one camera the Wi-Fi network to join (run on its own thread) and announces the result
 * with a SetWifiAccountCompleted broadcast.
 */
public class ConnectTask implements Runnable {
    private final Context context;
    private final String ipAddress;
    private final int port;
    private final ConnectParams params;
    private final String sourceId;
    private final String name;

    public ConnectTask(Context context, String ipAddress, int port, ConnectParams params, String sourceId, String name) {
        this.context = context;
        this.ipAddress = ipAddress;
        this.port = port;
        this.params = params;
        this.sourceId = sourceId;
        this.name = name;
    }

    @Override
    public void run() {
        // False covers both a refusal and no answer at all, such as a connection or timeout
        // failure.
        boolean ok = DeviceScanner.setWifi(sourceId, ipAddress, port, params);
        Intent intent = new Intent("com.arcsoft.closeli.SetWifiAccountCompleted");
        intent.putExtra("com.arcsoft.closeli.src", sourceId);
        intent.putExtra("com.arcsoft.closeli.Title", name);
        intent.putExtra("com.arcsoft.closeli.ConfigResult", ok);
        context.sendBroadcast(intent);
    }
}
