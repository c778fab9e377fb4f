/*
 * Closes the settings screen when an update-firmware broadcast names its camera. Actions are
 * compared without regard to case. An empty or null action, any other action, or a different
 * source id leaves the screen open.
 */
package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class FirmwareUpdateReceiver extends BroadcastReceiver
{

    FirmwareUpdateReceiver(CameraSettingActivity cameraSettingActivity)
    {
    	this.activity = cameraSettingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(TextUtils.isEmpty(action))
        {
        } else
        {
            if(!action.equalsIgnoreCase("com.arcsoft.closeli.UpdateCameraFirmware")) 
            {
            	if(action.equalsIgnoreCase("com.arcsoft.closeli.updatefaceimprove"))
    			{
           
    			}
    			return;
            }
            String cameraUid = intent.getStringExtra("com.arcsoft.closeli.src");
            // A missing source id extra gives null, which equalsIgnoreCase treats as no match, so
            // the screen stays open.
            if(activity.camera.getSrcId().equalsIgnoreCase(cameraUid))
 
            	activity.finish();
        }
    }
    final CameraSettingActivity activity;

  
}
