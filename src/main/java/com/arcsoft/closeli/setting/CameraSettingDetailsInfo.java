/*
 * Carries five values and six support flags between activities through a Parcel. writeToParcel
 * writes the four strings, then the anti-flicker int, then the flags as one boolean array. CREATOR
 * reads them back in that same order into a new instance. Every support flag starts true, so a
 * newly constructed instance claims every feature until a setter turns one off.
 */
package com.arcsoft.closeli.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The camera details that the details page shows and edits (time zone, Wi-Fi, id, MAC address,
 * anti-flicker), with whether the camera offers each.
 */
public class CameraSettingDetailsInfo implements Parcelable {
    private String timeZone;
    private String wifiNetworkName;
    private String deviceId;
    private String macAddress;
    /**
     * Holds whatever setAntiFlicker was given, and 0 in a new instance until it is set.
     */
    private int antiFlicker;
    /**
     * The support flags default to true, and a parcel round trip restores whatever values were
     * set.
     */
    private boolean antiFlickerSupported = true;
    private boolean wifiNetWorkSupported = true;
    private boolean deviceIdSupported = true;
    private boolean timeZoneSupported = true;
    private boolean macAddressSupported = true;
    private boolean titleSupported = true;

    public CameraSettingDetailsInfo() {
    }

    public String getTimeZone() { return timeZone; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public String getWifiNetworkName() { return wifiNetworkName; }
    public void setWifiNetworkName(String wifiNetworkName) { this.wifiNetworkName = wifiNetworkName; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    /** 50 or 60 (Hz). */
    public int getAntiFlicker() { return antiFlicker; }
    public void setAntiFlicker(int antiFlicker) { this.antiFlicker = antiFlicker; }
    public boolean isAntiFlickerSupported() { return antiFlickerSupported; }
    public void setAntiFlickerSupported(boolean supported) { antiFlickerSupported = supported; }
    public void setWifiNetWorkSupported(boolean supported) { wifiNetWorkSupported = supported; }
    public boolean isDeviceIdSupported() { return deviceIdSupported; }
    public void setDeviceIdSupported(boolean supported) { deviceIdSupported = supported; }
    public boolean isTimeZoneSupported() { return timeZoneSupported; }
    public void setTimeZoneSupported(boolean supported) { timeZoneSupported = supported; }
    public boolean isMacAddressSupported() { return macAddressSupported; }
    public void setMacAddressSupported(boolean supported) { macAddressSupported = supported; }
    /** The camera's name (title) can be changed. */
    public boolean isTitleSupported() { return titleSupported; }
    public void setTitleSupported(boolean supported) { titleSupported = supported; }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(timeZone);
        out.writeString(wifiNetworkName);
        out.writeString(deviceId);
        out.writeString(macAddress);
        out.writeInt(antiFlicker);
        // This flag order is the contract with createFromParcel: index 0 is anti-flicker and index
        // 5 is title. Adding a flag means changing both methods together.
        out.writeBooleanArray(new boolean[] {antiFlickerSupported, wifiNetWorkSupported, deviceIdSupported,
                timeZoneSupported, macAddressSupported, titleSupported});
    }

    public static final Creator<CameraSettingDetailsInfo> CREATOR = new Creator<CameraSettingDetailsInfo>() {
        @Override
        public CameraSettingDetailsInfo createFromParcel(Parcel in) {
            // The read order must mirror writeToParcel exactly, or values shift into the wrong
            // fields.
            CameraSettingDetailsInfo info = new CameraSettingDetailsInfo();
            info.timeZone = in.readString();
            info.wifiNetworkName = in.readString();
            info.deviceId = in.readString();
            info.macAddress = in.readString();
            info.antiFlicker = in.readInt();
            // The array is sized to the six flags written, because readBooleanArray expects the
            // same length that was written.
            boolean[] flags = new boolean[6];
            in.readBooleanArray(flags);
            info.antiFlickerSupported = flags[0];
            info.wifiNetWorkSupported = flags[1];
            info.deviceIdSupported = flags[2];
            info.timeZoneSupported = flags[3];
            info.macAddressSupported = flags[4];
            info.titleSupported = flags[5];
            return info;
        }

        @Override
        public CameraSettingDetailsInfo[] newArray(int size) {
            // Parcelable uses this to make arrays, and their entries start as null.
            return new CameraSettingDetailsInfo[size];
        }
    };
}
