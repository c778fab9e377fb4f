/*
 * Decides from the compatibility result whether a client update is forced, then starts the client
 * update check with that flag. It stops early when the controller is destroyed, the result is
 * null, failFlag is nonzero, or clientNewest is 2.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.server.CompatibilityCallback;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.esd.CheckCameraInfo;
import com.arcsoft.esd.CheckCompatibilityRet;

class MainController$17 implements CompatibilityCallback {
	final /* synthetic */ MainController this$0;
	final /* synthetic */ String[] val$cameraIds;
	final /* synthetic */ String val$accountId;

	MainController$17(final MainController this$0, final String[] val$cameraIds, final String val$accountId) {
		this.this$0 = this$0;
		this.val$cameraIds = val$cameraIds;
		this.val$accountId = val$accountId;
	}

	@Override
	public void onResult(final CheckCompatibilityRet checkCompatibilityRet) {
		if (this.this$0.isDestroyed() || checkCompatibilityRet == null || checkCompatibilityRet.failFlag != 0) {
			return;
		}
		if (checkCompatibilityRet.clientNewest == 2) {
			return;
		}
		// forced when the client is outdated or any camera reports type 0
		boolean forceUpdate = checkCompatibilityRet.clientNewest == 0;
		if (!forceUpdate) {
			// Current cameras are scanned first. The loop breaks at the first type 0 camera,
			// because the flag can only go from false to true.
			for (final CheckCameraInfo checkCameraInfo : checkCompatibilityRet.currentCameras) {
				forceUpdate |= (checkCameraInfo.iType == 0);
				if (forceUpdate) {
					break;
				}
			}
		}
		// newestCameras is checked only when neither the client value nor the current cameras
		// forced the update.
		if (!forceUpdate) {
			final CheckCameraInfo[] newestCameras = checkCompatibilityRet.newestCameras;
			for (int count = newestCameras.length, index = 0; index < count;
				++index) {
				final CheckCameraInfo checkCameraInfo = newestCameras[index];
				forceUpdate |= (checkCameraInfo.iType == 0);
				if (forceUpdate) {
					break;
				}
			}
		}
		// The flag travels to MainController$17$1, which tags every entry as updateType 2 when it
		// is true.
		NetworkUtils.checkClientUpdate(this.val$cameraIds, this.val$accountId, new MainController$17$1(this, forceUpdate));
	}
}
