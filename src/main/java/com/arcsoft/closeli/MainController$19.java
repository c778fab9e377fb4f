/*
 * Background task that loads cameras from the local database for the current list source and syncs
 * them into the controller. On the main thread it installs the list, prepares every camera item,
 * resets group status, and refreshes the adapter and UI.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.List;

class MainController$19 extends AsyncTaskBase {
	final /* synthetic */ MainController this$0;

	MainController$19(final MainController this$0) {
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
		final List<CameraInfo> cameras = this.this$0.cameraRepo.loadFromDb(this.this$0.activity, this.this$0.listSource);
		MainController.syncCameraList(this.this$0, cameras);
		return cameras;
	}

	protected void applyCameras(final List<CameraInfo> list) {
		// Returns early when the controller was destroyed while the load ran.
		if (this.this$0.isDestroyed()) {
			return;
		}
		if (list != null) {
			MainController.setCameraList(this.this$0, list);
			this.updateCameraItems();
			MainController.updateGroupStatus(this.this$0, 0, 0);
			if (this.this$0.groupAdapter != null) {
				this.this$0.groupAdapter.notifyChanged();
			}
			if (this.this$0.groupAdapter != null) {
				this.this$0.groupAdapter.notifyChanged();
			}
			this.this$0.refreshUi();
		}
		// showSmbScreen runs whenever the configured product type matches, whether or not a list
		// was loaded.
		if (AppConfig.productType == ProductType.CloseliSMB) {
			this.this$0.showSmbScreen();
		}
		Logger.info("MainPhonePage", "end GetCameraList from local DB");
	}

	private void updateCameraItems() {
		// items may be null; otherwise each item's info is prepared with the activity.
		if (this.this$0.items != null) {
			for (final CameraItem cameraListItem : this.this$0.items) {
				cameraListItem.info.prepare(this.this$0.activity);
			}
		}
	}
}
