/*
 * Background task that reloads the camera list from the content provider for the current account
 * and syncs it into the controller. On the main thread it installs the list and refreshes the UI
 * and camera view.
 */
package com.arcsoft.closeli;

import android.app.Activity;

import com.arcsoft.closeli.account.AccountInfo;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MainController$18 extends AsyncTaskBase {
	final /* synthetic */ MainController this$0;

	MainController$18(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	protected Object doInBackground(final Object[] params) {
		// doInBackground and onPostExecute only cast between Object and the typed loadCameras and
		// applyCameras.
		return this.loadCameras((Void[]) params);
	}

	@Override
	protected void onPostExecute(final Object result) {
		this.applyCameras((List) result);
	}

	protected List<CameraInfo> loadCameras(final Void... params) {
		List<CameraInfo> syncCameraList;
		try {
			final Activity activity = this.this$0.getActivity();
			final ArrayList<CameraInfo> cameras = this.this$0.cameraRepo.loadFromProvider(activity.getContentResolver(), AccountInfo.getAccountId(activity));
			// Copying into an array and wrapping it with Arrays.asList gives a fixed-size list, so
			// later add or remove calls on it throw UnsupportedOperationException.
			final CameraInfo[] array = new CameraInfo[cameras.size()];
			cameras.toArray(array);
			syncCameraList = Arrays.asList(array);
			MainController.syncCameraList(this.this$0, syncCameraList);
		} catch (final Exception ex) {
			Logger.error("MainPhonePage", String.format("reload camera list failed: %s", ex.getMessage()));
			syncCameraList = null;
		}
		return syncCameraList;
	}

	protected void applyCameras(final List<CameraInfo> list) {
		if (list != null) {
			MainController.setCameraList(this.this$0, list);
			this.this$0.refreshUi();
			MainController.refreshCameraView(this.this$0, true, false);
		}
	}
}
