/*
 * Reacts to the end of a cloud record deletion started from the settings screen. The progress
 * indicator is hidden for both outcomes; the shared RecordSource is then refreshed on success, or
 * msg_18 is shown on failure, without looking at the error code.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.CloudDeleteListener;
import com.arcsoft.closeli.cloud.CloudDeleteTask;
import com.arcsoft.closeli.cloud.RecordSource;

class CameraCloudDeleteListener implements CloudDeleteListener
{

    CameraCloudDeleteListener(CameraSettingActivity cameraSettingActivity)
    {
    	activity = cameraSettingActivity;
    }

    @Override
    public void onDeleteFinished(CloudDeleteTask task, boolean success, int errorCode)
    {
       this.activity.hideProgress();
        if(success)
            RecordSource.getInstance().refresh();
        else
        	CameraSettingActivity.showErrorMessage(this.activity, R.string.msg_18);
    }
    

    final CameraSettingActivity activity;

     
}
