package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Runtime permissions of the player: asks for the missing ones and tells the user when refused.
 */
public class PermissionUtils {
    public static final String[] capturePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public static final String[] talkPermissions = {"android.permission.RECORD_AUDIO"};

    /** True when all are granted; else asks for them with the request code and returns false. */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        java.util.List<String> missing = new java.util.ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return true;
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** True when all are granted; asks for nothing. */
    public static boolean hasPermissions(android.content.Context context, String[] permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean allGranted(int[] results) {
        if (results == null || results.length == 0) return false;
        for (int r : results) {
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void onDenied(Activity activity, String[] permissions, int requestCode) {
        Toast.makeText(activity, activity.getString(com.arcsoft.closeli.R.string.permission_denied), Toast.LENGTH_LONG).show();
    }
}
