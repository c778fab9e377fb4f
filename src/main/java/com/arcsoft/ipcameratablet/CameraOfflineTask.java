/*
 * Marks a disconnected camera offline on the timer handler and redraws the camera views. It then
 * completes with false any CameraTask the page had stored in offlineTasks for that id.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.task.CameraTask;

class CameraOfflineTask implements Runnable {
	
	
	final CameraEventListener owner;
	final String cameraId;

	CameraOfflineTask(CameraEventListener owner, String cameraId) {
		this.owner = owner;
		this.cameraId = cameraId;
	}

	@Override
	public void run() {
		CameraInfo item = MainTabletPage.findCamera(owner.page, cameraId);
		if (item != null) {
			item.setOnline(false);
			owner.page.updateCameraViews();
			CameraTask task = owner.page.offlineTasks.remove(cameraId);
			if (task != null) {
				task.complete(false);
			}
		}
	}
	
}
