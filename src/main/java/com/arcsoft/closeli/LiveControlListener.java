package com.arcsoft.closeli;

import com.arcsoft.closeli.ui.LiveControl;

/**
 * When the live view stops (camera offline or off) or goes again, the controller sets its
 * controls for it; going again, the host goes back to the live picture.
 */
class LiveControlListener implements LiveControl.Listener {
    final MediaPlayerController controller;

    LiveControlListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onLiveStateChanged(boolean stopped) {
        controller.updateControlsState();
        showTurnOn();
        if (!stopped && controller.callbackSink != null) {
            controller.callbackSink.onBackToLive(controller.cameraInfo.getDeviceId());
        }
    }

    /** A camera that is online but turned off offers its "turn on" switch (showTurnOnPanel). */
    void showTurnOn() {
        if (controller.cameraInfo.isOnline() && !controller.cameraInfo.isOn()) {
            controller.showTurnOnPanel();
        } else {
            controller.hideTurnOnPanel();
        }
    }
}
