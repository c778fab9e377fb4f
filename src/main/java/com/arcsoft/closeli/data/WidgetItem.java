package com.arcsoft.closeli.data;

import android.database.Cursor;

/**
 * One home-screen widget: the camera (source) it switches, its state as last known (1 on, 4 off),
 * and whether it takes taps.
 */
public class WidgetItem {
    private int id;
    private String user;
    private String name;
    private String src;
    private int state;
    private boolean enabled = true;
    private long time;

    /** The widget of the cursor's current row (columns of WidgetDbHelper). */
    public static WidgetItem fromCursor(Cursor cursor) {
        WidgetItem item = new WidgetItem();
        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        item.user = cursor.getString(cursor.getColumnIndexOrThrow("user"));
        item.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        item.src = cursor.getString(cursor.getColumnIndexOrThrow("src"));
        item.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        item.enabled = cursor.getInt(cursor.getColumnIndexOrThrow("enabled")) != 0;
        item.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        return item;
    }

    /** A new widget (id from the host) that switches this camera, taking taps, as the camera is now. */
    public static WidgetItem create(int id, CameraInfo camera, long time) {
        WidgetItem item = new WidgetItem();
        item.id = id;
        item.user = camera.getUserName();
        item.name = camera.getName();
        item.src = camera.getSrcId();
        item.state = camera.getDeviceStatus();
        item.time = time;
        return item;
    }

    public int getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
