/*
 * Handles a tap on a camera row in the expandable list and decides, from the camera's availability
 * and update state, whether live preview may open. Unavailable cameras go to openCamera. A camera
 * that is updating status, forced to update, downloading or installing only gets a log line. A
 * camera with an optional update is first checked against updateList for a matching forced entry.
 * The listener reports every child click as consumed.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.ExpandableListView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.server.NetworkUtils;

class MainController$12 implements ExpandableListView.OnChildClickListener {
	final /* synthetic */ MainController this$0;

	MainController$12(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
		final CameraItem item = this.this$0.groupAdapter.getItem(groupPosition, childPosition);
		if (item != null) {
			final CameraInfo cameraInfo = item.info;
			if (!cameraInfo.isAvailable()) {
				MainController.openCamera(this.this$0, cameraInfo);
			} else if (cameraInfo.isUpdatingStatus()) {
				Logger.info("MainPhonePage", "can not enter live preview, updating status");
			} else if (!cameraInfo.hasUpdate()) {
				MainController.startLivePreview(this.this$0, cameraInfo);
			} else if (cameraInfo.isForceUpdate()) {
				// Under a forced update, an upgrade starts only when canUpgrade allows it, and
				// preview is refused either way.
				if (cameraInfo.canUpgrade()) {
					MainController.updateCameraStatus(this.this$0, cameraInfo, false);
				}
				Logger.info("MainPhonePage", "can not enter live preview, force update");
			} else if (!cameraInfo.isDownloading() && !cameraInfo.isInstalling()) {
				for (int i = 0; i < this.this$0.updateList.size(); ++i) {
					final MediaController mediaController = this.this$0.updateList.get(i);
					// Only an entry for this device with updateType 2, which MainController$17$1
					// sets for forced updates, can stop the preview. It does so by showing the
					// update dialog when checkVersion accepts the entry's version.
					if (mediaController != null && mediaController.cameraId.equals(cameraInfo.getDeviceId()) && mediaController.updateType == 2) {
						final String appVersion = this.this$0.getAppVersion();
						if (this.this$0.checkVersion(appVersion, mediaController.version)) {
							NetworkUtils.showUpdateDialog(this.this$0.getActivity(), mediaController.version, mediaController.url, mediaController.urlType, mediaController.checksum, true);
							return true;
						}
					}
				}
				MainController.startLivePreview(this.this$0, cameraInfo);
			} else {
				Logger.info("MainPhonePage", String.format("can not enter live preview, downloading=[%s],  installing=[%s]", cameraInfo.isDownloading(), cameraInfo.isInstalling()));
			}
		}
		return true;
	}
}
