package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows the phone's rotation for the player screen: while enabled it turns the screen to
 * landscape or portrait as the phone is held. turnScreen(true) holds the screen in landscape
 * (full screen) and turnScreen(false) in portrait until the phone is turned that way; while not
 * active, rotation is not followed.
 */
public class OrientationController extends OrientationEventListener {
    private final Activity activity;
    private boolean active = true;
    private boolean landscapeMode;
    private int forced = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public OrientationController(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setActive(boolean active) { this.active = active; }

    /** Talk on a landscape screen keeps the screen landscape. */
    public void setLandscapeMode(boolean landscape) { landscapeMode = landscape; }

    /** Turns the screen: true to landscape (full screen), false to portrait. */
    public void turnScreen(boolean landscape) {
        forced = landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        activity.setRequestedOrientation(forced);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (!active || landscapeMode || degrees == ORIENTATION_UNKNOWN) return;
        boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
        boolean portrait = degrees < 30 || degrees > 330;
        if ((forced == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && portrait)
                || (forced == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && landscape)) {
            return;
        }
        if (landscape || portrait) {
            forced = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
