/*
 * Pairs a camera's data with its owning grid adapter and optional view holder; it is displayable
 * only when it has a holder and the camera is online and switched on.
 */
package com.arcsoft.closeli.fragment;

import com.arcsoft.closeli.data.CameraInfo;

public class CameraItem {
	CameraItemViewHolder holder;

    final CameraGridAdapter owner;
    CameraInfo camera;

	CameraItem(CameraGridAdapter owner, CameraInfo camera) {
		this.owner = owner;
		this.camera = camera;
	}

	public boolean isDisplayable() {
		return holder != null && camera.isOnline() && camera.isOn();
	}
}
