/*
 * Applies a camera check result to the camera on the settings screen and refreshes its displayed
 * state. Results arrive as two parallel lists in which uid i pairs with ret[i]. Only the first
 * entry whose uid equals the camera's source id, ignoring case, is applied.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.check.CameraCheckListener;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

class CameraCheckResultListener implements CameraCheckListener
{

    CameraCheckResultListener(CameraSettingActivity cameraSettingActivity)
    {
    	this.activity = cameraSettingActivity; 
    }

 
    @Override
    public void onCheckResult(List<String> uidList, CheckCameraRet ret[], boolean fromCache, boolean mayListened)
    {
        // Nothing happens when the activity is finishing, when either list is null, when their
        // sizes differ, or when NetworkUtils reports the device as connected.
        if(!activity.isFinishing() && uidList != null && ret != null && uidList.size() == ret.length && !NetworkUtils.isConnected(activity))
        {
            for(int i = 0; i < ret.length; i++)
            {
                if(!activity.camera.getSrcId().equalsIgnoreCase(uidList.get(i)))
                    continue;
                activity.camera.setCheckResult(ret[i]);
                activity.refreshCameraState();
                // Stops at the first match, so a duplicate uid later in the list is ignored.
                break;
            }

        }
    }

     
    
    final CameraSettingActivity activity;

 
}
