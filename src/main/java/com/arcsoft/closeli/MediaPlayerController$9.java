/*
 * Animation listener that sets the tips view to GONE (8) when the animation ends. The start and
 * repeat callbacks do nothing.
 */
package com.arcsoft.closeli;

import android.view.animation.Animation;

class MediaPlayerController$9
  implements Animation.AnimationListener
{
  final MediaPlayerController controller;

  MediaPlayerController$9(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.controller.tipsView.setVisibility(8);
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
