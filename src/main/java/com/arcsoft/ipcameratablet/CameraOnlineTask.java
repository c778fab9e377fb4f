/*
 * Applies a peer-online event on the timer handler. A known camera is marked online, prepared,
 * reported to the camera listener and redrawn. An unknown one triggers a list reload, but only
 * once the list has loaded, so events that arrive during the initial fetch are dropped.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.AppConfig;

class CameraOnlineTask implements Runnable {
	
	
	final CameraEventListener owner;
	final String cameraId;

	CameraOnlineTask(CameraEventListener owner, String cameraId) {
		this.owner = owner;
		this.cameraId = cameraId;
	}

	@Override
	public void run() {
		CameraInfo item = MainTabletPage.findCamera(owner.page, cameraId);
		if (item != null) {
			item.setOnline(true);

			// Preparation is skipped while CameraEventListener's delayed message 9 is still
			// pending, that is within 5000 ms of the last self-online event.
			if (!owner.page.timerHandler.hasMessages(9)){
				item.prepare(owner.page.activity);
			}

			if (owner.page.cameraListener != null) {
				owner.page.cameraListener.onCameraOnline(item, item.getPeerId());
			}

			owner.page.updateCameraViews();

			if(item.isUpdatingFirmware()){
			}

			if(item.isRestarting()){
				item.setStatusPending(false);
			}				

			if (owner.page.listLoaded) {
				Logger.debug("MainTabletPage", "process update message because camera is now online");
				owner.page.reloadCameraList();

				if(AppConfig.xmppEnabled){
					owner.page.refreshNotifications();
				}
			}
		} else if (owner.page.listLoaded) {
			Logger.debug("MainTabletPage", "process add message because camera is now online");
			owner.page.reloadCameraList();

			if(AppConfig.xmppEnabled){
				owner.page.refreshNotifications();
			}
		} else {
			Logger.debug("MainTabletPage", "camera online message is skipped, still getting camera list");
		}
	}

}
