/*
 * Provides the home-screen camera switch widget. Widget ids from onUpdate are read from the
 * database by a WidgetLoadTask and drawn. A tap broadcasts the switch action back to this
 * provider, which loads every widget sharing that camera source through WidgetGroupLoadTask and
 * sends one on/off command, whose WidgetSwitchCallback stores the new state. Each draw through
 * updateWidget also saves the item on a new thread. A repeating alarm to WidgetConfigReceiver is
 * started by scheduleRefresh or scheduleIfAny and cancelled once onDeleted finds no stored widget
 * row.
 */
package com.arcsoft.closeli.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.WidgetItem;
import com.arcsoft.closeli.database.WidgetDbHelper;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.purchase.PurchaseManager;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenWidget extends AppWidgetProvider {

    private static final String TAG = "HomeScreenWidget";

    /**
     * The widgets: onUpdate adds to it, and each removal counts again the widgets that still have
     * a stored row, since onUpdate comes more than once per widget and this static count starts
     * at zero in a new process.
     */
    private static int widgetCount = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Logger.info(TAG, String.format("Widget onUpdate, id=[%s]", appWidgetId));
        }
        // Loading runs on a task and returns at once, so the widgets are drawn after onUpdate has
        // returned.
        loadWidgets(context, appWidgetManager, appWidgetIds);
        widgetCount++;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Logger.info(TAG, String.format("Widget onDeleted, id=[%s]", appWidgetId));
            WidgetDbHelper.deleteWidget(context.getContentResolver(), appWidgetId);
        }
        // Once no widget has a row left, the periodic refresh is cancelled.
        widgetCount = WidgetDbHelper.queryAllWidgets(context.getContentResolver()).size();
        if (widgetCount <= 0) {
            cancelRefresh(context);
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Only the switch action built in updateWidget is handled here, matched without regard to
        // case. A missing id falls back to INVALID_APPWIDGET_ID and the broadcast is dropped. All
        // other broadcasts, including the standard widget ones that lead to onUpdate and
        // onDeleted, go to the base class.
        if ("com.arcsoft.closeli.AppWidgetSwitchChanged".equalsIgnoreCase(intent.getAction())) {
            int appWidgetId = intent.getIntExtra("AppWidgetID", AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                Logger.debug(TAG, "receive switch action: " + appWidgetId);
                loadWidgetGroup(context, appWidgetId);
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    private void loadWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null or empty id array starts no task.
        if (appWidgetIds != null && appWidgetIds.length != 0) {
            new WidgetLoadTask(this, appWidgetIds, context).execute(new Void[0]);
        }
    }

    private void loadWidgetGroup(Context context, int widgetId) {
        new WidgetGroupLoadTask(this, context, widgetId).execute(new Void[0]);
    }

    void updateWidgetGroup(Context context, List<WidgetItem> items, int currState) {
        // The command asks for the opposite of the group's current state: a tapped widget in state
        // 1 sends 4, and any other state sends 1. On success, WidgetSwitchCallback writes this
        // same value as the new state.
        final int action = currState == 1 ? 4 : 1;
        for (int i = 0, l = items.size(); i < l; i++) {
            WidgetItem item = items.get(i);
            // Every item is first drawn disabled, so it shows its dimmed image until the callback
            // re-enables it; each of these draws also saves the item.
            enableWidget(context, item, false);
            // one command for the whole group; the callback updates every item
            if (i == 0) {
                // The session is set up only when no session id is present, and this is done
                // before the command is sent.
                if (TextUtils.isEmpty(SessionManager.getSessionId())) {
                    SessionManager.init(context);
                }
                PurchaseManager.sendCommand(
                        item.getSrc(),
                        1815,
                        -1,
                        action,
                        new WidgetSwitchCallback(this, items, action, context, item));
            }
        }
    }

    /**
     * Stamps the item with the current time along with the enabled flag, then redraws and saves it
     * without forcing the save.
     */
    final void enableWidget(Context context, WidgetItem item, boolean enable) {
        item.setEnabled(enable);
        item.setTime(System.currentTimeMillis());
        updateWidget(context, item, false);
        Logger.debug(TAG, String.format("Enable widget, id=[%s], enable=[%s], time=[%s]", item.getId(), item.isEnabled(), item.getTime()));
    }

    /**
     * Starts the save on a new thread, then rebuilds the widget's whole RemoteViews and pushes
     * them to the widget id. State 1 shows the on image and hides the off image, while any other
     * state does the reverse. The enabled flag picks the normal or the dimmed drawable. Nothing is
     * saved or drawn when widgets are unsupported.
     */
    public static void updateWidget(Context context, WidgetItem item, boolean forceUpdate) {
        if (!AppConfig.widgetSupported) {
            return;
        }
        updateWidgetAsync(context, item, forceUpdate);

        Logger.debug(
                TAG,
                String.format("Update widget, id=[%s], user=[%s], name=[%s], src=[%s], state=[%s], enable=[%s]",
                        item.getId(),
                        item.getUser(),
                        item.getName(),
                        item.getSrc(),
                        item.getState(),
                        item.isEnabled()));

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_item_small);
        views.setTextViewText(R.id.widget_item_name, item.getName());
        if (item.getState() == 1) {
            views.setViewVisibility(R.id.widget_item_iv_switch_off, View.INVISIBLE);
            views.setViewVisibility(R.id.widget_item_iv_switch_on, View.VISIBLE);
            if (item.isEnabled()) {
                views.setImageViewResource(R.id.widget_item_iv_switch_on, R.drawable.app_widget_switch_turn_on);
            } else {
                views.setImageViewResource(R.id.widget_item_iv_switch_on, R.drawable.app_widget_switch_turn_on_d);
            }
        } else {
            views.setViewVisibility(R.id.widget_item_iv_switch_off, View.VISIBLE);
            views.setViewVisibility(R.id.widget_item_iv_switch_on, View.INVISIBLE);
            if (item.isEnabled()) {
                views.setImageViewResource(R.id.widget_item_iv_switch_off, R.drawable.app_widget_switch_turn_off);
            } else {
                views.setImageViewResource(R.id.widget_item_iv_switch_off, R.drawable.app_widget_switch_turn_off_d);
            }
        }

        Intent intent = new Intent(context, HomeScreenWidget.class);
        intent.setAction("com.arcsoft.closeli.AppWidgetSwitchChanged");
        intent.putExtra("AppWidgetID", item.getId());
        intent.putExtra("com.arcsoft.closeli.src", item.getSrc());
        // Using the widget id as the request code keeps one pending intent per widget, and
        // FLAG_UPDATE_CURRENT replaces its extras with this item's id and source on each redraw.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, item.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_item_ll_switcher, pendingIntent);
        AppWidgetManager.getInstance(context).updateAppWidget(item.getId(), views);
    }

    private static void updateWidgetAsync(Context context, WidgetItem item, boolean forceUpdate) {
        // Each call starts a separate thread, and the save is not awaited before the views are
        // drawn.
        new Thread(new WidgetUpdateRunnable(context, item, forceUpdate)).start();
    }

    public static void updateCameraWidget(Context context, CameraInfo camera) {
        // Wraps a single camera in a list; a null context or camera is ignored.
        if (context == null || camera == null) return;
        ArrayList<CameraInfo> cameraList = new ArrayList<>();
        cameraList.add(camera);
        updateCameraWidgets(context, cameraList);
    }

    public static void updateCameraWidgets(Context context, ArrayList<CameraInfo> cameraList) {
        if (!AppConfig.widgetSupported) return;
        // Unsupported widgets, a null context, or a null or empty list start no task.
        if (context == null || cameraList == null || cameraList.size() <= 0) return;
        new CameraWidgetUpdateTask(cameraList, context).execute(new Void[0]);
    }

    public static void scheduleRefresh(Context context) {
        // An interval of -1 turns the refresh off; any other value is taken as minutes.
        if (context == null || AppConfig.widgetRefreshInterval == -1) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent updateWidget = new Intent(context, WidgetConfigReceiver.class);
        updateWidget.setAction("android.appwidget.action.APPWIDGET_PROCESS");
        // Request code 0, together with the same receiver and action as cancelRefresh, makes both
        // methods refer to the same alarm intent; FLAG_CANCEL_CURRENT discards any earlier pending
        // intent before a new one is made.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, updateWidget, PendingIntent.FLAG_CANCEL_CURRENT);
        //scheduler auto update alarm
        int intervalTime = AppConfig.widgetRefreshInterval * 60 * 1000;
        // The first trigger is intervalTime from now in elapsed time. For example, an interval of
        // 30 is 1,800,000 ms.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalTime, intervalTime, pi);
    }

    public void cancelRefresh(Context context) {
        if (context == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent updateWidget = new Intent(context, WidgetConfigReceiver.class);
        updateWidget.setAction("android.appwidget.action.APPWIDGET_PROCESS");
        // This intent matches the one in scheduleRefresh, so AlarmManager.cancel removes the alarm
        // registered there.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, updateWidget, PendingIntent.FLAG_CANCEL_CURRENT);
        if (sender != null) {
            am.cancel(sender);
        }
    }

    public static void scheduleIfAny(Context context) {
        // Schedules only when widgets are supported and at least one widget row is stored.
        if (AppConfig.widgetSupported && WidgetDbHelper.queryAllWidgets(context.getContentResolver()).size() > 0) {
            HomeScreenWidget.scheduleRefresh(context);
        }
    }

}
