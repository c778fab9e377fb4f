/*
 * Stand-in for the home-link SDK's recorded-video entry (com.arcsoft.homelink.entity.RecordVideoInfo);
 * not the SDK. Built from a cloud file's description.
 */
package com.arcsoft.homelink.entity;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

public class RecordVideoInfo {
    private String name = "";
    private String macId = "";
    private int type;
    private long recordTime;
    private long fileId;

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
}
