package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.check.CameraCheckListener;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

/**
 * Applies camera check results to the current camera.
 */
class CameraCheckResultListener implements CameraCheckListener
{

    CameraCheckResultListener(CameraSettingActivity cameraSettingatcivity)
    {
    	this.activity = cameraSettingatcivity; 
    }

 
    @Override
    public void onCheckResult(List<String> uidList, CheckCameraRet ret[], boolean fromCache, boolean mayListened)
    {
        // The UID list and result array are paired by index, so they must be the same length.
        // Nothing is applied once the activity is finishing.
        if(!activity.isFinishing() && uidList != null && ret != null && uidList.size() == ret.length && !NetworkUtils.isConnected(activity))
        {
            int i = ret.length;
            for(int j = 0; j < i; j++)
            {
                if(!activity.camera.getSrcId().equalsIgnoreCase(uidList.get(j)))
                    continue;
                // Only the first matching UID is applied, then the loop stops.
                activity.camera.setCheckResult(ret[j]);
                activity.refreshCameraState();
                break;
            }

        }
    }

     
    
    final CameraSettingActivity activity;

 
}
