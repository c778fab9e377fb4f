/*
 * Stand-in for the home-link SDK's background service (com.arcsoft.homelink), which keeps the
 * link to the camera cloud open. Not rebuilt here: it starts and stops, holding no connection.
 */
package com.arcsoft.homelink;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LinkService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
