package com.arcsoft.splash.controller;

/**
 * Shows the start screen for a while, then tells its listener that it is done.
 */
public interface SplashController {
    void show();

    boolean handleBackPressed();

    void destroy();
}
