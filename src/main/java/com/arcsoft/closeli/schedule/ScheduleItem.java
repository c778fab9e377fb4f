package com.arcsoft.closeli.schedule;

public class ScheduleItem {
}
