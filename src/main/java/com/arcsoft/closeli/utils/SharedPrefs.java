package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file: reads with defaults, writes gathered until commit().
 */
public class SharedPrefs {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefs open(Context context, String name) {
        return new SharedPrefs(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public SharedPrefs put(String key, boolean value) {
        edit().putBoolean(key, value);
        return this;
    }

    public SharedPrefs put(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public SharedPrefs put(String key, int value) {
        edit().putInt(key, value);
        return this;
    }

    public SharedPrefs put(String key, long value) {
        edit().putLong(key, value);
        return this;
    }

    public SharedPrefs remove(String key) {
        edit().remove(key);
        return this;
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean done = editor.commit();
        editor = null;
        return done;
    }
}
