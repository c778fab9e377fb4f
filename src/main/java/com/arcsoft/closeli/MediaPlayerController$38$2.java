/*
 * Receives the result of a follow request and closes the progress dialog. On result 0 it stores
 * follow type 2, switches the button to the cancel icon and broadcasts the new type with the
 * device id. Other results show a failure toast.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.account.FollowListener;
import com.arcsoft.closeli.utils.DeviceUtils2;

class MediaPlayerController$38$2 implements FollowListener
{
    final MediaPlayerController$38 clickListener;

    MediaPlayerController$38$2(MediaPlayerController$38 clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(int result)
    {
        MediaPlayerController controller = clickListener.controller;
        controller.closeCommandProgress();
        if (result == 0)
        {
            controller.cameraInfo.setFollowType(2);
            controller.followButton.setImageResource(R.drawable.btn_cancel_favorite_style);
            
            Intent intent = new Intent("com.arcsoft.closeli.SmbFollowChanged");
            intent.putExtra("com.arcsoft.closeli.src", controller.cameraInfo.getDeviceId());
            // The broadcast carries the same type just stored: 2 here, and 0 from the unfollow
            // path.
            intent.putExtra("com.arcsoft.closeli.SmbFollowType", 2);
            controller.activity.sendBroadcast(intent);
        }
        else
        {
            DeviceUtils2.showToast(controller.activity, R.string.smb_home_add_follow_failed);
        }
    }
}
