/*
 * Listens for two app broadcasts about network state and forwards each one to the owning player
 * activity's connected or disconnected handler.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PublicCameraPlayerActivity$1 extends BroadcastReceiver {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$1(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.arcsoft.closeli.NetworkStateChanged")) {
            // If the extra is missing, the default of true treats the network as available, so
            // handleNetworkConnected runs.
            boolean isAvailable = intent.getBooleanExtra("com.arcsoft.closeli.NetworkCurrentState", true);
            if (isAvailable) {
                this.this$0.handleNetworkConnected();
            } else {
                this.this$0.handleNetworkDisconnected();
            }
        } else if (action.equals("com.arcsoft.closeli.NetworkConnectedChanged")) {
            // This broadcast is not checked for a state extra, so it always leads to
            // handleNetworkConnected.
            this.this$0.handleNetworkConnected();
        }
    }
}
