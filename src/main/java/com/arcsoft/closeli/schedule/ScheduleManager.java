/*
 * One shared instance keeps seven day lists; both accessors lock it, reads return copies and
 * writes replace a day's contents.
 */
package com.arcsoft.closeli.schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The week's class schedule shown over a classroom camera: items per day, Monday (0) to
 * Sunday (6).
 */
public class ScheduleManager {
    private static final ScheduleManager instance = new ScheduleManager();
    private final List<List<ScheduleItem>> days = new ArrayList<>();

    private ScheduleManager() {
        for (int i = 0; i < 7; i++) {
            days.add(new ArrayList<ScheduleItem>());
        }
    }

    public static ScheduleManager getInstance() {
        return instance;
    }

    /**
     * A day outside 0 to 6 throws IndexOutOfBoundsException from get.
     */
    public synchronized List<ScheduleItem> getItemsOfDay(int day) {
        return new ArrayList<>(days.get(day));
    }

    public synchronized void setItemsOfDay(int day, List<ScheduleItem> items) {
        days.get(day).clear();
        // Copying the items in means later edits to the caller's list leave the schedule
        // unchanged.
        days.get(day).addAll(items);
    }
}
