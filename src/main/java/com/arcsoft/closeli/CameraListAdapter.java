/*
 * Lists the main screen's cameras as one flat sequence: the main list's positions come first, then
 * the extra list's. Each setter copies the given list into its own, treats null as empty and
 * notifies the list view. The loading flag starts true and changes only through setLoading, for
 * callers that need to tell the first load apart.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the main screen's camera list: the listed cameras, then the extra ones.
 */
class CameraListAdapter extends BaseAdapter {
    private final Context context;
    private final List<CameraInfo> cameras = new ArrayList<>();
    private final List<CameraInfo> extraCameras = new ArrayList<>();
    private boolean loading = true;

    CameraListAdapter(Context context) {
        this.context = context;
    }

    /** Still waiting for the first list. */
    boolean isLoading() {
        return loading;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    void setCameras(List<CameraInfo> list) {
        cameras.clear();
        if (list != null) {
            cameras.addAll(list);
        }
        notifyDataSetChanged();
    }

    void setExtraCameras(List<CameraInfo> list) {
        extraCameras.clear();
        if (list != null) {
            extraCameras.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cameras.size() + extraCameras.size();
    }

    @Override
    public CameraInfo getItem(int position) {
        // For example, with 3 cameras and 2 extras, position 4 maps to extra index 1.
        return position < cameras.size() ? cameras.get(position) : extraCameras.get(position - cameras.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.main_camera_item, parent, false);
        bind(context, view, getItem(position));
        return view;
    }

    /** Shows a camera in a row: thumbnail, name, state, and a badge for an alert or a new camera. */
    static void bind(Context context, View view, CameraInfo camera) {
        // prepare runs on each bind, before any getter. The status below takes the first case that
        // holds: offline, then off, then update needed, otherwise online.
        camera.prepare(context);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.main_item_iv_thumbnail);
        // An unavailable camera gets a null bitmap, which clears the image a recycled row may
        // still show.
        thumbnail.setImageBitmap(camera.isAvailable() ? camera.getThumbnail() : null);
        ((TextView) view.findViewById(R.id.main_item_tv_name)).setText(camera.getName());
        ((TextView) view.findViewById(R.id.main_item_tv_status)).setText(!camera.isOnline() ? R.string.camera_offline
                : !camera.isOn() ? R.string.camera_off : camera.isForceUpdate() ? R.string.camera_update_needed
                : R.string.camera_online);
        // A motion alert outranks a sound alert, which outranks new. The badge hides when none of
        // them holds, yet its text is still set.
        TextView badge = (TextView) view.findViewById(R.id.main_item_tv_badge);
        badge.setVisibility(camera.hasMotionAlert() || camera.hasSoundAlert() || camera.isNew() ? View.VISIBLE : View.GONE);
        badge.setText(camera.hasMotionAlert() ? R.string.camera_motion_alert
                : camera.hasSoundAlert() ? R.string.camera_sound_alert : R.string.camera_new);
    }
}
