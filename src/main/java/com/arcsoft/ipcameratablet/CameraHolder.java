package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.CameraInfo;

/**
 * A cell of the tablet page's camera grid and the camera it shows.
 */
class CameraHolder {
    final ImageView thumbnail;
    final TextView name;
    final TextView status;
    final TextView badge;
    CameraInfo camera;

    CameraHolder(View view) {
        thumbnail = (ImageView) view.findViewById(R.id.main_item_iv_thumbnail);
        name = (TextView) view.findViewById(R.id.main_item_tv_name);
        status = (TextView) view.findViewById(R.id.main_item_tv_status);
        badge = (TextView) view.findViewById(R.id.main_item_tv_badge);
    }

    /** Shows the camera: thumbnail, name, state, and a badge for an alert or a new camera. */
    void bind(CameraInfo camera) {
        this.camera = camera;
        camera.prepare(thumbnail.getContext());
        thumbnail.setImageBitmap(camera.isAvailable() ? camera.getThumbnail() : null);
        name.setText(camera.getName());
        status.setText(!camera.isOnline() ? R.string.camera_offline : !camera.isOn() ? R.string.camera_off
                : camera.isForceUpdate() ? R.string.camera_update_needed : R.string.camera_online);
        badge.setVisibility(camera.hasMotionAlert() || camera.hasSoundAlert() || camera.isNew() ? View.VISIBLE : View.GONE);
        badge.setText(camera.hasMotionAlert() ? R.string.camera_motion_alert
                : camera.hasSoundAlert() ? R.string.camera_sound_alert : R.string.camera_new);
    }
}
