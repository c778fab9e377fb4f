/*
 * Interprets messages from the device's current player in two independent chains, first by message
 * code alone and then by level, so one message can trigger a reaction from each chain. Error codes
 * follow the error handler's pattern of status 0 during listener calls and 8 afterwards; other
 * codes toggle buffering or report magic zoom on and off.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.onMessageListener;

class CameraDevice$5 implements onMessageListener {
    final CameraDevice device;

    CameraDevice$5(CameraDevice device) {
        this.device = device;
    }

    @Override
    public boolean onMessage(ArcMediaPlayer mediaplayer, int messageInfo, int level) {
        // Logging happens before the player check, so messages from other player instances are
        // logged too, but they produce no listener calls and return false.
        Logger.debug(
                "AMMFVideoPlayer", String.format(
                "onMessageListener, messsageinfo: %s, level: %s", messageInfo, level));
        if (mediaplayer != device.mp)
            return false;
        // Codes 12897, 12898 and -29 are handled identically: each listener gets onError with
        // status 0 and the code itself as the error value.
        if (messageInfo == 12897) {
            CameraDevice.CameraDeviceStatus = 0;
            for (DeviceEventListener listener : device.listeners) {
                listener.onError(device, CameraDevice.CameraDeviceStatus, messageInfo);
            }
            CameraDevice.CameraDeviceStatus = 8;
        } else if (messageInfo == 12898) {
            CameraDevice.CameraDeviceStatus = 0;
            for (DeviceEventListener listener : device.listeners) {
                listener.onError(device, CameraDevice.CameraDeviceStatus, messageInfo);
            }
            CameraDevice.CameraDeviceStatus = 8;
        } else if (messageInfo == -29) {
            CameraDevice.CameraDeviceStatus = 0;
            for (DeviceEventListener listener : device.listeners) {
                listener.onError(device, CameraDevice.CameraDeviceStatus, messageInfo);
            }
            CameraDevice.CameraDeviceStatus = 8;
        } else if (messageInfo == 32780) {
            Logger.debug("AMMFVideoPlayer","message listener p2p buffering start");
            for (DeviceEventListener listener : device.listeners) {
                listener.onBufferingChanged(device, true);
            }
        } else if (messageInfo == 32781) {
            Logger.debug("AMMFVideoPlayer","message listener p2p buffering end");
            for (DeviceEventListener listener : device.listeners) {
                listener.onBufferingChanged(device, false);
            }
        }

        // This chain is checked regardless of which branch above ran. For example, code -22 at
        // level 260 matches nothing above and reports an error here, while code -22 at any other
        // level is ignored.
        if (level == 260) {
            if (messageInfo == -22) {
                CameraDevice.CameraDeviceStatus = 0;
                for (DeviceEventListener listener : device.listeners) {
                    listener.onError(device, CameraDevice.CameraDeviceStatus, messageInfo);
                }
                CameraDevice.CameraDeviceStatus = 8;
            } else if (messageInfo == -23) {
                Logger.debug("AMMFVideoPlayer","message listener buffering start");
                for (DeviceEventListener listener : device.listeners) {
                    listener.onBufferingChanged(device, true);
                }
            } else if (messageInfo == -24) {
                Logger.debug("AMMFVideoPlayer","message listener buffering end");
                for (DeviceEventListener listener : device.listeners) {
                    listener.onBufferingChanged(device, false);
                }
            }
        } else if (level == 83886187) {
            // Only codes 1 and 0 at this level map to magic zoom. For example, code 1 at level
            // 83886187 calls onMagicZoom(1) on each listener, while code 1 at level 260 does
            // nothing.
            if (messageInfo == 1) {
                Logger.debug("AMMFVideoPlayer","magic_zoom_on");
                for (DeviceEventListener listener : device.listeners) {
                    listener.onMagicZoom(1);
                }
            } else if (messageInfo == 0) {
                Logger.debug("AMMFVideoPlayer","magic_zoom_off");
                for (DeviceEventListener listener : device.listeners) {
                    listener.onMagicZoom(0);
                }
            }
        }
        // Any message from the current player returns true, including codes that no branch
        // matches.
        return true;
    }

}
