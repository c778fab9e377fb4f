package com.arcsoft.closeli.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An area of the picture that motion alerts watch, in thousandths of the picture: left, top,
 * right, bottom.
 */
public class MotionRegionInfo implements Parcelable {
    private final int[] bounds = new int[4];

    public MotionRegionInfo() {
    }

    public MotionRegionInfo(int left, int top, int right, int bottom) {
        bounds[0] = left;
        bounds[1] = top;
        bounds[2] = right;
        bounds[3] = bottom;
    }

    /** Left, top, right, bottom. */
    public int[] getBounds() {
        return bounds;
    }

    /** As the camera keeps it: "left,top,right,bottom". */
    @Override
    public String toString() {
        return bounds[0] + "," + bounds[1] + "," + bounds[2] + "," + bounds[3];
    }

    /** The regions of a camera's settings: toString()s joined by ";" ("" for none). */
    public static java.util.ArrayList<MotionRegionInfo> parse(String text) {
        java.util.ArrayList<MotionRegionInfo> regions = new java.util.ArrayList<>();
        for (String region : text == null ? new String[0] : text.split(";")) {
            String[] sides = region.split(",");
            if (sides.length == 4) {
                regions.add(new MotionRegionInfo(Integer.parseInt(sides[0].trim()), Integer.parseInt(sides[1].trim()),
                        Integer.parseInt(sides[2].trim()), Integer.parseInt(sides[3].trim())));
            }
        }
        return regions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeIntArray(bounds);
    }

    public static final Creator<MotionRegionInfo> CREATOR = new Creator<MotionRegionInfo>() {
        @Override
        public MotionRegionInfo createFromParcel(Parcel in) {
            MotionRegionInfo info = new MotionRegionInfo();
            in.readIntArray(info.bounds);
            return info;
        }

        @Override
        public MotionRegionInfo[] newArray(int size) {
            return new MotionRegionInfo[size];
        }
    };
}
