/*
 * Receives a cloud file-info result and closes the progress display. On result 0 it either
 * downloads the file and refreshes the timeline or opens a share dialog, depending on
 * forwardToShare. Any other result shows a failure toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.CloudFileInfoListener;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.homelink.entity.RecordVideoInfo;

class CloudFileInfoCallback
    implements CloudFileInfoListener
{

    @Override
    public void onFileInfoResult(int result, CoreCloudDef.CoreFileInfo fileInfo)
    {
        controller.closeCommandProgress();
        if(result == 0)
        {
            // true takes the download path and false the share path.
            if(forwardToShare)
            {
                MediaPlayerController.downloadVideo(controller, RecordVideoInfo.fromFileInfo(fileInfo));
                controller.refreshTimeline();
            } else
            {
                // Each time a new ShareDialog is created and stored in controller.shareDialog,
                // replacing any dialog the controller held before.
                controller.shareDialog = new ShareDialog(controller.activity, R.style.share_dialog_style, controller.cameraInfo.getSrcId());
                controller.shareDialog.setRecordVideoInfo(RecordVideoInfo.fromFileInfo(fileInfo), null, false, null);
                controller.shareDialog.show();
            }
        } else
        {
            DeviceUtils2.showToast(controller.activity, R.string.setting_failed);
        }
    }

    final MediaPlayerController controller;
    final boolean forwardToShare;

    CloudFileInfoCallback(MediaPlayerController controller, boolean forwardToShare)
    {
        this.controller = controller;
        this.forwardToShare = forwardToShare;
    }
}
