/*
 * Delayed task that enters manager mode on the controller. It is posted when the tap came in
 * landscape on a phone.
 */
package com.arcsoft.closeli;

class MediaPlayerController$59$1 implements Runnable
{
    final MediaPlayerController$59 clickListener;

    MediaPlayerController$59$1(MediaPlayerController$59 clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        clickListener.controller.enterManagerMode();
    }
}
