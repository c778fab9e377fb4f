/*
 * Refresh callback that redraws the player by calling the controller's refreshView each time
 * onRefresh fires.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.callback.RefreshCallback;

class MediaPlayerController$50 implements RefreshCallback
{
    final MediaPlayerController controller;

    MediaPlayerController$50(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onRefresh()
    {
        controller.refreshView();
    }
}
