/*
 * Receives client update check results and rebuilds updateList with one MediaController per camera
 * id, tagged 2 when the update is forced and 1 otherwise. The first entry's version is compared
 * with the app version. When checkVersion accepts it, the update details are broadcast, saved to
 * the GeneralInfo preferences and, for a forced update, shown in the update dialog. The row tap
 * handler and the launch handlers later read these entries.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.server.UpdateCallback;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.CheckClientRet;

class MainController$17$1 implements UpdateCallback {
	final /* synthetic */ MainController$17 this$1;
	final /* synthetic */ boolean val$forceUpdate;

	MainController$17$1(final MainController$17 this$1, final boolean val$forceUpdate) {
		this.this$1 = this$1;
		this.val$forceUpdate = val$forceUpdate;
	}

	@Override
	public void onResult(final CheckClientRet[] checkRets) {
		if (checkRets != null && checkRets.length != 0) {
			// The list is replaced only when results arrived; a null or empty result keeps the
			// previous entries.
			this.this$1.this$0.updateList.clear();
			// Result i is paired with camera id i purely by position.
			for (int i = 0; i < this.this$1.val$cameraIds.length; ++i) {
				final MediaController mediaController = new MediaController(this.this$1.this$0);
				mediaController.cameraId = this.this$1.val$cameraIds[i];
				mediaController.updateType = (this.val$forceUpdate ? 2 : 1);
				mediaController.version = checkRets[i].sVersion;
				mediaController.url = checkRets[i].sUrl;
				mediaController.urlType = checkRets[i].iUrlType;
				mediaController.checksum = checkRets[i].sChecksum;
				this.this$1.this$0.updateList.add(mediaController);
			}
			if (this.this$1.this$0.updateList.size() > 0) {
				// Only the first entry decides the broadcast and dialog, so its version, url, url
				// type and checksum all come from checkRets[0].
				final MediaController mediaController = this.this$1.this$0.updateList.get(0);
				final String appVersion = this.this$1.this$0.getAppVersion();
				if (this.this$1.this$0.checkVersion(appVersion, mediaController.version)) {
					final Intent intent = new Intent("com.arcsoft.closeli.ClientAvailable");
					intent.putExtra("com.arcsoft.closeli.ClientNewVersion", mediaController.version);
					intent.putExtra("com.arcsoft.closeli.ClientUrl", mediaController.url);
					intent.putExtra("com.arcsoft.closeli.ClientUrlType", mediaController.urlType);
					intent.putExtra("com.arcsoft.closeli.ForceUpdateApp", this.val$forceUpdate);
					intent.putExtra("com.arcsoft.closeli.ClientChecksum", mediaController.checksum);
					this.this$1.this$0.activity.sendBroadcast(intent);
					// Saves the version, url, checksum and url type under the same keys used as
					// the broadcast extras.
					SharedPrefs.open(this.this$1.this$0.activity, "GeneralInfo").put("com.arcsoft.closeli.ClientNewVersion", mediaController.version).put("com.arcsoft.closeli.ClientUrl", mediaController.url).put("com.arcsoft.closeli.ClientChecksum", mediaController.checksum)
					.put("com.arcsoft.closeli.ClientUrlType", mediaController.urlType).commit();
					if (this.val$forceUpdate) {
						NetworkUtils.showUpdateDialog(this.this$1.this$0.getActivity(), mediaController.version, mediaController.url, mediaController.urlType, mediaController.checksum, this.val$forceUpdate);
					}
				}
			}
		}
	}
}
