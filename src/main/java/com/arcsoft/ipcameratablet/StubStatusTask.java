package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.xmpp.XmppCameraMessage;

/**
 * A camera's cloud-recording stub status (command 1813) as the camera pushed it, shown in its cell.
 */
class StubStatusTask implements Runnable {
    final CameraEventListener owner;
    final XmppCameraMessage message;
    final int stubStatus;

    StubStatusTask(CameraEventListener owner, XmppCameraMessage message, int stubStatus) {
        this.owner = owner;
        this.message = message;
        this.stubStatus = stubStatus;
    }

    @Override
    public void run() {
        MainTabletPage.updateCameraStubStatus(owner.page, message.getSrc(), stubStatus);
    }
}
