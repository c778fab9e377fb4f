/*
 * Starts ownership verification when the ownership row is clicked. A busy row shows a toast, and a
 * shared camera shows the cannot-change dialog. Otherwise a VerifyDialogFragment is built with a
 * callback tied to this listener and given the camera's source id as its argument. It is then
 * shown and stored as both verifyDialog and activeFragment.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;

class VerifyDialogClickListener implements View.OnClickListener
{
 
    
    VerifyDialogClickListener(CameraSettingActivity cameraSettingActivity)
    {
      this.activity = cameraSettingActivity; 
    }

     
    @Override
    public void onClick(View view)
    {
    
        if(this.activity.ownershipSetting.isSelected())
        {
        	 this.activity.showBusyToast();
        } else
        if(activity.camera.isShared())
        {
            this.activity.showCannotChangeDialog();
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putString("com.arcsoft.closeli.src", activity.camera.getSrcId());
            activity.verifyDialog = new VerifyDialogFragment(new VerifyDialogCallback(VerifyDialogClickListener.this), activity);
            // The arguments are set before show so the source id is already in place when the
            // fragment is displayed.
            activity.verifyDialog.setArguments(bundle);
            activity.verifyDialog.show();
            activity.activeFragment = activity.verifyDialog;
        }
    }

    
    final CameraSettingActivity activity;

   
}
