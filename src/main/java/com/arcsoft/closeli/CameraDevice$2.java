/*
 * Marks the device prepared when its current player reports readiness and records prepared status
 * in the shared static status field. It then tells each listener that the device is prepared and
 * no longer buffering.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnPreparedListener;

class CameraDevice$2 implements OnPreparedListener {
    final CameraDevice device;

    CameraDevice$2(CameraDevice device) {
        this.device = device;
    }

    @Override
    public void onPrepared(final ArcMediaPlayer mp) {
        if (mp != device.mp)
            return;
        Logger.debug("AMMFVideoPlayer", "OnPreparedListener");

        // Must be set before listeners run, because the completion handler only forwards events
        // while this flag is true.
        device.prepared = true;

        // prepared status
        CameraDevice.CameraDeviceStatus = 3;

        for (DeviceEventListener listener : device.listeners) {
            listener.onPrepared(device);
            listener.onBufferingChanged(device, false);
        }
    }

}
