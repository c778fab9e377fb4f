package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;

/**
 * Something shown of the camera changed (name, on/off, online, settings): the player shows it
 * again, on the UI thread.
 */
class MediaPlayerController$94 implements CameraChangeListener {
    final MediaPlayerController controller;

    MediaPlayerController$94(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCameraChanged(CameraInfo camera) {
        controller.handler.sendEmptyMessage(32);
    }
}
