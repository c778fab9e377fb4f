/*
 * Runs on the page's timer handler for DVR expiry or upgrade events. It reloads the camera list
 * only when findCamera does not already know the reported id, and otherwise just logs.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.Logger;

class AddCameraTask implements Runnable {
	
	
	final CameraEventListener owner;
	final String cameraId;

	AddCameraTask(CameraEventListener owner, String cameraId) {
		this.owner = owner;
		this.cameraId = cameraId;
	}

	@Override
	public void run() {
		if (MainTabletPage.findCamera(owner.page, cameraId) == null) {
			Logger.debug("MainTabletPage", "process add message sent by xmpp");
			owner.page.reloadCameraList();
		} else {
			Logger.debug("MainTabletPage", "received add message sent by xmpp, but camera already exist.");
		}
	}

}
