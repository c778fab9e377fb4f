/*
 * Click handler that checks the talk permissions with request code 3. It calls updateTalkLayout
 * only when checkPermissions returns true; otherwise the click does nothing more here.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

class PermissionClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(PermissionUtils.checkPermissions(controller.activity, PermissionUtils.talkPermissions, 3))
            controller.updateTalkLayout();
    }

    PermissionClickListener(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
