package com.arcsoft.closeli.widget;

/**
 * Told when a talk control is pressed and when it is let go (hold to talk).
 */
public interface TouchHoldListener {
    void onPressStart();

    void onPressEnd();
}
