/*
 * Audio-talk callback for the controller. Start, stop and interrupt events post $83$3, $83$1 and
 * $83$2 to the controller's handler, and only while isPaused() returns true; otherwise they are
 * dropped. Level changes go to a TalkLevelUpdater that is created on first use and then kept on
 * the controller. Messages are ignored.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.talk.AudioTalkCallback;

class MediaPlayerController$83
  implements AudioTalkCallback
{
  final MediaPlayerController controller;

  MediaPlayerController$83(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onTalkStopped()
  {
    if (this.controller.isPaused())
      this.controller.handler.post(new MediaPlayerController$83$1(this));
  }

  @Override
  public void onLevelChanged(int level, int type)
  {
    if (this.controller.talkLevelUpdater == null)
      this.controller.talkLevelUpdater = new TalkLevelUpdater(this.controller);
    this.controller.talkLevelUpdater.update(level);
  }

  @Override
  public void onMessage(String message)
  {
  }

  @Override
  public void onTalkInterrupted()
  {
    if (this.controller.isPaused())
      this.controller.handler.post(new MediaPlayerController$83$2(this));
  }

  @Override
  public void onTalkStarted()
  {
    if (this.controller.isPaused())
      this.controller.handler.post(new MediaPlayerController$83$3(this));
  }
}
