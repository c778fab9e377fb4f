package com.arcsoft.closeli;

import android.app.Application;
import android.content.Context;

/**
 * The app's process: keeps the application context for classes that have no other.
 */
public class IPCamApplication extends Application {
    private static Context appContext;
    private static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Alarms end with the process's end or a restart: the widgets' refresh is set again.
        com.arcsoft.closeli.appwidget.HomeScreenWidget.scheduleIfAny(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Marks the app's services as started; a second call does nothing. */
    public static void initialize() {
        if (!initialized) {
            initialized = true;
            Logger.info("IPCamApplication", "initialized");
        }
    }

    public static void release() {
        initialized = false;
    }
}
