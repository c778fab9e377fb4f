/*
 * Completion callback for a cloud file operation. It branches on the action code given at
 * construction.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.CloudOperationCallback;
import com.arcsoft.closeli.cloud.CloudOperationTask;
import com.arcsoft.closeli.utils.DeviceUtils2;

class CloudFileOperationCallback
    implements CloudOperationCallback
{

    @Override
    public void onOperationFinished(CloudOperationTask task, boolean success, int errorCode, long[] fileIds)
    {
        // Success needs at least one returned file id, and only the first is used. Actions 0 and 1
        // call loadEvents with false and true. Action 2 closes the progress and refreshes the
        // timeline. Any other action does nothing here, so the progress stays open.
        if(success && fileIds != null && fileIds.length > 0)
        {
            if(action == 0)
            {
                MediaPlayerController.loadEvents(controller, fileIds[0], false);
            } else if(action == 1)
            {
                MediaPlayerController.loadEvents(controller, fileIds[0], true);
            } else if(action == 2)
            {
                controller.closeCommandProgress();
                controller.refreshTimeline();
            }
        } else if(errorCode == 20041)
        {
            // cloud storage is used up
            controller.closeCommandProgress();
            DeviceUtils2.showToast(controller.activity, R.string.recorded_video_manager_cloud_spase_used_up);
        } else
        {
            controller.closeCommandProgress();
            DeviceUtils2.showToast(controller.activity, R.string.setting_failed);
        }
    }

    final MediaPlayerController controller;
    final int action;

    CloudFileOperationCallback(MediaPlayerController controller, int action)
    {
        this.controller = controller;
        this.action = action;
    }

}
