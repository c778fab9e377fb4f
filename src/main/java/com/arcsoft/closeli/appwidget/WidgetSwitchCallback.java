/*
 * Receives the result of the group switch command sent from updateWidgetGroup and re-enables every
 * widget in the group. A result code of 0 counts as success, and only then is the requested action
 * stored as each item's new state, so the redraw shows the switched image. On failure the old
 * state is redrawn, and a toast names the item the command was sent for.
 */
package com.arcsoft.closeli.appwidget;

import android.content.Context;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.WidgetItem;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.DeviceUtils2;

import java.util.List;

class WidgetSwitchCallback implements PurchaseCallback {
    final HomeScreenWidget widget;
    final List<WidgetItem> items;
    final int action;
    final Context context;
    final WidgetItem item;

    WidgetSwitchCallback(HomeScreenWidget widget, List<WidgetItem> items, int action, Context context, WidgetItem item) {
        this.widget = widget;
        this.items = items;
        this.action = action;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onResult(String transactionId, int failureCode, int status, Object data, int resultCode) {
        boolean succeeded = resultCode == 0;
        for (int i = 0, l = items.size(); i < l; i++) {
            WidgetItem item = items.get(i);
            if (succeeded) {
                item.setState(action);
            }
            widget.enableWidget(context, item, true);
        }

        if (!succeeded) {
            String hint = context.getString(
                    action == 1
                            ? R.string.widget_turn_on_failed
                            : R.string.widget_turn_off_failed);
            DeviceUtils2.showToast(context, String.format(hint, item.getName()));
        }
    }
}
