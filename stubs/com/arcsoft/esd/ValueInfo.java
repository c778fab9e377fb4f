/*
 * Stand-in for the camera cloud SDK's schedule entry (com.arcsoft.esd.ValueInfo), as the stand-in
 * LeCam reads it from a camera of its data file ("HH:mm-HH:mm/<days>/<1|0>"); not the SDK itself.
 */
package com.arcsoft.esd;

public class ValueInfo {
    /** Start and end, "HH:mm". */
    public String sStart = "";
    public String sEnd = "";
    /** The days it repeats on: bit 0 Sunday ... bit 6 Saturday. */
    public int iDays;
    public boolean bEnable;

    /** One entry as a camera keeps it, or null when the text is not one. */
    static ValueInfo parse(String text) {
        String[] parts = text.trim().split("/");
        String[] times = parts[0].split("-");
        if (parts.length < 3 || times.length != 2) {
            return null;
        }
        ValueInfo value = new ValueInfo();
        value.sStart = times[0];
        value.sEnd = times[1];
        try {
            value.iDays = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        value.bEnable = "1".equals(parts[2]);
        return value;
    }
}
