/*
 * Refreshes the stored widgets tied to a set of cameras. In the background, each camera's widget
 * rows are read by source id and given the camera's current name and device status. Then, on the
 * main thread, each item is redrawn through HomeScreenWidget.updateWidget, which also saves it
 * back to the database on a new thread. The camera list and the context are fixed when the task is
 * built.
 */
package com.arcsoft.closeli.appwidget;

import android.content.Context;
import android.database.Cursor;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.WidgetItem;
import com.arcsoft.closeli.database.WidgetDbHelper;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.ArrayList;

final class CameraWidgetUpdateTask extends AsyncTaskBase {
    final ArrayList<CameraInfo> cameras;
    final Context context;

    CameraWidgetUpdateTask(ArrayList<CameraInfo> cameras, Context context) {
        this.cameras = cameras;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryItems((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyItems((ArrayList) result);
    }

    /**
     * Yields one item per stored widget row, not per camera, so a camera with two widgets gives
     * two items and a camera with none gives nothing; the list's initial capacity is only a size
     * hint.
     */
    protected ArrayList<WidgetItem> queryItems(Void... params) {
        ArrayList<WidgetItem> items = new ArrayList<>(cameras.size());
        for (CameraInfo camera : cameras) {
            Cursor cursorAll = WidgetDbHelper.queryWidgetsBySrc(context.getContentResolver(), camera

                    .getSrcId());

            // A null cursor or an empty result adds nothing for this camera, and the loop moves on
            // to the next one.
            if (cursorAll != null && cursorAll.moveToFirst()) {
                do {
                    WidgetItem item = WidgetItem.fromCursor(cursorAll);
                    item.setName(camera.getName());
                    item.setState(camera.getDeviceStatus());
                    items.add(item);
                    Logger.debug("HomeScreenWidget", "");
                } while (cursorAll.moveToNext());
            }
            // The cursor is closed whether or not it had rows, before the next camera is queried.
            if (cursorAll != null) {
                cursorAll.close();
            }
        }

        return items;
    }

    protected void applyItems(final ArrayList<WidgetItem> items) {
        if (items.size() > 0) {
            for (WidgetItem item : items) {
                // The save is not forced here, unlike the load after onUpdate.
                HomeScreenWidget.updateWidget(context, item, false);
            }
        }
    }
}
