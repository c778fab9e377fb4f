/*
 * Handles a tap on an alert row. It removes that alert and updates notifications. It clears the
 * camera's motion or sound alert flag once no alert of the same type remains for that camera, then
 * opens live preview.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.CameraInfo;

class MainController$13 implements AdapterView.OnItemClickListener {
	final /* synthetic */ MainController this$0;

	MainController$13(final MainController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final CameraItem cameraListItem = (CameraItem)view.getTag();
		final CameraInfo cameraInfo = cameraListItem.info;
		final MotionSettingsFragment fragment = this.this$0.alerts.get(position);
		// The type is read before removal because the entry leaves alerts right after.
		final int source = fragment.type;
		this.this$0.alerts.remove(position);
		this.this$0.updateNotifications();
		if (cameraInfo != null) {
			boolean bFound = false;
			// Scans the remaining alerts for one with the same source id and type; if any is
			// found, the camera's flag stays set.
			for (int i = 0, size = this.this$0.alerts.size(); i < size; ++i) {
				final MotionSettingsFragment alert = this.this$0.alerts.get(i);
				if (alert != null && alert.srcId.equals(cameraInfo.getSrcId()) && alert.type == source) {
					bFound = true;
					break;
				}
			}
			if (!bFound) {
				// Type 0 clears the motion flag and type 1 the sound flag; any other type leaves
				// both flags and the UI unchanged.
				if (source == 0) {
					cameraInfo.setMotionAlert(false);
					this.this$0.refreshUi();
				} else if (source == 1) {
					cameraInfo.setSoundAlert(false);
					this.this$0.refreshUi();
				}
			}
			MainController.startLivePreview(this.this$0, cameraInfo);
		}
	}
}
