package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.CloudDeleteListener;
import com.arcsoft.closeli.cloud.CloudDeleteTask;
import com.arcsoft.closeli.utils.DeviceUtils2;

class CloudDeleteCallback
    implements CloudDeleteListener
{

    @Override
    public void onDeleteFinished(CloudDeleteTask task, boolean success, int errorCode)
    {
        // Either way the connecting message closes. On success the timeline selection is cleared
        // before the controller is called with true, true. On failure a delete-failed toast appears.
        if(success)
        {
            controller.closeCommandProgress();
            controller.timeline.clearSelection();
            MediaPlayerController.reloadTimeline(controller, true, true);
            return;
        } else
        {
            controller.closeCommandProgress();
            DeviceUtils2.showToast(controller.activity, R.string.recorded_video_manager_delete_failed);
            return;
        }
    }

    final MediaPlayerController controller;

    CloudDeleteCallback(MediaPlayerController controller)
    {
        this.controller = controller;
    }

}
