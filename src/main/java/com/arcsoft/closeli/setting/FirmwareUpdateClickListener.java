/*
 * Handles the confirm button of the firmware update dialog. The dialog is dismissed and the
 * activity's reference to it cleared first. If the camera is online, an update broadcast carrying
 * its source id is sent and the settings screen closes; otherwise a lost-connection toast is shown
 * and the screen stays open.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.utils.DeviceUtils2;

class FirmwareUpdateClickListener implements DialogInterface.OnClickListener
{
 
    FirmwareUpdateClickListener(CameraSettingActivity cameraSettingActivity)
    { 
    	this.activity =cameraSettingActivity;
    }

   
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	dialog.dismiss();
    	// Resets the activity's confirmDialog field so it no longer refers to the dialog just
    	// dismissed.
    	activity.confirmDialog = null;
        if(AccountStore.isOnline(this.activity.camera.getSrcId()))
        {
            Intent intent = new Intent("com.arcsoft.closeli.UpdateCameraFirmware");
            intent.putExtra("com.arcsoft.closeli.src", activity.camera.getSrcId());
            // FirmwareUpdateReceiver matches this same action and finishes a settings screen
            // showing the camera named in the extra.
            activity.sendBroadcast(intent);
            activity.finish();
        } else
        {
            DeviceUtils2 .showToast(activity.getApplicationContext(), activity.getString(R.string.lost_connection));
        }
    }

    
     final CameraSettingActivity activity;

     
}
