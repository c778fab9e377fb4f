/*
 * Stand-in for the camera cloud SDK's recording definitions (com.arcsoft.coreapi.sdk.LecamCloudDef):
 * the plain data types a timeline query returns; not the SDK.
 */
package com.arcsoft.coreapi.sdk;

public class LecamCloudDef {
    /** A recorded stretch of video (a section) in the cloud. */
    public static class SectionInfo {
        public long llStartTime;
        public long llEndTime;
        public String szId = "";
        public String toString() { return szId; }
    }

    /** An event (motion "1", sound "2", face "3") found in a recording; lStatus 4 has its own thumbnail. */
    public static class EventInfo extends SectionInfo {
        public String szType = "";
        public long lStatus;
    }

    /** The answer to a timeline query: the range asked and the sections and events in it. */
    public static class OutTimeLineParam {
        public long llStartTime;
        public long llEndTime;
        public SectionInfo[] sections = new SectionInfo[0];
        public EventInfo[] events = new EventInfo[0];
    }
}
