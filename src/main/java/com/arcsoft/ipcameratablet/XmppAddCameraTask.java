/*
 * Handles an XMPP add-camera event on the timer handler. An unknown id triggers a full camera list
 * reload, while an id that lookupCamera already finds goes to handleDuplicateCamera instead.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.Logger;

class XmppAddCameraTask implements Runnable {
	
	
	final CameraEventListener owner;
	final String cameraId;

	XmppAddCameraTask(CameraEventListener owner, String cameraId) {
		this.owner = owner;
		this.cameraId = cameraId;
	}

	@Override
	public void run() {
		if (MainTabletPage.lookupCamera(owner.page, cameraId) == null) {
			Logger.debug("MainTabletPage", "process add message sent by xmpp");
			owner.page.reloadCameraList();
		} else {
			owner.page.handleDuplicateCamera();
			Logger.debug("MainTabletPage", "received add message sent by xmpp, but camera already exist.");
		}
	}

}
