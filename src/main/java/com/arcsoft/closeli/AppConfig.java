package com.arcsoft.closeli;

/**
 * What this build of the app offers. The product is read from the system property
 * "closeli.product" (a ProductType name; Closeli when it is not set), the rest follows from it.
 */
public class AppConfig {
    public static ProductType productType =
            ProductType.valueOf(System.getProperty("closeli.product", ProductType.Closeli.name()));
    public static ServiceType serviceType = productType == ProductType.ChangXing ? ServiceType.ChangXing
            : productType == ProductType.HongTu ? ServiceType.HongTu : ServiceType.Closeli;

    // start and sign-in
    public static boolean showTutorial = true;
    public static boolean supportAutoLogin = true;
    public static boolean hideAutoLogin = false;
    public static boolean loginDisabled = false;
    public static boolean captchaRegistration = productType == ProductType.ChinaMobile;
    public static boolean experienceEnabled = productType == ProductType.ChinaMobile;
    public static boolean newsletterEnabled = productType == ProductType.Closeli;
    public static boolean resetPasswordEnabled = true;
    public static boolean customStorage = false;
    public static boolean alwaysSavePassword = false;
    public static boolean keepPasswordWithToken = true;

    // add a camera (discovery)
    /** Trial and guest users set cameras up on the LAN only, without the cloud account. */
    public static boolean isTrial = false;
    public static boolean isGuest = false;
    public static ConnectMode connectMode = ConnectMode.Cloud;
    public static boolean timeZoneSupported = true;
    /** Cleared each time the setup instructions show again. */
    public static boolean skipWifiPrompt = false;
    public static boolean prepareSearchShown = false;
    public static volatile boolean isInBackground = false;

    // main screen
    /** Lists only the cameras of the group chosen (GeneralInfo "GroupId"). */
    public static boolean groupFilterEnabled = false;
    /** A single camera opens by itself only when no camera of the home network is listed. */
    public static boolean checkLocalCameras = false;
    /** The add-camera hint shows by itself after the first load. */
    public static boolean autoShowSetup = false;
    /** Milliseconds between reloads of the camera list while the main screen shows. */
    public static int refreshInterval = 30000;
    /** The home-screen widget (switch a camera on or off) and its refresh, in minutes (-1: none). */
    public static boolean widgetSupported = true;
    public static int widgetRefreshInterval = 30;
}
