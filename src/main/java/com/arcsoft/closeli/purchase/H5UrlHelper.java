package com.arcsoft.closeli.purchase;

/**
 * Addresses of the smart-suite web pages (motion history, temperature and humidity, a sensor's
 * details) on the suite's web server: system property closeli.h5.server, http://127.0.0.1:8080
 * when not set (stubs/h5/ holds the pages: serve stubs/ there, or point the property at
 * file:///.../stubs).
 */
public class H5UrlHelper {
    private static String server() {
        return System.getProperty("closeli.h5.server", "http://127.0.0.1:8080");
    }

    public static String getMotionDetectionUrl(String startTime, String deviceId) {
        return server() + "/h5/motion.html?deviceid=" + deviceId + "&starttime=" + startTime;
    }

    public static String getTemperatureHumidityUrl(String startTime, String deviceId) {
        return server() + "/h5/humiture.html?deviceid=" + deviceId + "&starttime=" + startTime;
    }

    public static String getDeviceDetailUrl(String deviceType, String deviceMac, String startTime, String deviceId) {
        return server() + "/h5/device.html?type=" + deviceType + "&mac=" + deviceMac + "&deviceid=" + deviceId
                + "&starttime=" + startTime;
    }
}
