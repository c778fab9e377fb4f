/*
 * Reads the stored row of each widget id from onUpdate in the background. Each found item is
 * published at once, so the widgets are drawn one by one on the main thread as their rows are
 * read, rather than after the whole loop. Each item is drawn by HomeScreenWidget.updateWidget with
 * a forced save.
 */
package com.arcsoft.closeli.appwidget;

import android.content.Context;
import android.database.Cursor;

import com.arcsoft.closeli.data.WidgetItem;
import com.arcsoft.closeli.database.WidgetDbHelper;
import com.arcsoft.closeli.utils.AsyncTaskBase;

class WidgetLoadTask extends AsyncTaskBase {
    final HomeScreenWidget widget;
    final int[] ids;
    final Context context;

    WidgetLoadTask(HomeScreenWidget widget, int[] ids, Context context) {
        this.widget = widget;
        this.ids = ids;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground((Void[]) params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        applyWidgets((WidgetItem[]) values);
    }

    protected Void loadInBackground(Void... params) {
        WidgetItem item = null;
        for (int appWidgetId : ids) {
            Cursor cursor = WidgetDbHelper.queryWidget(context.getContentResolver(), appWidgetId);
            // Ids with no stored row are skipped, and their widgets are not drawn.
            if (cursor != null && cursor.moveToFirst()) {
                item = WidgetItem.fromCursor(cursor);
                publishProgress(new WidgetItem[]{item});
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    protected void applyWidgets(WidgetItem... params) {
        // Each progress call carries exactly one item, so only the first element is used.
        if (params == null || params.length <= 0 || params[0] == null) {
            return;
        }
        WidgetItem item = params[0];
        HomeScreenWidget.updateWidget(context, item, true);
    }
}
