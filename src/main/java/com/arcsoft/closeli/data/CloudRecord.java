/*
 * Holds one stretch of cloud recording for the timeline: start time and duration within a section,
 * plus either an event type or a source object, depending on the constructor used. A record counts
 * as an event when its section is a LecamCloudDef.EventInfo, and the section getters split on
 * that.
 */
package com.arcsoft.closeli.data;

import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of cloud recording on the timeline: a start time and length within a recorded section,
 * an event type when it is an event, and the faces seen in it.
 */
public class CloudRecord implements Cloneable {
    private long startTime;
    private long duration;
    private final LecamCloudDef.SectionInfo section;
    private final Object source;
    private String eventType = "";
    private final List<String> faceIds = new ArrayList<>();

    public CloudRecord(long startTime, long duration, LecamCloudDef.SectionInfo section, String eventType) {
        this.startTime = startTime;
        this.duration = duration;
        this.section = section;
        this.source = null;
        // A null type becomes "", and the other constructor keeps the field's "" default, so
        // getEventType never returns null.
        this.eventType = eventType == null ? "" : eventType;
    }

    public CloudRecord(long startTime, long duration, LecamCloudDef.SectionInfo section, Object source) {
        this.startTime = startTime;
        this.duration = duration;
        this.section = section;
        this.source = source;
    }

    /**
     * With section szId "a1" and start 5000 the id is "a1@5000"; with no section it is just
     * "5000".
     */
    public String getId() { return section == null ? String.valueOf(startTime) : section.szId + "@" + startTime; }
    public String getRecordId() { return section == null ? "" : section.szId; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getDuration() { return duration; }
    public String getEventType() { return eventType; }
    public boolean isEvent() { return section instanceof LecamCloudDef.EventInfo; }
    public LecamCloudDef.SectionInfo getSection() { return section; }
    public LecamCloudDef.SectionInfo getRecordInfo() { return section; }
    /**
     * At most one of getSectionInfo and getEventInfo returns the section; with a null section both
     * return null.
     */
    public LecamCloudDef.SectionInfo getSectionInfo() { return isEvent() ? null : section; }
    public LecamCloudDef.EventInfo getEventInfo() { return isEvent() ? (LecamCloudDef.EventInfo) section : null; }
    public Object getSource() { return source; }
    public String getDeviceName() { return section == null ? "" : section.szId; }
    public boolean hasFaces() { return !faceIds.isEmpty(); }
    /**
     * Returns the record's own list, so adding ids here makes hasFaces true.
     */
    public List<String> getFaceIds() { return faceIds; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares section, source and faceIds with
        // the original.
        return super.clone();
    }
}
