/*
 * Animation listener that sets the target view's final visibility when an animation ends. The
 * other two callbacks are no-ops.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.Animation;

class MediaPlayerController$7
  implements Animation.AnimationListener
{
  final MediaPlayerController controller;
  final int delta;
  final View targetView;

  MediaPlayerController$7(MediaPlayerController controller, int delta, View targetView)
  {
    this.controller = controller;
    this.delta = delta;
    this.targetView = targetView;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    // The delta is fixed at construction: a positive delta leaves the view VISIBLE (0), and zero
    // or a negative delta makes it GONE (8).
    if (this.delta > 0)
      this.targetView.setVisibility(0);
    else
      this.targetView.setVisibility(8);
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
