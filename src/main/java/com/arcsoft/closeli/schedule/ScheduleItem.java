package com.arcsoft.closeli.schedule;

/**
 * One lesson of a class schedule: name, detail (teacher or room), and start and end as HH:mm.
 */
public class ScheduleItem {
    private final String name;
    private final String detail;
    private final String startTime;
    private final String endTime;

    public ScheduleItem(String name, String detail, String startTime, String endTime) {
        this.name = name;
        this.detail = detail;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() { return name; }
    public String getDetail() { return detail; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
}
