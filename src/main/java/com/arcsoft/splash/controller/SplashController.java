package com.arcsoft.splash.controller;

/**
 * Shows the start screen for a while, then tells its listener that it is done. The setup screens'
 * controllers (discovery: CameraDetailsFragment, AdhocSetupController) are ones too, with the host
 * screen's other moments.
 */
public interface SplashController {
    void show();

    boolean handleBackPressed();

    void destroy();

    /** The host screen was created. */
    default void create() {
        show();
    }

    default void resume() {
    }

    default void onPause() {
    }
}
