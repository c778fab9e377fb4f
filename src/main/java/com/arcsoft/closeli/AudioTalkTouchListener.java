/*
 * Takes a screenshot on ACTION_UP (action 1), but only when the screenshot button is enabled and
 * the capture permission check with request code 1 passes.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

class AudioTalkTouchListener implements View.OnTouchListener {

    AudioTalkTouchListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (controller.screenshotButton.isEnabled() && motionevent.getAction() == 1
                && PermissionUtils.checkPermissions(controller.activity, PermissionUtils.capturePermissions, 1)) {
            controller.takeScreenshot();
        }
        // Returning true consumes every touch event, so the view runs no default touch handling.
        return true;
    }

    final MediaPlayerController controller;
}
