package com.arcsoft.closeli.session;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.login.AutoLoginChecker;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Ret_Login;

/**
 * The signed-in session with the camera cloud: signs an account in, keeps who is signed in, and
 * signs in again with the account that LoginActivity saved in the prefs "GeneralInfo".
 */
public class SessionManager {
    public static final int STATE_SIGNED_OUT = 0;
    public static final int STATE_SIGNED_IN = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_SIGNING_IN = 3;

    public static volatile int state = STATE_SIGNED_OUT;
    public static volatile String username;
    public static volatile String password;
    public static volatile String unifiedId;
    private static volatile String cloudToken;
    private static volatile String sessionId;

    private static final SessionManager instance = new SessionManager();

    /** The session, for the cloud calls that take it as an argument. */
    public static SessionManager getInstance() {
        return instance;
    }

    public static boolean isLoggedIn() {
        return state == STATE_SIGNED_IN;
    }

    /** Starts a session with the saved account off the main thread when there is none. */
    public static void init(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ensureSession(appContext);
            }
        }).start();
    }

    /** The camera whose live connection the player is to open next (HemuPro prepares it early). */
    public static volatile String preparedPeer;

    public static void prepare(String peerId) {
        preparedPeer = peerId;
    }

    /** A sign-in is under way. */
    public static boolean isActive() {
        return state == STATE_SIGNING_IN;
    }

    public static boolean hasValidSession() {
        return isLoggedIn() && !TextUtils.isEmpty(sessionId);
    }

    /**
     * Address of a recording's thumbnail on the cloud's file server (system property
     * closeli.cloud.server, 127.0.0.1:8081 when not set): by event, or by section and time.
     */
    public static String buildThumbnailUrl(String recordId, com.arcsoft.coreapi.sdk.LecamCloudDef.EventInfo event) {
        return buildThumbnailUrl(recordId, event, null);
    }

    public static String buildThumbnailUrl(String recordId, com.arcsoft.coreapi.sdk.LecamCloudDef.EventInfo event, String accessToken) {
        return thumbnailBase() + "event?record=" + recordId + "&event=" + event.szId + "&time=" + event.llStartTime
                + (accessToken == null ? "" : "&token=" + accessToken);
    }

    public static String buildThumbnailUrl(String recordId, long time, String deviceId) {
        return buildThumbnailUrl(recordId, time, deviceId, null);
    }

    public static String buildThumbnailUrl(String recordId, long time, String deviceId, String accessToken) {
        return thumbnailBase() + "section?record=" + recordId + "&time=" + time + "&device=" + deviceId
                + (accessToken == null ? "" : "&token=" + accessToken);
    }

    private static String thumbnailBase() {
        return "http://" + System.getProperty("closeli.cloud.server", "127.0.0.1:8081") + "/thumbnail/";
    }

    public static String getCloudToken() {
        return cloudToken;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** Whether a previous sign-in left an account that can sign in again by itself. */
    public static boolean hasSavedAccount() {
        Context context = IPCamApplication.getAppContext();
        return context != null && savedAccount(context) != null;
    }

    public static boolean needsLeaderGuide() {
        return false;
    }

    /**
     * Signs in off the main thread with the password, or with the cloud token when it is not
     * empty. The callback gets the result on the main thread, and
     * "com.arcsoft.closeli.logincompleted" is broadcast with it. False when there is nothing to
     * sign in with.
     */
    public static boolean login(Context context, final String user, final String pass, final String token,
                                String unified, final AccountCallback callback) {
        if (TextUtils.isEmpty(user) || (TextUtils.isEmpty(pass) && TextUtils.isEmpty(token))) {
            return false;
        }
        final Context appContext = context.getApplicationContext();
        state = STATE_SIGNING_IN;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Ret_Login ret = LeCam.Login(user.trim(), pass, token);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AccountBean account = signedIn(appContext, ret, pass);
                        appContext.sendBroadcast(new Intent("com.arcsoft.closeli.logincompleted")
                                .putExtra("com.arcsoft.closeli.resultcode", ret.iResult));
                        if (callback != null) {
                            callback.onAccountResult(ret.iResult, account);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * Takes the cloud's answer to a sign-in: on success the session starts and the account is
     * returned, else the state is STATE_FAILED and null is returned.
     */
    public static AccountBean signedIn(Context context, Ret_Login ret, String pass) {
        if (ret.iResult != LeCam.ERR_OK) {
            state = STATE_FAILED;
            Logger.info("SessionManager", "sign-in refused: " + ret.iResult);
            return null;
        }
        username = ret.strUserName;
        password = pass;
        unifiedId = ret.strUnifiedID;
        cloudToken = ret.strToken;
        sessionId = ret.strSessionId;
        state = STATE_SIGNED_IN;
        UpnsManager.start(ret.strUserName, AccountStore.getDeviceId(context));
        AccountStore.watchAccount(sessionId);
        return new AccountBean(ret.strUserName, pass, ret.strPhone, ret.strToken, "", ret.strUnifiedID,
                ret.bNewsletter, ret.iVipNumber);
    }

    /**
     * Makes sure there is a session, signing in on the calling thread (not the main thread) with
     * the saved account when there is none. True when signed in.
     */
    public static boolean ensureSession(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        String[] saved = savedAccount(context);
        if (saved == null) {
            return false;
        }
        Ret_Login ret = isPhoneProduct()
                ? LeCam.SMBLogin(saved[0], saved[1], AppConfig.productType == ProductType.HemuPro ? "" : AccountStore.getDeviceId(context))
                : LeCam.Login(saved[0], saved[1], saved[2]);
        return signedIn(context.getApplicationContext(), ret, saved[1]) != null;
    }

    /**
     * Takes the account of a session known elsewhere (the saved one) without signing in, so that
     * the screens that follow sign in with it; sessionId is the cloud session, null when none.
     */
    public static void setSession(Context context, String user, String pass, String token, String unified, String session) {
        username = user;
        password = pass;
        cloudToken = token;
        unifiedId = unified;
        sessionId = session;
    }

    /** Ends the session with the cloud; the saved account stays. */
    public static void clearSession() {
        String id = sessionId;
        if (id != null) {
            LeCam.Logout(id);
        }
        sessionId = null;
        cloudToken = null;
        username = null;
        password = null;
        unifiedId = null;
        state = STATE_SIGNED_OUT;
    }

    public static void release() {
        clearSession();
    }

    /**
     * The account to sign in with by itself, as LoginActivity saved it: {name, password, token},
     * or null when auto sign-in is off or nothing to sign in with is saved.
     */
    private static String[] savedAccount(Context context) {
        if (!AppConfig.supportAutoLogin) {
            return null;
        }
        SharedPrefs prefs = SharedPrefs.open(context, "GeneralInfo");
        if (!prefs.getBoolean("AutoLogin", AutoLoginChecker.isOnByDefault())) {
            return null;
        }
        String name;
        String pass;
        String token = "";
        if (isPhoneProduct()) {
            name = prefs.getString("SmbPhoneNumber", "");
            pass = prefs.getString("com.arcsoft.closeli.SmbLoginPassword", "");
        } else {
            String phone = prefs.getString("SmbPhoneNumber", "");
            name = !TextUtils.isEmpty(phone) && phone.equals(prefs.getString("com.arcsoft.closeli.LoginWith", ""))
                    ? phone : prefs.getString("com.arcsoft.closeli.username", "");
            pass = prefs.getString("com.arcsoft.closeli.password", "");
            token = prefs.getString("com.arcsoft.closeli.cloudtoken", "");
        }
        if (TextUtils.isEmpty(name) || (TextUtils.isEmpty(pass) && TextUtils.isEmpty(token))) {
            return null;
        }
        return new String[] {name, pass, token};
    }

    private static boolean isPhoneProduct() {
        return AppConfig.productType == ProductType.CloseliSMB || AppConfig.productType == ProductType.HemuPro;
    }
}
