package com.arcsoft.closeli.widget;

import android.view.MotionEvent;

/**
 * Gets every touch on the player bar before the bar's own views do (see LayoutForTouch); true
 * keeps the touch from the views below.
 */
public interface PlayerBarTouchListener {
    boolean onPlayerBarTouch(MotionEvent event);
}
