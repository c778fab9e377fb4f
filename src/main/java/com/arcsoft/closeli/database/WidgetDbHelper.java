package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.arcsoft.closeli.data.WidgetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-screen widgets kept on the phone (WidgetProvider), one row per widget id.
 */
public class WidgetDbHelper {
    public static Cursor queryWidget(ContentResolver resolver, int id) {
        return resolver.query(WidgetProvider.URI, null, "id = ?", new String[] {String.valueOf(id)}, null);
    }

    public static List<WidgetItem> queryAllWidgets(ContentResolver resolver) {
        List<WidgetItem> list = new ArrayList<>();
        Cursor cursor = resolver.query(WidgetProvider.URI, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(WidgetItem.fromCursor(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public static Cursor queryWidgetsBySrc(ContentResolver resolver, String src) {
        return resolver.query(WidgetProvider.URI, null, "src = ?", new String[] {src}, null);
    }

    public static void deleteWidget(ContentResolver resolver, int id) {
        resolver.delete(WidgetProvider.URI, "id = ?", new String[] {String.valueOf(id)});
    }

    /**
     * Writes the widget as it shows now. With forceUpdate a missing row is added; without it only
     * a widget that still has its row is written (one deleted meanwhile stays deleted).
     */
    public static void saveWidget(ContentResolver resolver, WidgetItem item, boolean forceUpdate) {
        ContentValues values = new ContentValues();
        values.put("user", item.getUser());
        values.put("name", item.getName());
        values.put("src", item.getSrc());
        values.put("state", item.getState());
        values.put("enabled", item.isEnabled() ? 1 : 0);
        values.put("time", item.getTime());
        int updated = resolver.update(WidgetProvider.URI, values, "id = ?", new String[] {String.valueOf(item.getId())});
        if (updated == 0 && forceUpdate) {
            values.put("id", item.getId());
            resolver.insert(WidgetProvider.URI, values);
        }
    }
}
