package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.arcsoft.closeli.callback.OnSplashFinishedListener;
import com.arcsoft.splash.controller.SplashController;

/**
 * Keeps the splash container on screen for SHOW_TIME ms, then hands on to the listener.
 * Back during the splash is swallowed: the app goes on to its next screen.
 */
public class SplashControllerImpl implements SplashController {
    static final long SHOW_TIME = 1500;
    private final View container;
    private final OnSplashFinishedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            listener.onSplashFinished(SplashControllerImpl.this);
        }
    };

    public SplashControllerImpl(Activity activity, View container, OnSplashFinishedListener listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void show() {
        container.setVisibility(View.VISIBLE);
        handler.postDelayed(finish, SHOW_TIME);
    }

    @Override
    public boolean handleBackPressed() {
        return true;
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(finish);
    }
}
