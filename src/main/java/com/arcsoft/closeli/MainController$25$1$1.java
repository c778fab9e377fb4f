/*
 * Background task that fetches the repository's extra cameras. Unless the controller is destroyed,
 * it installs them through setCameraListFromDb, refreshes groups, hands them to the list adapter
 * and refreshes the UI. MainController$25$1 starts it after applying the main list.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.List;

class MainController$25$1$1 extends AsyncTaskBase {
	final /* synthetic */ MainController$25$1 this$2;

	MainController$25$1$1(final MainController$25$1 this$2) {
		this.this$2 = this$2;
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
		this.this$2.this$1.this$0.cameraRepo.fetchExtraCameras();
		return this.this$2.this$1.this$0.cameraRepo.getExtraCameras();
	}

	protected void applyCameras(final List<CameraInfo> list) {
		if (this.this$2.this$1.this$0.isDestroyed()) {
			return;
		}
		// A null result leaves the current list and adapter as they are.
		if (list != null) {
			MainController.setCameraListFromDb(this.this$2.this$1.this$0, list);
			MainController.refreshGroups(this.this$2.this$1.this$0, 0, 0);
			// The adapter receives the repository's extra list again, not the list passed in.
			this.this$2.this$1.this$0.listAdapter.setExtraCameras(this.this$2.this$1.this$0.cameraRepo.getExtraCameras());
			this.this$2.this$1.this$0.refreshUi();
		}
	}
}
