/*
 * Saves one widget item to the database through WidgetDbHelper on whichever thread runs it.
 * HomeScreenWidget starts it on a new thread for each redraw and passes the force flag through
 * unchanged.
 */
package com.arcsoft.closeli.appwidget;

import android.content.Context;

import com.arcsoft.closeli.data.WidgetItem;
import com.arcsoft.closeli.database.WidgetDbHelper;

final class WidgetUpdateRunnable implements Runnable {
    final Context context;
    final WidgetItem item;
    final boolean forceUpdate;

    WidgetUpdateRunnable(Context context, WidgetItem item, boolean forceUpdate) {
        this.context = context;
        this.item = item;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void run() {
        WidgetDbHelper.saveWidget(context.getContentResolver(), item, forceUpdate);
    }
}
