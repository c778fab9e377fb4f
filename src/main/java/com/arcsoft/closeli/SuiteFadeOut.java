/*
 * Animation listener that acts only when the animation ends, setting the view it was given to
 * GONE.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.animation.Animation;

/** Hides the centre controls once their fade-out ends. */
class SuiteFadeOut implements Animation.AnimationListener {
    final MediaPlayerController controller;
    final View view;

    SuiteFadeOut(MediaPlayerController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override public void onAnimationStart(Animation animation) { }
    @Override public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also takes the view out of layout, so it stops taking space and
        // touches.
        view.setVisibility(View.GONE);
    }
}
