/*
 * Dialog OK handler. It dismisses the dialog, stops playback through the controller, then deletes
 * the selected videos, in that order.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class ConfirmOkListener implements DialogInterface.OnClickListener {

    ConfirmOkListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        controller.stopStopPlaying();
        controller.deleteSelectedVideos();
    }

    final MediaPlayerController controller;
}
