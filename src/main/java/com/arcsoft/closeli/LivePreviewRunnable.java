/*
 * Wraps session preparation for one camera's peer id in a Runnable, so the item click listener can
 * run it on a separate thread.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionManager;

class LivePreviewRunnable
    implements Runnable
{
    final CameraInfo info;
    final MainPhoneItemClickListener owner;

    LivePreviewRunnable(MainPhoneItemClickListener mainphoneitemclicklistener, CameraInfo camerainfo)
    {
        owner = mainphoneitemclicklistener;
        info = camerainfo;
    }

    public void run()
    {
        SessionManager.prepare(info.getPeerId());
    }
}
