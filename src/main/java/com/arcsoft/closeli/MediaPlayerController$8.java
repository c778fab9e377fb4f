/*
 * Animation listener that queues message 20 on the controller's handler 4000 ms after the
 * animation ends. The start and repeat callbacks do nothing.
 */
package com.arcsoft.closeli;

import android.view.animation.Animation;

class MediaPlayerController$8
  implements Animation.AnimationListener
{
  final MediaPlayerController controller;

  MediaPlayerController$8(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.controller.handler.sendEmptyMessageDelayed(20, 4000L);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
