/*
 * Press-and-hold listener for the talk button that drives talk through delayed handler messages.
 * Press start, only while the button is enabled, replaces any pending message 21 with one due in
 * 500 ms. Press end schedules message 22 in 500 ms, re-enables the orientation listener when
 * rotation is on, and reports the release.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.TouchHoldListener;

class MediaPlayerController$88
  implements TouchHoldListener
{
  final MediaPlayerController controller;
  final AudioTalkImageView talkButton;

  MediaPlayerController$88(MediaPlayerController controller, AudioTalkImageView talkButton)
  {
    this.controller = controller;
    this.talkButton = talkButton;
  }

  @Override
  public void onPressStart()
  {
    if (this.talkButton.isEnabled())
    {
      this.controller.handler.removeMessages(21);
      this.controller.handler.sendEmptyMessageDelayed(21, 500L);
    }
  }

  @Override
  public void onPressEnd()
  {
    // Removing 21 first means a release within 500 ms of the press cancels the start message
    // before it runs.
    this.controller.handler.removeMessages(21);
    this.controller.handler.removeMessages(22);
    this.controller.handler.sendEmptyMessageDelayed(22, 500L);
    if (this.controller.rotationEnabled)
      this.controller.orientationListener.enable();
    this.controller.onTalkReleased();
  }
}
