package com.arcsoft.closeli.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.esd.ValueInfo;

/**
 * One schedule of a camera (turn off, no alerts, mute ...): from a time to a time on some days of
 * the week, enabled or not. It travels to the camera as "HH:mm-HH:mm/<days>/<1|0>".
 */
public class ScheduleInfo implements Parcelable {
    /** Minutes since midnight. */
    private int start;
    private int end;
    /** Bit 0 Sunday ... bit 6 Saturday. */
    private int days;
    private boolean enabled;

    public ScheduleInfo() {
    }

    /** The schedule of a camera's profile entry. */
    public static ScheduleInfo fromValue(ValueInfo value, CameraInfo camera) {
        ScheduleInfo info = new ScheduleInfo();
        info.start = minutes(value.sStart);
        info.end = minutes(value.sEnd);
        info.days = value.iDays;
        info.enabled = value.bEnable;
        return info;
    }

    private static int minutes(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        try {
            return parts.length == 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Marked for deletion in a schedule list; not sent to the camera. */
    private boolean selected;

    public ScheduleInfo(int start, int end, int days, boolean enabled) {
        this.start = start;
        this.end = end;
        this.days = days;
        this.enabled = enabled;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getDays() {
        return days;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** "22:00 - 07:00", with the days it repeats on ("Mon Tue ...") when withDays is set. */
    public String getDisplayText(boolean withDays) {
        String text = String.format(java.util.Locale.US, "%02d:%02d - %02d:%02d", start / 60, start % 60, end / 60, end % 60);
        if (withDays) {
            java.text.DateFormatSymbols symbols = java.text.DateFormatSymbols.getInstance();
            for (int day = 0; day < 7; day++) {
                if ((days & (1 << day)) != 0) {
                    text += " " + symbols.getShortWeekdays()[java.util.Calendar.SUNDAY + day];
                }
            }
        }
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%02d:%02d-%02d:%02d/%d/%d", start / 60, start % 60, end / 60,
                end % 60, days, enabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(start);
        out.writeInt(end);
        out.writeInt(days);
        out.writeInt(enabled ? 1 : 0);
    }

    public static final Creator<ScheduleInfo> CREATOR = new Creator<ScheduleInfo>() {
        @Override
        public ScheduleInfo createFromParcel(Parcel in) {
            ScheduleInfo info = new ScheduleInfo();
            info.start = in.readInt();
            info.end = in.readInt();
            info.days = in.readInt();
            info.enabled = in.readInt() != 0;
            return info;
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };
}
