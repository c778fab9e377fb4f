package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Facts about the device and the app.
 */
public class DeviceUtils2 {
    /** A phone is a device whose smallest screen side is under 600 dp. */
    public static boolean isPhone(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600
                || context.getResources().getConfiguration().smallestScreenWidthDp
                        == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void showToast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void hideKeyboard(Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /** Setup screens stand upright on phones, sideways on tablets. */
    public static boolean prefersPortrait(Context context) {
        return isPhone(context);
    }

    /** The pixel format of video surfaces. */
    public static int getPixelFormat() {
        return android.graphics.PixelFormat.RGBA_8888;
    }

    // ---- the player's ----

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isTablet(Context context) {
        return !isPhone(context);
    }

    public static boolean isPhoneDevice(Context context) {
        return isPhone(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /** The app's folder on the phone's storage: its name without spaces. */
    public static String getAppDirName(Context context) {
        return getAppName(context).replace(" ", "");
    }

    /** The name of the cloud recording service, as the upgrade prompt shows it. */
    public static String getServiceName(Context context) {
        return context.getString(com.arcsoft.closeli.R.string.cloud_service_name);
    }

    /** Camera models whose settings the app can show: every model but those marked "nosetting". */
    public static boolean isSettingsSupported(String model) {
        return model == null || !model.contains("nosetting");
    }

    /** The file of the camera's thumbnail (by source or bare id) as the cloud gave it; empty when none. */
    public static String getCameraThumbnail(Context context, String deviceId) {
        com.arcsoft.closeli.data.CameraInfo camera = com.arcsoft.closeli.camera.CameraManager.getInstance()
                .findHemuCamera(deviceId);
        return camera == null ? "" : camera.getThumbnailPath();
    }

    public static void showToast(Context context, int textId) {
        showToast(context, context.getString(textId));
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    /** The app's version name ("" when the package can't be read). */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The phone's date format (the multi-camera view's date). */
    public static java.text.DateFormat getDateFormat(Context context) {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    /** Times of day as the phone shows them (12 or 24 hours). */
    public static java.text.DateFormat getTimeFormat(Context context) {
        return android.text.format.DateFormat.getTimeFormat(context);
    }
}
