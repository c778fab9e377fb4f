package com.arcsoft.closeli.fragment;

import com.arcsoft.closeli.data.Camera;

public class CameraItem {
	CameraItemViewHolder holder;

    final CameraGridAdapter owner;
    Camera camera;

	CameraItem(CameraGridAdapter owner, Camera camera) {
		this.owner = owner;
		this.camera = camera;
	}

	/**
	 * True only when a view holder exists and the camera is both connected and on.
	 */
	public boolean isDisplayable() {
		return holder != null && camera.isConnected() && camera.isOn();
	}
}
