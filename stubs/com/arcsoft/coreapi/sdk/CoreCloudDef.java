/*
 * Stand-in for the camera cloud SDK's file definitions (com.arcsoft.coreapi.sdk.CoreCloudDef): a
 * cloud file's description; not the SDK.
 */
package com.arcsoft.coreapi.sdk;

public class CoreCloudDef {
    public static class CoreFileInfo {
        public long llFileId;
        public String szName = "";
        public String szMacId = "";
        public int iType;
        public long llRecordTime;
    }
}
