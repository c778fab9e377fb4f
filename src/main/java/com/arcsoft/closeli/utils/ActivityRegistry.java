package com.arcsoft.closeli.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open (each BaseActivity registers itself when created), so that they can
 * be told apart from those already gone.
 */
public class ActivityRegistry {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Closes every open screen but the caller's own, on the main thread. */
    public static synchronized void closeAll(Activity caller) {
        for (final Activity activity : new ArrayList<>(activities)) {
            if (activity != caller) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
        activities.clear();
    }
}
