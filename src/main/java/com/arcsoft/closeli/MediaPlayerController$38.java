/*
 * Toggles following of the current camera. A followed camera gets an unfollow request and any
 * other camera a follow request, each with a listener that receives the result later.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.account.LoginManager;

class MediaPlayerController$38 implements View.OnClickListener
{
    final MediaPlayerController controller;

    MediaPlayerController$38(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onClick(View v)
    {
        if (controller.cameraInfo.isFollowed())
        {
            // The progress dialog is shown only when the request call returns non-null, and the
            // listener is the one that closes it.
            if (LoginManager.getInstance().unfollow(10, controller.cameraInfo.getDeviceId(),
                    new MediaPlayerController$38$1(this)) != null)
            {
                controller.showProgressDialog(null, controller.activity.getString(R.string.loading_message));
            }
        }
        else
        {
            if (LoginManager.getInstance().follow(10, controller.cameraInfo.getDeviceId(),
                    new MediaPlayerController$38$2(this)) != null)
            {
                controller.showProgressDialog(null, controller.activity.getString(R.string.loading_message));
            }
        }
    }
}
