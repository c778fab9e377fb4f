package com.arcsoft.closeli.friend;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.p2p.P2PWrapper;

/**
 * Adds a camera by its device ID and password over P2P: the camera becomes a friend of this app
 * ("com.arcsoft.closeli.AddFriend": ConfigResult, src, devicename, ConfigMessage, or
 * NeedSetPassword when the camera has no password yet), then is given the signed-in account
 * ("com.arcsoft.closeli.SetAccountInfo"). A camera of another account refuses the account.
 */
public class DeviceAddTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final P2PWrapper wrapper;
    private final String deviceId;
    private final String password;

    public DeviceAddTask(Context context, P2PWrapper wrapper, String deviceId, String password) {
        this.context = context;
        this.wrapper = wrapper;
        this.deviceId = AccountStore.normalizeDeviceId(deviceId);
        this.password = password;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int ret = wrapper.AddFriend(deviceId, password);
        String[] peer = wrapper.GetPeerInfo(deviceId);
        Intent added = new Intent("com.arcsoft.closeli.AddFriend");
        added.putExtra("com.arcsoft.closeli.ConfigResult", ret == P2PWrapper.OK);
        added.putExtra("com.arcsoft.closeli.NeedSetPassword", ret == P2PWrapper.ERR_NO_PASSWORD);
        if (peer != null) {
            added.putExtra("com.arcsoft.closeli.src", peer[0]);
            added.putExtra("com.arcsoft.closeli.devicename", peer[1]);
        }
        if (ret == P2PWrapper.ERR_NO_PASSWORD) {
            added.putExtra("com.arcsoft.closeli.ConfigMessage", context.getString(R.string.camera_needs_password));
        } else if (ret == P2PWrapper.ERR_PASSWORD) {
            added.putExtra("com.arcsoft.closeli.ConfigMessage", context.getString(R.string.camera_password_wrong));
        }
        context.sendBroadcast(added);
        if (ret != P2PWrapper.OK) {
            return null;
        }
        int account = wrapper.SetAccount(deviceId, SessionManager.username, SessionManager.password);
        Intent accountInfo = new Intent("com.arcsoft.closeli.SetAccountInfo");
        accountInfo.putExtra("com.arcsoft.closeli.src", peer[0]);
        accountInfo.putExtra("com.arcsoft.closeli.ConfigResult", account == P2PWrapper.OK);
        context.sendBroadcast(accountInfo);
        return null;
    }
}
