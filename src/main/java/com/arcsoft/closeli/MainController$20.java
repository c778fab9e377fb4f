/*
 * Background task that fetches cameras through the repository with the controller's source filter
 * and syncs them. On the main thread it installs them, rebuilds groups and views, and marks the
 * controller loaded. When pendingAction is 1, it finds the camera named by the launching intent
 * and plays its event record, unless a forced update entry for that camera blocks it. A null list
 * shows the load error.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;

class MainController$20 extends AsyncTaskBase {
	final /* synthetic */ MainController this$0;

	MainController$20(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		return this.loadCameras((Void[]) params);
	}

	@Override
	protected void onPostExecute(final Object result) {
		this.applyCameras((List) result);
	}

	protected List<CameraInfo> loadCameras(final Void... params) {
		this.this$0.cameraRepo.fetchCameras(this.this$0.sourceFilter);
		final ArrayList<CameraInfo> cameras = this.this$0.cameraRepo.getCameras();
		MainController.syncCameraList(this.this$0, cameras);
		return cameras;
	}

	protected void applyCameras(final List<CameraInfo> list) {
		if (this.this$0.isDestroyed()) {
			return;
		}
		// Loading is hidden before the null check, so the indicator clears on both success and
		// failure.
		this.this$0.hideLoading();
		if (list != null) {
			MainController.setCameraList(this.this$0, list);
			this.this$0.updateGroups();
			MainController.refreshCameraView(this.this$0, true, false);
			this.this$0.loaded = true;
			MainController.updateGroupStatus(this.this$0, 0, 0);
			this.this$0.refreshUi();
			if (this.this$0.pendingAction == 1) {
				// pendingAction is reset to -1 first, so the launch action runs only once even if
				// no camera matches below.
				this.this$0.pendingAction = -1;
				final String stringExtra = this.this$0.activity.getIntent().getStringExtra("com.arcsoft.closeli.src");
				// -1 is the default when the intent carries no event start time.
				final long longExtra = this.this$0.activity.getIntent().getLongExtra("com.arcsoft.closeli.EventStartTime", -1L);
				CameraInfo cameraInfo = MainController.findCameraBySource(this.this$0, stringExtra);
				// For one product type, findHemuCamera is tried as a second lookup when the source
				// lookup finds nothing.
				if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
					cameraInfo = MainController.findHemuCamera(this.this$0, stringExtra);
				}
				if (cameraInfo != null && !this.this$0.launchHandled) {
					for (int i = 0; i < this.this$0.updateList.size(); ++i) {
						final MediaController mediaController = this.this$0.updateList.get(i);
						if (mediaController != null && mediaController.cameraId.equals(cameraInfo.getDeviceId()) && mediaController.updateType == 2) {
							final String appVersion = this.this$0.getAppVersion();
							if (this.this$0.checkVersion(appVersion, mediaController.version)) {
								// Returning here skips the event playback and also the tracking
								// call at the end.
								return;
							}
						}
					}
					MainController.playEventRecord(this.this$0, cameraInfo, longExtra);
				}
			}
		} else {
			this.this$0.showLoadError();
		}
		EventTracker.track(AnalyticsEvent.GetCameraList, EventStep.Step2);
	}
}
