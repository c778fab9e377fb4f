/*
 * Posted when talk starts. It disables the talk button and sets processAudioTalkEvent, the pair
 * that $83$1 restores when talk stops.
 */
package com.arcsoft.closeli;

class MediaPlayerController$83$3
  implements Runnable
{
  final MediaPlayerController$83 callback;

  MediaPlayerController$83$3(MediaPlayerController$83 callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    this.callback.controller.setTalkButtonEnabled(false);
    this.callback.controller.processAudioTalkEvent = true;
  }
}
