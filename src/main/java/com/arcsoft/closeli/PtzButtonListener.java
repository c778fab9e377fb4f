/*
 * Maps each arrow button's view id to a PTZ direction and sends it through the controller: a tap
 * sends the plain direction, a long press sends the direction plus PTZ_CONTINUOUS, and releasing
 * after a long press sends PTZ_STOP. The holding flag links the long-click and touch callbacks, so
 * one instance has to be registered for both on a view.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

/**
 * One PTZ arrow: a tap turns the camera one step that way, holding it keeps turning until
 * released.
 */
class PtzButtonListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    final MediaPlayerController controller;
    private boolean holding;

    PtzButtonListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    private int direction(View view) {
        int id = view.getId();
        if (id == R.id.player1bar_ib_ptz_left) return MediaPlayerController.PTZ_LEFT;
        if (id == R.id.player1bar_ib_ptz_right) return MediaPlayerController.PTZ_RIGHT;
        if (id == R.id.player1bar_ib_ptz_up) return MediaPlayerController.PTZ_UP;
        // Any id other than left, right or up counts as down.
        return MediaPlayerController.PTZ_DOWN;
    }

    @Override
    public void onClick(View view) {
        controller.sendPtzCommand(direction(view));
    }

    @Override
    public boolean onLongClick(View view) {
        holding = true;
        controller.sendPtzCommand(direction(view) + MediaPlayerController.PTZ_CONTINUOUS);
        // Returning true consumes the long press, so no click follows on release.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (holding && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            holding = false;
            controller.sendPtzCommand(MediaPlayerController.PTZ_STOP);
        }
        // Returning false leaves the event to the view, so click and long-click detection still
        // run.
        return false;
    }
}
