/*
 * Receives the screenshot result, writes a saved-path or failure message into the controller's
 * count label, then calls showSaveResult.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.screenshot.ScreenshotManager;

/** Tells the user where the snapshot was saved, or that it failed. */
class ScreenshotCallback implements ScreenshotManager.Callback {
    final MediaPlayerController controller;

    ScreenshotCallback(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onSaved(boolean success, String path) {
        // With no label the text is skipped, but showSaveResult still runs.
        if (controller.countLabel != null) {
            controller.countLabel.setText(success ? String.format(controller.activity.getString(R.string.capture_saved), path)
                    : controller.activity.getString(R.string.msg_18));
        }
        controller.showSaveResult();
    }
}
