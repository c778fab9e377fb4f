/*
 * Maps info codes from the device's current player to listener calls. The codes the logs label
 * buffering start and end become onBufferingChanged(true) and onBufferingChanged(false), and the
 * rendering-start code sets status 5 and calls onRendering(true).
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnInfoListener;

class CameraDevice$4 implements OnInfoListener {
    final CameraDevice device;

    CameraDevice$4(CameraDevice device) {
        this.device = device;
    }

    @Override
    public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
        if (mp != device.mp)
            return false;
        // Codes other than 701, 702 and 900 are ignored, and every path, matched or not, returns
        // false.
        if (what == 701) {
            Logger.debug("AMMFVideoPlayer","info listener buffering start");
            for (DeviceEventListener listener : device.listeners) {
                listener.onBufferingChanged(device, true);
            }
        } else if (what == 702) {
            Logger.debug("AMMFVideoPlayer","info listener buffering end");
            for (DeviceEventListener listener : device.listeners) {
                listener.onBufferingChanged(device, false);
            }
        } else if (what == 900) {
            Logger.debug("AMMFVideoPlayer","OnInfoListener: MEDIA_INFO_RENDERING_START");
            // rendering status
            CameraDevice.CameraDeviceStatus = 5;
            for (DeviceEventListener listener : device.listeners) {
                listener.onRendering(device, true);
            }
        }
        return false;
    }

}
