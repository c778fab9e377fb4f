/*
 * Stand-in for the camera cloud SDK's settings profile of a camera (com.arcsoft.esd.Profile), as
 * the stand-in LeCam fills it from the camera's entry of its data file; not the SDK itself.
 */
package com.arcsoft.esd;

public class Profile {
    /** A feature the camera may offer, with the key it answers to. */
    public static class SupportItem {
        public boolean support;
        public String supportKey;

        SupportItem(boolean support, String supportKey) {
            this.support = support;
            this.supportKey = supportKey;
        }
    }

    /** What the camera offers. */
    public static class Support {
        public boolean title = true;
        public boolean deviceId = true;
        public boolean macAddress = true;
        public boolean timeZone = true;
        public boolean wifiNetWork = true;
        public boolean motionDetection = true;
        public boolean soundDetection = true;
        public boolean faceDetection;
        public boolean notificationInterval;
        public boolean backgroundAudioStreaming;
        public SupportItem antiFlicker = new SupportItem(true, "antiFlicker");
        public SupportItem motionSensitivity = new SupportItem(true, "motionSensitivity");
        public SupportItem soundSensitivity = new SupportItem(true, "soundSensitivity");
        public SupportItem m_motionRegions = new SupportItem(false, "motionRegions");
    }

    /** A list of schedules of one kind. */
    public static class Schedule {
        public ValueInfo[] valueList = new ValueInfo[0];
    }

    public Support cSupport = new Support();
    /** 1 when the camera is on, 4 when it is turned off. */
    public int iStatus = 1;
    public String sTimeZone = "";
    public String sWifiNetWork = "";
    public String sDeviceId = "";
    public String sMacAddress = "";
    /** 50 or 60 (Hz). */
    public int iAntiFlicker = 60;
    /** Sensitivities 0-100 and their levels (1 low, 2 medium, 3 high). */
    public int iMotionSensitivity = 100;
    public int iSoundSensitivity = 50;
    public int iMotionSensLevel = 3;
    public int iSoundSensLevel = 2;
    /** 0 auto, 1 on, 2 off; and the light levels that switch it. */
    public int iNightVision;
    public int iNightVisionSensitivity_Open;
    public int iNightVisionSensitivity_Close;
    public int iNightVisionSensitivity_Level;
    /** 0 or 180 (degrees). */
    public int iCameraImageRotate;
    /** Clip images on, and how often they are taken. */
    public boolean bImage;
    public String sImageTimingLevel = "";
    /** The clip image intervals the camera offers (minutes). */
    public String[] sImageTimingLevels = {"1", "5", "15"};
    /** The camera's own storage (SD card), as it reports it; "" when it has none. */
    public String sLocalStorage = "";
    public boolean bMotionDetection = true;
    public boolean bSoundDetection = true;
    public boolean bFaceDetection;
    public boolean bPhoneNotification = true;
    public int iNotificationInterval;
    /** The areas motion alerts watch: "left,top,right,bottom" in thousandths of the picture, joined by ";". */
    public String sMotionRegions = "";
    /** 1 while the camera's sound is muted. */
    public int iVolumeMute;
    public Schedule cScheduleTurnOff = new Schedule();
    public Schedule cScheduleNotSendAlerts = new Schedule();
    public Schedule cScheduleMute = new Schedule();
}
