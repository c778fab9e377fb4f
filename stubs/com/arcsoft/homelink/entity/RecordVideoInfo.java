/*
 * Stand-in for the home-link SDK's recorded-video entry (com.arcsoft.homelink.entity.RecordVideoInfo);
 * not the SDK. Built from a cloud file's description, or from a row of the recorded-videos store
 * (HomelinkClient); travels between screens as a Parcelable.
 */
package com.arcsoft.homelink.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

public class RecordVideoInfo implements Parcelable {
    private String name = "";
    private String macId = "";
    private int type;
    private long recordTime;
    private long fileId;
    // a row of the recorded-videos store
    private long itemId;
    private String src = "";
    private String path = "";
    private String downloadServer = "";
    private long endTime;
    private boolean favorite;
    // the tablet grid: the hour block a video falls in, its place and the block's size
    private int tempGroupCount;
    private int maxRow;
    private int maxColum;

    public RecordVideoInfo() {
    }

    public RecordVideoInfo(long itemId, long fileId, String src, String macId, int type, String name, long start,
                           long end, String path, String downloadServer, boolean favorite) {
        this.itemId = itemId;
        this.fileId = fileId;
        this.src = src == null ? "" : src;
        this.macId = macId == null ? "" : macId;
        this.type = type;
        this.name = name == null ? "" : name;
        this.recordTime = start;
        this.endTime = end;
        this.path = path == null ? "" : path;
        this.downloadServer = downloadServer == null ? "" : downloadServer;
        this.favorite = favorite;
    }

    public static RecordVideoInfo fromFileInfo(CoreCloudDef.CoreFileInfo info) {
        RecordVideoInfo v = new RecordVideoInfo();
        if (info != null) {
            v.name = info.szName;
            v.macId = info.szMacId;
            v.type = info.iType;
            v.recordTime = info.llRecordTime;
            v.fileId = info.llFileId;
        }
        return v;
    }

    public String getName() { return name; }
    public String getMacId() { return macId; }
    public int getType() { return type; }
    public long getRecordTime() { return recordTime; }
    public long getFileId() { return fileId; }

    public long getItemId() { return itemId; }
    public String getTitle() { return name; }
    public long getStartTime() { return recordTime; }
    public long getEndTime() { return endTime; }
    public String getSrc() { return src; }
    public String getPath() { return path; }
    public String getDownloadServer() { return downloadServer; }
    public boolean isFavorite() { return favorite; }

    /** The hour of the day the video starts in: the tablet grid's block. */
    public int getModuleId() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(recordTime);
        return c.get(java.util.Calendar.HOUR_OF_DAY);
    }

    public void setTempGroupCount(int count) { tempGroupCount = count; }
    public int getMaxRow() { return maxRow; }
    public void setMaxRow(int maxRow) { this.maxRow = maxRow; }
    public int getMaxColum() { return maxColum; }
    public void setMaxColum(int maxColum) { this.maxColum = maxColum; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(macId);
        out.writeInt(type);
        out.writeLong(recordTime);
        out.writeLong(fileId);
        out.writeLong(itemId);
        out.writeString(src);
        out.writeString(path);
        out.writeString(downloadServer);
        out.writeLong(endTime);
        out.writeInt(favorite ? 1 : 0);
        out.writeInt(tempGroupCount);
        out.writeInt(maxRow);
        out.writeInt(maxColum);
    }

    public static final Creator<RecordVideoInfo> CREATOR = new Creator<RecordVideoInfo>() {
        public RecordVideoInfo createFromParcel(Parcel in) {
            RecordVideoInfo v = new RecordVideoInfo();
            v.name = in.readString();
            v.macId = in.readString();
            v.type = in.readInt();
            v.recordTime = in.readLong();
            v.fileId = in.readLong();
            v.itemId = in.readLong();
            v.src = in.readString();
            v.path = in.readString();
            v.downloadServer = in.readString();
            v.endTime = in.readLong();
            v.favorite = in.readInt() != 0;
            v.tempGroupCount = in.readInt();
            v.maxRow = in.readInt();
            v.maxColum = in.readInt();
            return v;
        }

        public RecordVideoInfo[] newArray(int size) {
            return new RecordVideoInfo[size];
        }
    };
}
