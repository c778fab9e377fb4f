package com.arcsoft.closeli.service;

import com.arcsoft.closeli.session.SessionManager;

/**
 * The cloud service that the signed-in account uses.
 */
public class ServiceFactory {
    /** The access token of the current session with the cloud; null when signed out. */
    public static String getAccessToken() {
        return SessionManager.getSessionId();
    }

    /** The cloud's device service for the signed-in account. */
    public static DeviceService getDeviceService() {
        return new DeviceService() {
            @Override
            public com.arcsoft.esd.DeviceInfo[] getCameras() {
                return com.arcsoft.esd.LeCam.GetCameraList(SessionManager.getSessionId());
            }
        };
    }
}
