package com.arcsoft.closeli.utils;

import android.content.Context;

/**
 * Wipes what the previous account left on the phone when another account signs in: the app's
 * databases and its private files. Preferences are reset by the caller, key by key.
 */
public class LocalDataCleaner {
    public static void clear(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        CacheCleaner.deleteChildren(context.getFilesDir());
    }
}
