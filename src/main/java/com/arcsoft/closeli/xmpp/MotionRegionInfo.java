package com.arcsoft.closeli.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An area of the picture that motion alerts watch, in thousandths of the picture: left, top,
 * right, bottom.
 */
public class MotionRegionInfo implements Parcelable {
    private final int[] bounds = new int[4];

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
