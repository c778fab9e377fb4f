package com.arcsoft.closeli;

/**
 * An alert shown on the main screen: type 0 for motion, 1 for sound, from the camera srcId.
 */
class MotionSettingsFragment {
    final MainController owner;
    int type;
    String title;
    String message;
    String srcId;

    MotionSettingsFragment(MainController owner) {
        this.owner = owner;
    }
}
