/*
 * Stops the controller's network monitor when the network drops. On reconnect it logs in again if
 * no session exists, then restarts the monitor.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.session.SessionManager;

class NetworkStateReceiver extends BroadcastReceiver
{

    NetworkStateReceiver(MainController maincontroller)
    {
        owner = maincontroller;
    }

    public void onReceive(Context context, Intent intent)
    {
        if(!intent.getAction().equalsIgnoreCase("com.arcsoft.closeli.NetworkStateChanged"))
            return;
        // A missing state extra defaults to true, so only an explicit false counts as a
        // disconnect.
        if(!intent.getBooleanExtra("com.arcsoft.closeli.NetworkCurrentState", true))
        {
            Logger.info("MainPhonePage", "network disconnected1!!!");
            owner.networkMonitor.stopMonitoring();
            return;
        }
        Logger.info("MainPhonePage", "network reconnected1!!!");
        // While paused a reconnect does nothing, so a monitor stopped by an earlier disconnect
        // stays stopped until a later broadcast.
        if(owner.paused)
            return;
        if(!SessionManager.isLoggedIn())
            SessionManager.login(owner.activity, owner.userName, owner.password, owner.token, owner.unifiedId, owner.autoLogin);
        owner.networkMonitor.startMonitoring();
    }

    final MainController owner;
}
