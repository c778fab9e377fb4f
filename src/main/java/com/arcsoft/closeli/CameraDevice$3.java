/*
 * Turns an error from the device's current player into listener error calls. Status 0 is exposed
 * while listeners run, and the shared status is left at 8 afterwards.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnErrorListener;

class CameraDevice$3 implements OnErrorListener {
    final CameraDevice device;

    CameraDevice$3(CameraDevice device) {
        this.device = device;
    }

    @Override
    public boolean onError(ArcMediaPlayer mp, int what, int extra) {
        // Errors from other players return false and are left unclaimed; errors from the current
        // player return true below.
        if (mp != device.mp)
            return false;
        Logger.debug(
                "AMMFVideoPlayer",String.format(
                        "OnErrorListener, Error: %s, extra: %s", what, extra));

        // error status while listeners are notified
        CameraDevice.CameraDeviceStatus = 0;
        // Each listener receives status 0 as its second argument and the player's what code as its
        // third; extra is only logged.
        for (DeviceEventListener listener : device.listeners) {
            Logger.debug("", "AMMFVideoPlayer: onError Player_Status_Error");
            listener.onError(device, CameraDevice.CameraDeviceStatus, what);
        }
        CameraDevice.CameraDeviceStatus = 8;

        return true;
    }

}
