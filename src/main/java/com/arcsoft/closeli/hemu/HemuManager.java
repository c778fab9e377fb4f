package com.arcsoft.closeli.hemu;

import com.arcsoft.closeli.AppConfig;

/**
 * The Hemu platform's features for the player: which of talk, events, quality, clips and settings
 * it offers.
 */
public class HemuManager {
    private static final HemuManager instance = new HemuManager();
    private static final Features features = new Features();

    public static HemuManager getInstance() {
        return instance;
    }

    public static Features getFeatures() {
        return features;
    }

    /** The SMB session of the signed-in HemuPro account (the cloud session). */
    public static String getSessionId() {
        return com.arcsoft.closeli.session.SessionManager.getSessionId();
    }

    public static class Features {
        public boolean isTalkSupported() {
            return AppConfig.supportAudioTalk;
        }

        public boolean isEventSupported() {
            return AppConfig.supportEvent;
        }

        public boolean isVideoQualitySupported() {
            return AppConfig.supportVideoQuality;
        }

        public boolean isClipSupported() {
            return AppConfig.supportEventSave;
        }

        public boolean isSettingSupported() {
            return AppConfig.supportSettings;
        }
    }
}
