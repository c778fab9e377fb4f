package com.arcsoft.closeli.login;

import android.content.Context;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;

/**
 * Whether the app may and does sign in by itself with the saved account (pref "AutoLogin").
 */
public class AutoLoginChecker {
    /** The product allows signing in by itself. */
    public static boolean isAllowed() {
        return AppConfig.supportAutoLogin;
    }

    /** Signing in by itself is allowed and the user has it on. */
    public static boolean isAutoLogin() {
        Context context = IPCamApplication.getAppContext();
        return isAllowed() && context != null
                && SharedPrefs.open(context, "GeneralInfo").getBoolean("AutoLogin", isOnByDefault());
    }

    /** The phone-number products leave it off until the user turns it on. */
    public static boolean isOnByDefault() {
        return AppConfig.productType != ProductType.CloseliSMB && AppConfig.productType != ProductType.HemuPro;
    }

    /** Whether the phone has a network connection now. */
    public static boolean isNetworkAvailable() {
        Context context = IPCamApplication.getAppContext();
        android.net.ConnectivityManager cm = context == null ? null
                : (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLoggedIn() {
        return SessionManager.isLoggedIn();
    }
}
