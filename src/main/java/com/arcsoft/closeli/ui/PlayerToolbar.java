/*
 * Drives the PTZ panel under the video. update enables or disables the six direction and zoom
 * buttons from the device and camera state. toggleFavorites opens or closes the favourites list,
 * and the class keeps its own flag for whether that list is open. Buttons are looked up from the
 * panel's root view, so they need not sit inside the panel itself.
 */
package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;

import com.arcsoft.closeli.DeviceBase;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.CameraInfo;

/**
 * The PTZ panel under the video: its direction pad works while the picture plays, and its list of
 * favourite positions opens and closes.
 */
public class PlayerToolbar {
    private final Activity activity;
    private final View panel;
    private final CameraInfo cameraInfo;
    private boolean favoriteOpen;

    public PlayerToolbar(Activity activity, View panel, CameraInfo cameraInfo) {
        this.activity = activity;
        this.panel = panel;
        this.cameraInfo = cameraInfo;
    }

    /** Enables the pad while the device plays and is not busy. */
    public void update(DeviceBase device) {
        // The pad works only when a device is given, playing and not busy, and the camera is
        // online; any one false disables all six buttons.
        boolean ready = device != null && device.isPlaying() && !device.isBusy() && cameraInfo.isOnline();
        int[] pad = {R.id.player1bar_ib_ptz_left, R.id.player1bar_ib_ptz_right, R.id.player1bar_ib_ptz_up,
                R.id.player1bar_ib_ptz_down, R.id.player1bar_ib_ptz_zoom_in, R.id.player1bar_ib_ptz_zoom_out};
        View root = panel != null ? panel.getRootView() : null;
        for (int id : pad) {
            View button = root != null ? root.findViewById(id) : null;
            if (button != null) {
                button.setEnabled(ready);
            }
        }
    }

    public boolean isShowing() {
        return panel != null && panel.isShown();
    }

    public void hide() {
        // Closes the favourites list first, so the flag and the list's visibility agree when the
        // panel is shown again.
        if (favoriteOpen) {
            toggleFavorites();
        }
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    public boolean isFavoriteOpen() {
        return favoriteOpen;
    }

    public void toggleFavorites() {
        favoriteOpen = !favoriteOpen;
        View list = panel != null ? panel.getRootView().findViewById(R.id.prl_favorite_list) : null;
        if (list != null) {
            list.setVisibility(favoriteOpen ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the flag is reset; the list's view keeps its visibility, and the next toggle treats the
     * list as closed.
     */
    public void release() {
        favoriteOpen = false;
    }
}
