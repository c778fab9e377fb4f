/*
 * Runs the settings screen's UI updates on this handler's thread, driven by messages posted from
 * the peer and event listener. Online and offline messages apply the new state and refresh the
 * views. The timeout message hides progress and completes the camera removal.
 */
package com.arcsoft.closeli.setting;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.Logger;

class CameraSettingHandler extends Handler
{

    CameraSettingHandler(CameraSettingActivity cameraSettingActivity)
    {
    	this.activity = cameraSettingActivity;
    }

  
    // 2: camera online, 3: camera offline, 4: remove-camera timeout
    @Override
    public void handleMessage(Message message)
    {

        // Any other value of what falls through every branch and is ignored.
        if(message.what == 2)
        {
        	CameraSettingActivity.applyOnlineState(this.activity, true);
        	activity.refreshViews(); 
        } else
        if(message.what == 3)
        {
        	CameraSettingActivity.applyOnlineState(this.activity, false);
        	activity.refreshViews();
        } else
        if(message.what == 4)
        {
            Logger.info("CameraSetting", "removecamera--receive: RemoveCameraTimeout");
            activity.hideProgress();
            activity.onCameraRemoved();
        }
    }
 
    final CameraSettingActivity activity;

  
}
