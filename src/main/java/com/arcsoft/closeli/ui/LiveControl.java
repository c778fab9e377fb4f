package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.CameraInfo;

/**
 * The panel over the video that tells why there is no live picture: the camera is offline, turned
 * off or updating its firmware. While it shows, the live view counts as stopped; it closes after
 * a while on its own (tick once a second, isTimedOut).
 */
public class LiveControl {
    /** Told when the live view stops or goes again. */
    public interface Listener {
        void onLiveStateChanged(boolean stopped);
    }

    private static final int SHOW_SECONDS = 30;

    private final Activity activity;
    private final View panel;
    private final CameraInfo cameraInfo;
    private final Listener listener;
    private boolean stopped;
    private int shownSeconds;
    private int controlVisibility = View.VISIBLE;

    public LiveControl(Activity activity, View panel, CameraInfo cameraInfo, Listener listener) {
        this.activity = activity;
        this.panel = panel;
        this.cameraInfo = cameraInfo;
        this.listener = listener;
    }

    /** Shows the panel for the camera's state; the state found now is the starting one, not a change. */
    public void show() {
        stopped = !cameraInfo.isOnline() || !cameraInfo.isOn();
        refresh();
    }

    /** Reads the camera's state again and shows or hides the panel for it. */
    public void refresh() {
        boolean nowStopped = !cameraInfo.isOnline() || !cameraInfo.isOn();
        if (panel != null) {
            TextView message = (TextView) panel.findViewById(R.id.player1bar_tv_update);
            if (message != null) {
                message.setText(!cameraInfo.isOnline() ? R.string.camera_offline
                        : !cameraInfo.isOn() ? R.string.camera_turned_off : R.string.camera_updating);
            }
            boolean show = nowStopped || cameraInfo.isUpdatingStatus();
            if (show && panel.getVisibility() != View.VISIBLE) {
                shownSeconds = 0;
            }
            panel.setVisibility(show && controlVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        if (nowStopped != stopped) {
            stopped = nowStopped;
            if (listener != null) {
                listener.onLiveStateChanged(stopped);
            }
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /** The live view goes: the camera is online and on (the player needs no "turn on" switch). */
    public boolean isActive() {
        return !stopped;
    }

    /** Counts the seconds the panel has been on screen. */
    public void tick() {
        if (panel != null && panel.getVisibility() == View.VISIBLE) {
            shownSeconds++;
        }
    }

    public boolean isTimedOut() {
        return shownSeconds >= SHOW_SECONDS;
    }

    /** The player's controls hide (the panel goes with them) or show (the panel comes back if needed). */
    public void setControlVisibility(int visibility) {
        controlVisibility = visibility;
        if (panel != null && visibility != View.VISIBLE) {
            panel.setVisibility(visibility);
        } else {
            refresh();
        }
    }

    public void setTopOffset(int top) {
        if (panel != null) {
            panel.setTranslationY(0);
            setTopMargin(top);
        }
    }

    public void setTopMargin(int top) {
        ViewGroup.MarginLayoutParams params = margins();
        if (params != null) {
            params.topMargin = top;
            panel.setLayoutParams(params);
        }
    }

    public void setBottomMargin(int bottom) {
        ViewGroup.MarginLayoutParams params = margins();
        if (params != null) {
            params.bottomMargin = bottom;
            panel.setLayoutParams(params);
        }
    }

    private ViewGroup.MarginLayoutParams margins() {
        if (panel == null || !(panel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) panel.getLayoutParams();
    }

    public void release() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }
}
