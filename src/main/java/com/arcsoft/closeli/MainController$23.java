/*
 * Background task for the full camera load. It fetches every camera and optionally narrows them to
 * the saved group. On the main thread it logs camera counts, installs the list and refreshes
 * groups and views. It then handles a pending launch action and decides whether to open live
 * preview for a single camera or show camera setup. It also checks push status and may show an
 * expiry dialog. pendingAction, launchHandled, pendingCheck and updateList are shared with the
 * other load tasks and the tap handlers.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.EventLogger;
import com.arcsoft.closeli.utils.AsyncTaskBase;
import com.arcsoft.closeli.utils.CameraStats;
import com.arcsoft.closeli.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MainController$23 extends AsyncTaskBase {
	final /* synthetic */ MainController this$0;

	MainController$23(final MainController this$0) {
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
		this.this$0.cameraRepo.fetchAllCameras();
		final ArrayList<CameraInfo> cameras = this.this$0.cameraRepo.getCameras();
		List<CameraInfo> list;
		// With group filtering on, a null or empty filter result falls back to the whole list, so
		// the filter never leaves zero cameras. In that branch syncCameraList is not called.
		if (AppConfig.groupFilterEnabled) {
			final SharedPrefs prefs = SharedPrefs.open(this.this$0.getActivity().getApplicationContext(), "GeneralInfo");
			list = this.this$0.filterByGroup(prefs.getString("GroupId", ""), cameras);
			if (list == null || list.size() <= 0) {
				list = cameras;
			}
		} else {
			MainController.syncCameraList(this.this$0, cameras);
			list = cameras;
		}
		return list;
	}

	protected void applyCameras(final List<CameraInfo> list) {
		if (!this.this$0.isDestroyed()) {
			// An IllegalArgumentException from hiding the loading indicator is printed and
			// ignored, so the rest of the update still runs.
			try {
				this.this$0.hideLoading();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
			// autoOpen starts true and can only be cleared: by a null list, by local cameras when
			// that check is enabled, or by remote cameras while a session is active.
			boolean autoOpen = true;
			if (list != null) {
				final Map<String, String> map = new HashMap<String, String>();
				// Both branches log the camera count and per-camera stats; the product's analytics
				// name decides which logger is used.
				if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
					// The count comes from the repository's full list, not from the possibly
					// filtered list.
					map.put("number", this.this$0.cameraRepo.getCameras().size() + "");
					Analytics.logEvent("camera num in account", map);
					Analytics.logEvent("Start session after login : CRS", CameraStats.toParams(this.this$0.cameraRepo.getCameras()));
				} else {
					map.put("number", this.this$0.cameraRepo.getCameras().size() + "");
					EventLogger.logEvent("camera_num_in_account", map, this.this$0.cameraRepo.getCameraCount());
					final Map<String, String> sessionParams = CameraStats.toParams(this.this$0.cameraRepo.getCameras());
					EventLogger.logEvent("Start_session_after_login_CRS", sessionParams, sessionParams.size());
				}
				MainController.setCameraList(this.this$0, list);
				this.this$0.updateGroups();
				MainController.refreshCameraView(this.this$0, true, false);
				this.this$0.loaded = true;
				MainController.updateGroupStatus(this.this$0, 0, 0);
				this.this$0.refreshUi();
				if (this.this$0.pendingAction == 1) {
					// pendingAction is reset before the lookup, so the launch action runs at most
					// once.
					this.this$0.pendingAction = -1;
					final String stringExtra = this.this$0.activity.getIntent().getStringExtra("com.arcsoft.closeli.src");
					final long longExtra = this.this$0.activity.getIntent().getLongExtra("com.arcsoft.closeli.EventStartTime", -1L);
					CameraInfo cameraInfo = MainController.findCameraBySource(this.this$0, stringExtra);
					if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro) {
						cameraInfo = MainController.findHemuCamera(this.this$0, stringExtra);
					}
					if (cameraInfo != null && !this.this$0.launchHandled) {
						for (int i = 0; i < this.this$0.updateList.size(); ++i) {
							final MediaController mediaController = this.this$0.updateList.get(i);
							if (mediaController != null && mediaController.cameraId.equals(cameraInfo.getDeviceId()) && mediaController.updateType == 2) {
								final String appVersion = this.this$0.getAppVersion();
								if (this.this$0.checkVersion(appVersion, mediaController.version)) {
									// This return also skips the auto-open decision, the
									// pendingCheck reset, the push status check and the expiry
									// dialog below.
									return;
								}
							}
						}
						MainController.playEventRecord(this.this$0, cameraInfo, longExtra);
					}
				}
				if (AppConfig.checkLocalCameras) {
					autoOpen &= !this.this$0.hasLocalCameras();
				}
				if (SessionManager.isActive()) {
					autoOpen &= !this.this$0.hasRemoteCameras();
				}
			} else {
				this.this$0.showLoadError();
				autoOpen = false;
			}
			EventTracker.track(AnalyticsEvent.GetCameraList, EventStep.Step2);
			// Live preview opens directly only when exactly one item exists, autoOpen is still
			// true, the launch is unhandled and the product type is not the excluded one. For
			// example, two items, or one item with local cameras present, fall through to the
			// setup branch when autoShowSetup is on.
			if (this.this$0.pendingCheck) {
				if (!this.this$0.launchHandled && AppConfig.productType != ProductType.CloseliSMB && this.this$0.items.size() == 1 && autoOpen) {
					MainController.startLivePreview(this.this$0, this.this$0.items.get(0).info);
				} else if (AppConfig.autoShowSetup) {
					this.this$0.showCameraSetup();
				}
			}
			// pendingCheck is cleared after each completed load, so the auto-open decision is made
			// only on the first load after it is set.
			this.this$0.pendingCheck = false;
			MainController.checkPushStatus(this.this$0, this.this$0.activity, false);
			// The expiry reminder applies only to one product type and while RemindDvrExpired is
			// true, which MainController$24 can switch off.
			if (ProductType.Closeli == AppConfig.productType && SharedPrefs.open(this.this$0.activity, "GeneralInfo").getBoolean("RemindDvrExpired", true)) {
				final String buildExpiredMessage = MainController.buildExpiredMessage(this.this$0, list);
				// An empty message shows no dialog.
				if (buildExpiredMessage.length() > 0) {
					MainController.showExpiredDialog(this.this$0, buildExpiredMessage);
				}
			}
		}
	}
}
