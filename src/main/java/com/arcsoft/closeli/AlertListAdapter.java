/*
 * Feeds the main screen's alert rows from the controller's alerts list. Count and items read that
 * list on every call, so the rows follow it once the list view is notified. Each row shows an
 * alert's title and message.
 */
package com.arcsoft.closeli;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The alerts above the camera list; each row is tagged with the item of its camera.
 */
class AlertListAdapter extends BaseAdapter {
    private final MainController owner;

    AlertListAdapter(MainController owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.alerts.size();
    }

    @Override
    public MotionSettingsFragment getItem(int position) {
        return owner.alerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Otherwise it inflates a new row without
        // attaching it, because the list view adds the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.main_alert_item, parent, false);
        MotionSettingsFragment alert = getItem(position);
        ((TextView) view.findViewById(R.id.main_alert_tv_title)).setText(alert.title);
        ((TextView) view.findViewById(R.id.main_alert_tv_message)).setText(alert.message);
        // The tag is replaced on every bind, so a recycled row never keeps the camera of the alert
        // it showed before.
        view.setTag(new CameraItem(owner.getCameraInfo(alert.srcId)));
        return view;
    }
}
