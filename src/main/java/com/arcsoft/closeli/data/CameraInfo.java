package com.arcsoft.closeli.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.arcsoft.common.BitmapLoader;

/**
 * One camera of the signed-in account, as the cloud lists it, with the state that the main screen
 * keeps for it (thumbnail, alerts, pending update).
 */
public class CameraInfo {
    /** getDeviceStatus(): the camera is turned on (1), or off (4), as command 1815 sets it. */
    public static final int STATUS_OFF = 4;
    public static final int STATUS_ON = 1;
    /** getDvrStatus(): no cloud plan, a plan that is paid, a plan that ran out. */
    public static final int DVR_NONE = 0;
    public static final int DVR_ACTIVE = 1;
    public static final int DVR_EXPIRED = 2;

    private final String userName;
    private final int serviceType;
    private String srcId = "";
    private String did = "";
    private String name = "";
    private String feature = "";
    private String timeZone = "";
    private String groupId = "";
    private String thumbnailPath = "";
    private String dvrServiceName = "";
    private int dvrServiceId = -1;
    private int dvrStatus = DVR_NONE;
    private int deviceStatus = STATUS_ON;
    private int followType;
    private boolean sharedByOwner;
    private boolean online;
    private boolean statusPending;
    private boolean isNew;
    private boolean motionAlert;
    private boolean soundAlert;
    private boolean hasUpdate;
    private boolean forceUpdate;
    private boolean updatingStatus;
    private boolean downloading;
    private boolean installing;
    private boolean thumbnailCached;
    private Bitmap thumbnail;

    public CameraInfo(String userName, int serviceType) {
        this.userName = userName;
        this.serviceType = serviceType;
    }

    /** The account the camera was listed for. */
    public String getUserName() {
        return userName;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId == null ? "" : srcId;
    }

    /** The bare id of the camera; the source id when no bare id is known. */
    public String getDeviceId() {
        return TextUtils.isEmpty(did) ? srcId : did;
    }

    public void setDid(String did) {
        this.did = did == null ? "" : did;
    }

    /** The camera's peer for a live connection: its source id. */
    public String getPeerId() {
        return srcId;
    }

    /** 1000 for a camera of the cloud. */
    public int getServiceType() {
        return serviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone == null ? "" : timeZone;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId == null ? "" : groupId;
    }

    public int getDvrServiceId() {
        return dvrServiceId;
    }

    public void setDvrServiceId(int dvrServiceId) {
        this.dvrServiceId = dvrServiceId;
    }

    public void setDvrServiceName(String dvrServiceName) {
        this.dvrServiceName = dvrServiceName;
    }

    public int getDvrStatus() {
        return dvrStatus;
    }

