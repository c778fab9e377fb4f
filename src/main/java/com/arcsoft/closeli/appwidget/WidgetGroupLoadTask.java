/*
 * Loads every stored widget that shares the tapped widget's camera source and hands them to
 * HomeScreenWidget.updateWidgetGroup. The tapped widget's row is read first, in the background, to
 * get its source and its state. That state is kept in switchState for onPostExecute to pass on,
 * and the group is then read by source.
 */
package com.arcsoft.closeli.appwidget;

import android.content.Context;
import android.database.Cursor;

import com.arcsoft.closeli.data.WidgetItem;
import com.arcsoft.closeli.database.WidgetDbHelper;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.ArrayList;

class WidgetGroupLoadTask extends AsyncTaskBase {
    final HomeScreenWidget widget;
    final Context context;
    final int widgetId;

    /**
     * Holds -1 until the tapped widget's row is read; it is written on the background thread and
     * read in onPostExecute.
     */
    private int switchState = -1;

    WidgetGroupLoadTask(HomeScreenWidget widget, Context context, int widgetId) {
        this.widget = widget;
        this.context = context;
        this.widgetId = widgetId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryWidgetItems((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyItems((ArrayList) result);
    }

    protected ArrayList<WidgetItem> queryWidgetItems(Void... params) {
        WidgetItem item = null;
        Cursor cursor = WidgetDbHelper.queryWidget(context.getContentResolver(), widgetId);
        // If the tapped id has no row, null is returned and applyItems returns early, so no
        // command is sent.
        if (cursor != null && cursor.moveToFirst()) {
            item = WidgetItem.fromCursor(cursor);
            switchState = item.getState();
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        ArrayList<WidgetItem> items = new ArrayList<>();
        Cursor cursorGroup = WidgetDbHelper.queryWidgetsBySrc(context.getContentResolver(), item.getSrc());
        // If the group query returns null or no rows, an empty list is returned; updateWidgetGroup
        // then loops over nothing and sends no command.
        if (cursorGroup != null) {
            try {
                if (cursorGroup.moveToFirst()) {
                    do {
                        item = WidgetItem.fromCursor(cursorGroup);
                        items.add(item);
                    } while (cursorGroup.moveToNext());
                }
            } finally {
                // The finally block closes the group cursor even if reading a row throws.
                cursorGroup.close();
            }
        }

        return items;
    }

    protected void applyItems(final ArrayList<WidgetItem> items) {
        if (items == null) {
            return;
        }
        widget.updateWidgetGroup(context, items, switchState);
    }
}
