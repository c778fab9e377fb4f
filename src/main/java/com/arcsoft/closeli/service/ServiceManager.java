package com.arcsoft.closeli.service;

import com.arcsoft.closeli.AppConfig;

/**
 * The cloud services the account has: whether clips can be cut and saved from recordings.
 * init() must run before getInstance().
 */
public class ServiceManager {
    private static ServiceManager instance;
    private final boolean clipEnabled;

    private ServiceManager(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new ServiceManager(AppConfig.supportEventSave);
        }
    }

    public static synchronized ServiceManager getInstance() {
        return instance;
    }

    public boolean isClipEnabled() {
        return clipEnabled;
    }
}
