/*
 * Called with the splash controller once the splash has finished.
 */
package com.arcsoft.closeli.callback;

import com.arcsoft.splash.controller.SplashController;

public interface OnSplashFinishedListener {
    void onSplashFinished(SplashController controller);
}
