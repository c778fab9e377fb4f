/*
 * Records new video dimensions from the device's current player and notifies listeners. The
 * device's record hook runs only when a non-negative size differs from the last one stored in
 * width and height.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnVideoSizeChangedListener;

class CameraDevice$7 implements OnVideoSizeChangedListener {
	final CameraDevice device;

	CameraDevice$7(CameraDevice device) {
		this.device = device;
	}

	@Override
	public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
		Logger.debug("", "onVideoSizeChanged  width=" + width + ", height="
				+ height);
		if (mp != device.mp)
			return;
		// videoSize is written and listeners are notified before the negative check, so listeners
		// can see negative dimensions that never reach width and height.
		device.videoSize[0] = width;
		device.videoSize[1] = height;
		for (DeviceEventListener listener : device.listeners)
			listener.onVideoSizeChanged(device);

		Logger.debug(
				"AMMFVideoPlayer",
				String.format("videoSizeListener pre: %sx%s",
						device.width, device.height));

		if (width < 0 || height < 0) {
			return;
		}
		Logger.debug("AMMFVideoPlayer",
				String.format("videoSizeListener now: %sx%s", width, height));
		// For example, two reports of 1280x720 in a row call onRecordListener once, and a later
		// 640x360 calls it again.
		if (device.width != width
				|| device.height != height) {
			device.width = width;
			device.height = height;
			Logger.debug("AMMFVideoPlayer", "OnVideoSizeChangedListener()<===== ["
					+ width + " x " + height + "]");
			device.onRecordListener(mp);
			Logger.debug("AMMFVideoPlayer", "OnVideoSizeChangedListener()=====> ["
					+ width + " x " + height + "]");
		}
		
	}

}
