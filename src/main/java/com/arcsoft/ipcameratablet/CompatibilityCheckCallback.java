/*
 * Receives the server's compatibility result. Unless the page is finishing or the check failed, it
 * decides whether an app update is forced and starts the client version check with that flag.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.esd.CheckCameraInfo;
import com.arcsoft.esd.CheckCompatibilityRet;
import com.arcsoft.closeli.server.CompatibilityCallback;
import com.arcsoft.closeli.server.NetworkUtils;

class CompatibilityCheckCallback implements CompatibilityCallback {
	
	
	
	final MainTabletPage owner;
	final String[] srcIds;
	final String accountId;

	CompatibilityCheckCallback(MainTabletPage owner, String[] srcIds, String accountId) {
		this.owner = owner;
		this.srcIds = srcIds;
		this.accountId = accountId;
	}

	@Override
	public void onResult(CheckCompatibilityRet ccr) {
		if (owner.isFinishing()) return;
		
		if (ccr != null && ccr.failFlag == 0 && ccr.clientNewest!=2){
			
			// An update is forced when clientNewest is 0 or any current or newest camera has iType
			// 0. For example, clientNewest 1 with one current camera of iType 0 forces it, and the
			// second loop is skipped.
			boolean forceUpdateApp = (ccr.clientNewest == 0);
			
			if (!forceUpdateApp) {
				for (CheckCameraInfo info : ccr.currentCameras) {
					forceUpdateApp |= (info.iType == 0);
					if (forceUpdateApp) break;
				}
			}
			
			if (!forceUpdateApp) {
				for (CheckCameraInfo info : ccr.newestCameras) {
					forceUpdateApp |= (info.iType == 0);
					if (forceUpdateApp) break;
				}
			}
			
			NetworkUtils.checkClientUpdate(srcIds, accountId, new ClientVersionCheckCallback(this, forceUpdateApp));
		}
	}

}