    public void setDvrStatus(int dvrStatus) {
        this.dvrStatus = dvrStatus;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public boolean isOn() {
        return deviceStatus != STATUS_OFF;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
        if (online) {
            statusPending = false;
        }
    }

    public void setStatusPending(boolean statusPending) {
        this.statusPending = statusPending;
    }

    /** A camera can be watched when it is online and turned on. */
    public boolean isAvailable() {
        return online && isOn();
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean hasMotionAlert() {
        return motionAlert;
    }

    public void setMotionAlert(boolean motionAlert) {
        this.motionAlert = motionAlert;
    }

    public boolean hasSoundAlert() {
        return soundAlert;
    }

    public void setSoundAlert(boolean soundAlert) {
        this.soundAlert = soundAlert;
    }

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /** Marks a firmware update offered for the camera; a forced one blocks its live view. */
    public void setUpdate(boolean hasUpdate, boolean forceUpdate) {
        this.hasUpdate = hasUpdate;
        this.forceUpdate = hasUpdate && forceUpdate;
    }

    /** The firmware was brought up to date: nothing is offered any more. */
    public void markFirmwareUpdated() {
        setUpdate(false, false);
        downloading = false;
        installing = false;
    }

    /** An update can be started on a camera that is reachable and not already updating. */
    public boolean canUpgrade() {
        return hasUpdate && isAvailable() && !downloading && !installing;
    }

    public boolean isUpdatingStatus() {
        return updatingStatus;
    }

    public void setUpdatingStatus(boolean updatingStatus) {
        this.updatingStatus = updatingStatus;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isInstalling() {
        return installing;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailCached(boolean thumbnailCached) {
        this.thumbnailCached = thumbnailCached;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /** A new picture file drops the picture loaded from the old one. */
    public void setThumbnailPath(String thumbnailPath) {
        String path = thumbnailPath == null ? "" : thumbnailPath;
        if (!path.equals(this.thumbnailPath)) {
            this.thumbnailPath = path;
            this.thumbnail = null;
        }
    }

    /** Loads the thumbnail from its picture file when none is loaded yet. */
    public void prepare(Context context) {
        if (thumbnail == null && !TextUtils.isEmpty(thumbnailPath)) {
            thumbnail = BitmapLoader.load(context, thumbnailPath);
            thumbnailCached = thumbnail != null;
        }
    }

    // ---- what the live player reads and changes ----

    private final java.util.List<CameraChangeListener> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private String videoQuality = "Auto";
    private int magicZoom;

    public void addListener(CameraChangeListener listener) {
        if (!changeListeners.contains(listener)) changeListeners.add(listener);
    }

    public void removeListener(CameraChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** Tells the player screens that something shown of this camera changed. */
    public void notifyChanged() {
        for (CameraChangeListener l : changeListeners) l.onCameraChanged(this);
    }

    private boolean hasFeature(String name) {
        return (";" + String.valueOf(feature).toLowerCase(java.util.Locale.US) + ";").contains(";" + name + ";");
    }

    /** The model, the first part of the feature text ("model;feature;..."). */
    public String getModel() {
        int end = feature.indexOf(';');
        return end < 0 ? feature : feature.substring(0, end);
    }

    /** 1 for a pan/tilt camera (feature "ptz"), else 0. */
    public int getPtzType() { return hasFeature("ptz") ? 1 : 0; }

    /** Capability bits: 1 pan/tilt, 2 optical zoom ("zoom"), 4 flip/mirror (every camera). */
    public int getCapabilities() {
        return (hasFeature("ptz") ? 1 : 0) | (hasFeature("zoom") ? 2 : 0) | 4;
    }

    /** Live quality: "On" (HD), "Off" (SD) or "Auto". */
    public String getVideoQuality() { return videoQuality; }

    public void setVideoQuality(String quality) {
        videoQuality = quality == null || quality.length() == 0 ? "Auto" : quality;
    }

    /** The bitrate level of the quality: 1 HD, 0 SD, 2 Auto. */
    public int getBitrate() {
        return "On".equalsIgnoreCase(videoQuality) ? 1 : "Off".equalsIgnoreCase(videoQuality) ? 0 : 2;
    }

    /** 1 while magic zoom is on. */
    public int getMagicZoom() { return magicZoom; }

    public void setMagicZoom(int magicZoom) { this.magicZoom = magicZoom; }

    /** 1 for cameras that can't lock a zoomed view (feature "nozoomlock"). */
    public int getZoomType() { return hasFeature("nozoomlock") ? 1 : 0; }

    public boolean supportsMagicZoom() { return !hasFeature("nomagiczoom"); }
    public boolean supportsAudio() { return !hasFeature("nomic"); }
    public boolean supportsTalk() { return supportsAudio() && !hasFeature("notalk"); }
    public boolean supportsAudioTalk() { return supportsTalk(); }
    public boolean supportsTwoWayTalk() { return supportsTalk(); }
    public boolean supportsLock() { return supportsMagicZoom(); }
    public boolean isFaceSupported() { return hasFeature("face"); }

    public boolean isFollowed() { return followType != 0; }

    /** Shared with this account by its owner (follow type 1). */
    public boolean isShared() { return followType == 1; }
    public boolean isOwner() { return !isShared(); }
    public boolean isPublicDevice() { return hasFeature("public"); }
    public boolean isGuestDevice() { return com.arcsoft.closeli.AppConfig.isGuest; }
    public boolean isTrialDevice() { return com.arcsoft.closeli.AppConfig.isTrial; }
    /** A shared camera can only be watched. */
    public boolean isReadOnly() { return isShared(); }
    public boolean isRestricted() { return isShared(); }
    /** Records only to its own storage (feature "local"). */
    public boolean isLocalOnly() { return hasFeature("local"); }
    public boolean isCloudDisabled() { return dvrServiceId < 0; }
    public boolean isClipDisabled() { return isCloudDisabled() || isReadOnly(); }
    public boolean isDisabled() { return !isOn(); }
    public boolean isPrivacyMode() { return !isOn(); }
    public boolean isBusy() { return statusPending || updatingStatus; }
    public boolean hasCloudService() { return dvrServiceId >= 0; }
    public boolean isServiceExpired() { return dvrStatus == DVR_EXPIRED; }
    public boolean needsPurchase() { return hasCloudService() && dvrStatus != DVR_ACTIVE; }
    public boolean isShopAvailable() { return isOwner(); }
    /** Cameras with a plan see the whole timeline; others only since the plan's start. */
    public boolean hasUnlimitedTimeline() { return hasCloudService(); }
    /** The first day the timeline shows: seven days back. */
    public long getTimelineStart() { return System.currentTimeMillis() - 7L * 86400000L; }
    /** The cloud access token of the camera: the session's. */
    public String getAccessToken() { return com.arcsoft.closeli.session.SessionManager.getCloudToken(); }

    /** Takes the camera off this phone's account: it leaves the cloud's account and the camera list. */
    public void signOut() {
        final String src = srcId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.arcsoft.closeli.purchase.PurchaseManager.unregisterDevice(did, src, false);
            }
        }, "CameraSignOut").start();
        com.arcsoft.closeli.camera.CameraManager.getInstance().removeCamera(srcId);
        notifyChanged();
    }

    // ---- what the camera settings read and change ----

    private boolean purchaseRequired = true;
    private int emailNotification;
    private String macAddress = "";

    /** Cameras of the Hemu line (feature "hemu"); "hemupro" for its Pro cameras. */
    public boolean isHemuCamera() { return hasFeature("hemu") || isHemuPro(); }
    public boolean isHemuPro() { return hasFeature("hemupro"); }
    /** The Hemu add-camera type: 1 for a Pro camera, 0 otherwise. */
    public int getHemuCameraType() { return isHemuPro() ? 1 : 0; }

    /** The owner shared the camera with others (the settings' share switch), or stopped sharing it. */
    public void setShared(boolean shared) { sharedByOwner = shared; }

    public boolean isSharedByOwner() { return sharedByOwner; }

    /** Whether the camera still needs a paid plan; a plan found paid clears it. */
    public boolean isPurchaseRequired() { return purchaseRequired; }
    public void setPurchaseRequired(boolean purchaseRequired) { this.purchaseRequired = purchaseRequired; }

    /** E-mail alerts: 1 on, 0 off, as the camera reports them. */
    public boolean getEmailStatus() { return emailNotification == 1; }
    public void setEmailNotification(int emailNotification) { this.emailNotification = emailNotification; }

    /** Location (geofence) schedules are on for this camera (feature "lbs"). */
    public boolean isLbsEnabled() { return hasFeature("lbs"); }

    private CameraUpdateInfo updateInfo;

    /** The versions the camera runs; null until its settings were loaded. */
    public CameraUpdateInfo getUpdateInfo() { return updateInfo; }
    public void setUpdateInfo(CameraUpdateInfo updateInfo) { this.updateInfo = updateInfo; }

    /** The owner may change the camera's settings; a shared camera is only watched. */
    public boolean isSettingAllowed() { return isOwner(); }
    /** A firmware update is being downloaded or installed. */
    public boolean isUpdatingFirmware() { return downloading || installing; }
    /** The embedded app is installed with the firmware. */
    public boolean isUpdatingApp() { return installing; }
    /** Turned on or restarted, the camera has not reported back yet. */
    public boolean isRestarting() { return statusPending; }
    /** Its status is being changed. */
    public boolean isResetting() { return updatingStatus; }

    /** Face detection is a service of the paid cloud plan: without one it stays blocked. */
    public boolean isFaceDetectionBlocked() { return dvrStatus != DVR_ACTIVE; }

    private int alertOffTime;

    /** Minutes the camera's alerts stay paused, as it reports them (0: not paused). */
    public int getAlertOffTime() { return alertOffTime; }
    public void setAlertOffTime(int alertOffTime) { this.alertOffTime = alertOffTime; }

    /** The owner can move the camera to another Wi-Fi network. */
    public boolean isWifiConfigurable() { return isOwner(); }
    /** Hemu cameras (but Pro ones) change their Wi-Fi only through the setup screens. */
    public boolean isWifiChangeBlocked() { return isHemuCamera() && !isHemuPro(); }

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress == null ? "" : macAddress; }

    /** Days of recordings the cloud keeps for the camera: 7 with a recording plan, else 1. */
    public int getHistoryDays() { return dvrServiceId < 0 ? 1 : 7; }

    // ---- the tablet main page: firmware update and cloud-recording states the camera reports ----

    /** The camera took the firmware update (command 4097 answered 0): it is being installed. */
    public void setUpdateResponse(com.arcsoft.closeli.xmpp.XmppUpdateResponse response) {
        downloading = false;
        installing = response.getCode() == 0;
    }

    /** The update ended without success: nothing is under way, the offer stays. */
    public void resetUpdateState() {
        downloading = false;
        installing = false;
    }

    /** The new firmware needs a cloud plan the camera does not have: the plan counts as run out. */
    public void markExpiredAfterUpgrade() {
        markFirmwareUpdated();
        dvrStatus = DVR_EXPIRED;
    }

    /** The camera records to its cloud stub: its status is neither on nor off. */
    public boolean isDvrStub() { return deviceStatus != STATUS_ON && deviceStatus != STATUS_OFF; }

    /** The settings screen's camera check: takes the state the cloud reports for the camera. */
    public void setCheckResult(com.arcsoft.esd.CheckCameraRet ret) {
        setOnline(ret.online);
        deviceStatus = ret.status;
    }
}
