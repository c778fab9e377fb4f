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
    /** Camera changes and alerts come by the cloud's push channel (XMPP): the tablet's inbox is read
     *  again when a camera comes or goes. */
    public static boolean xmppEnabled = true;

    // camera settings
    /** Camera commands go through the cloud (PurchaseManager) rather than XMPP (XmppSender). */
    public static boolean usePurchaseChannel = true;
    /** A progress dialog waits for the camera's answer to a setting. */
    public static boolean showCommandProgress = true;
    /** Rows of the camera details page. */
    public static boolean showTimeZone = true;
    public static boolean showAntiFlicker = true;
    public static boolean showDeviceId = true;
    public static boolean showModelType = true;
    public static boolean supportFirmwareUpdate = true;
    /** A long press copies the camera's MAC address. */
    public static boolean allowCopyMacAddress = true;
    /** A row that can't be used now stays tappable and tells why. */
    public static boolean hintDisabledItems = true;
    /** Anti-flicker is sent without warning that the camera restarts. */
    public static boolean skipRestartWarning = false;
    /** A changed schedule list shows once the camera took it (else at once, undone on failure). */
    public static boolean waitForScheduleResponse = true;
    /** Location (geofence) schedules on a phone; they need Google Play services. */
    public static boolean supportGeofence = true;
    /** The alerts schedule is titled "Stop notifications". */
    public static boolean useNotificationStopText = false;
    /** A camera that can't change its Wi-Fi from the app is set up again by the add-camera screens. */
    public static boolean supportsAddCamera = true;
    /** Rows of the alerts screen; motion regions (drawn areas) and their toggle with motion alerts. */
    public static boolean soundAlertsEnabled = true;
    public static boolean faceAlertsEnabled = true;
    public static boolean motionRegionEnabled = true;
    public static boolean motionRegionToggleEnabled = true;
    /** The alerts row opens the notification settings instead of the alerts screen. */
    public static boolean useNotificationSettings = false;
    /** The details page offers to move the camera to another Wi-Fi network. */
    public static boolean supportChangeWifi = true;

    // account screen (SmbSettingsFragment)
    /** Camera alerts are pushed to this phone (GeneralInfo "com.arcsoft.closeli.RecvNotification"). */
    public static boolean recvNotification = true;
    public static boolean emergencyContactEnabled = true;
    /** The app may be used without a connection with the saved account; leaving it then keeps the process. */
    public static boolean offlineLoginAllowed = false;

    // ---- the player (MediaPlayerController): which controls and panels it has ----
    public static boolean adsDisabled = false;
    public static boolean aliShopEnabled = false;
    public static boolean allowRestrictedTimeline = false;
    public static boolean bannerEnabled = false;
    public static boolean cloudEnabled = true;
    public static boolean dateArrowEnabled = true;
    public static boolean dvrPurchaseEnabled = false;
    public static boolean enableManagerMode = true;
    public static boolean eventEnabled = true;
    public static boolean faceEnabled = true;
    public static boolean faceRecognitionEnabled = true;
    public static boolean fisheyeEnabled = true;
    public static boolean forceHideSettings = false;
    public static boolean forceTimelineSync = false;
    public static boolean frEnabled = true;
    public static boolean helpEnabled = true;
    public static boolean hideBottomBarOnEvent = false;
    public static boolean hideExpiredBanner = false;
    public static boolean hideLiveBottomBar = false;
    public static boolean landscapeBottomBarEnabled = true;
    public static boolean notifySettingsOpened = true;
    public static boolean openSettingsDirectly = false;
    public static boolean ptzEnabled = true;
    public static boolean ptzPadEnabled = true;
    public static boolean purchaseEnabled = true;
    public static boolean qualityEnabled = true;
    public static boolean shopButtonAlwaysEnabled = false;
    public static boolean shopEnabled = false;
    public static boolean showAddButton = false;
    public static boolean showSettingButton = true;
    public static boolean showToolbarButtons = true;
    public static boolean skipRestartConfirm = false;
    public static boolean suitePagerEnabled = true;
    public static boolean supportAudioTalk = true;
    public static boolean supportBack15s = true;
    public static boolean supportBiterate = true;
    public static boolean supportBitrateSwitch = true;
    public static boolean supportCurrentTimeClick = true;
    public static boolean supportDial = true;
    public static boolean supportEvent = true;
    public static boolean supportEventSave = true;
    public static boolean supportFaceRecognition = true;
    public static boolean supportFullscreen = true;
    public static boolean supportH5Pages = true;
    public static boolean supportHelp = true;
    public static boolean supportLock = false;
    public static boolean supportManualRecord = true;
    public static boolean supportPtz = true;
    public static boolean supportSettingUpdate = true;
    public static boolean supportSettings = true;
    public static boolean supportShop = false;
    public static boolean supportSnapshot = true;
    public static boolean supportTalk = true;
    public static boolean supportTalkConfig = true;
    public static boolean supportVideoQuality = true;
    public static boolean supportVoice = true;
    public static boolean talkEnabled = true;
    public static boolean talkLayoutEnabled = true;
    public static boolean timelineActionsEnabled = true;
    /** The player's More menu adds a gateway or a sensor of the smart suite. */
    public static boolean useAddDeviceDialog = productType == ProductType.CloseliAli;
    public static boolean useHemuPurchase = false;
    public static boolean useLongTimeFormat = true;
    public static boolean useServerCommands = true;
    public static boolean useServiceApi = true;
    public static boolean useTimelineBanner = false;
    public static boolean videoEnabled = true;
    public static boolean videoQualityEnabled = true;
    public static boolean vipMode = false;
    public static boolean warnScheduleOnSwitch = true;
    /** Milliseconds before the player's controls hide again after a talk ends. */
    public static int autoHideDelay = 6000;

    // ---- recorded videos and favourites ----
    /** The cloud-recording (DVR) service and its subscription prompts on the recordings screens. */
    public static boolean dvrEnabled = true;
    public static boolean dvrServiceEnabled = true;
    /** Plans are bought on the Hemu purchase page rather than the plan page. */
    public static boolean hemuDvrPurchase = productType == ProductType.HemuPro || productType == ProductType.HemuCamera;
    /** Pages of the recordings screens besides events (2): continuous (3), time-lapse (1), trips (4). */
    public static boolean supportNormalMode = productType != ProductType.HongTu;
    public static boolean supportAccelerateMode = productType != ProductType.HongTu;
    public static boolean supportTripMode = false;

    // ---- public camera player and multi-camera view ----
    /** Milliseconds without a touch before the public player stops to save data (0: never). */
    public static int flowSaverDelay = 5 * 60 * 1000;
    /** A double tap on a camera of the multi-camera view shows it full screen. */
    public static boolean doubleClickFullScreenEnabled = true;
}
