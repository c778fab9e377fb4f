/*
 * Background task that fetches cameras, by source filter for one product type and otherwise all of
 * them, and optionally narrows them to the saved group. On the main thread it installs the list
 * and flags cameras unknown to AccountStore as new. After refreshing views, groups and adapter, it
 * may start MainController$25$1$1 to load extra cameras.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.closeli.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

class MainController$25$1 extends AsyncTaskBase {
	final /* synthetic */ MainController$25 this$1;

	MainController$25$1(final MainController$25 this$1) {
		this.this$1 = this$1;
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
		if (AppConfig.productType == ProductType.HemuPro) {
			this.this$1.this$0.cameraRepo.fetchCameras(this.this$1.this$0.sourceFilter);
		} else {
			this.this$1.this$0.cameraRepo.fetchAllCameras();
		}
		final ArrayList<CameraInfo> cameras = this.this$1.this$0.cameraRepo.getCameras();
		List<CameraInfo> list;
		// A null or empty group filter result falls back to the full list; syncCameraList runs
		// only when filtering is off.
		if (AppConfig.groupFilterEnabled) {
			final SharedPrefs prefs = SharedPrefs.open(this.this$1.this$0.getActivity().getApplicationContext(), "GeneralInfo");
			list = this.this$1.this$0.filterByGroup(prefs.getString("GroupId", ""), cameras);
			if (list == null || list.size() <= 0) {
				list = cameras;
			}
		} else {
			MainController.syncCameraList(this.this$1.this$0, cameras);
			list = cameras;
		}
		return list;
	}

	protected void applyCameras(final List<CameraInfo> list) {
		// Nothing is applied if the controller was destroyed during the fetch.
		if (this.this$1.this$0.isDestroyed()) {
			return;
		}
		if (list != null) {
			MainController.setCameraList(this.this$1.this$0, list);
			final ArrayList<String> cameraIds = new ArrayList<String>();
			for (final CameraInfo cameraInfo : list) {
				cameraIds.add(cameraInfo.getDeviceId());
				// Each unknown device is marked new. When names are shown, each named one
				// overwrites LASTNNAME, so with three new named cameras the third name in list
				// order is what stays stored.
				if (!AccountStore.isKnown(cameraInfo.getDeviceId())) {
					cameraInfo.setNew(true);
					if (this.this$1.this$0.showNames && !TextUtils.isEmpty(cameraInfo.getName())) {
						final SharedPrefs prefs = SharedPrefs.open(this.this$1.this$0.activity, "GeneralInfo");
						prefs.put("com.arcsoft.closeli.LASTNNAME", cameraInfo.getName());
						prefs.commit();
					}
				}
			}
			MainController.refreshCameraView(this.this$1.this$0, true, false);
			this.this$1.this$0.updateGroups();
			MainController.updateGroupStatus(this.this$1.this$0, 0, 0);
			this.this$1.this$0.refreshUi();
			this.this$1.this$0.listAdapter.setCameras(this.this$1.this$0.cameraRepo.getCameras());
			// The extra camera load follows only for that product type and only when needsSync is
			// set, so extra cameras are applied after the main list.
			if (AppConfig.productType == ProductType.HemuPro && this.this$1.this$0.needsSync) {
				new MainController$25$1$1(this).execute(new Void[0]);
			}
		}
	}
}
