/*
 * Background task that fetches the repository's extra cameras. On the main thread it installs them
 * as the camera list and refreshes groups and UI, or shows the load error when the list is null.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.List;

class MainController$21 extends AsyncTaskBase {
	final /* synthetic */ MainController this$0;

	MainController$21(final MainController this$0) {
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
		this.this$0.cameraRepo.fetchExtraCameras();
		return this.this$0.cameraRepo.getExtraCameras();
	}

	protected void applyCameras(final List<CameraInfo> list) {
		if (this.this$0.isDestroyed()) {
			return;
		}
		// Nothing runs if the controller was destroyed; otherwise loading is hidden before the
		// result check, so both outcomes clear it.
		this.this$0.hideLoading();
		if (list != null) {
			MainController.setCameraList(this.this$0, list);
			MainController.refreshGroups(this.this$0, 0, 0);
			this.this$0.refreshUi();
		} else {
			this.this$0.showLoadError();
		}
		// The list-load tracking step is recorded for success and failure alike.
		EventTracker.track(AnalyticsEvent.GetCameraList, EventStep.Step2);
	}
}
