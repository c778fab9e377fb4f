/*
 * Receives the result of an unfollow request started by the follow button listener. On result 0 it
 * marks the camera unfollowed, switches the button to the add icon and broadcasts follow type 0
 * with the device id. Any other result shows a failure toast.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.account.UnfollowListener;
import com.arcsoft.closeli.utils.DeviceUtils2;

class MediaPlayerController$38$1 implements UnfollowListener
{
    final MediaPlayerController$38 clickListener;

    MediaPlayerController$38$1(MediaPlayerController$38 clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(int result)
    {
        MediaPlayerController controller = clickListener.controller;
        // The progress dialog is closed before the result is checked, so it goes away on failure
        // too.
        controller.closeCommandProgress();
        
        if (result == 0)
        {
            controller.cameraInfo.setFollowType(0);
            controller.followButton.setImageResource(R.drawable.btn_add_favorite_style);
            
            Intent intent = new Intent("com.arcsoft.closeli.SmbFollowChanged");
            intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getDeviceId());
            intent.putExtra("com.arcsoft.closeli.SmbFollowType", 0);
            controller.activity.sendBroadcast(intent);
        }
        else
        {
            DeviceUtils2.showToast(controller.activity, R.string.smb_home_delelte_follow_failed);
        }
        
    }
}
