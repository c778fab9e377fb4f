/*
 * Handles messages that the suite web pages send through the JS bridge. Each message is a JSON
 * object whose action field picks what happens. A record click moves the adapter's player to the
 * given start time. A detail click builds a device detail page URL and opens it in
 * SmartSuiteSettingsActivity. The adapter supplies the player, the camera and the context.
 */
package com.arcsoft.closeli.suite;

import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.SmartSuiteSettingsActivity;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.purchase.H5UrlHelper;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import org.json.JSONException;
import org.json.JSONObject;

class SuiteJsHandler extends DefaultHandler {
    final SuitePagerAdapter adapter;

    SuiteJsHandler(SuitePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The base handler runs first for every message, before its action is read.
        super.handler(data, function);
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws when a field is missing, which ends handling in the catch
                // block; actions other than the two below are ignored.
                String action = jsonObject.getString("action");
                if (action.equals("record:click")) {
                    long starttime = jsonObject.getLong("starttime");
                    adapter.recordController.updateRecordAt(starttime);
                } else if (action.equals("detail:click")) {
                    String devicemac = jsonObject.getString("devicemac");
                    String deviceType = jsonObject.getString("deviceType");
                    // The start time is the camera's history days before now, in milliseconds, as
                    // in SuitePagerAdapter; for example, 7 days gives 604,800,000 ms before now.
                    String url = H5UrlHelper.getDeviceDetailUrl(deviceType, devicemac, Long.toString(System.currentTimeMillis() - adapter.camera.getHistoryDays() * 24 * 60 * 60 * 1000), adapter.camera.getDeviceId());
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(adapter.context, SmartSuiteSettingsActivity.class);
                        intent.putExtra("com.arcsoft.closeli..url", url);
                        // Only device type 90000 also passes the camera's source id.
                        if (deviceType.equalsIgnoreCase("90000")) {
                            intent.putExtra("com.arcsoft.closeli.src", adapter.camera.getSrcId());
                        }
                        adapter.context.startActivity(intent);
                    } else {
                        Logger.error(SuitePagerAdapter.TAG, "deviceMsgDetail is null");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
