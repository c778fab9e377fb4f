/*
 * Forwards playback completion from the device's current player to every registered device
 * listener. Callbacks from any other player instance are ignored, as is any completion that
 * arrives before the prepared flag is set.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnCompletionListener;

class CameraDevice$1 implements OnCompletionListener {
	final CameraDevice device;

	CameraDevice$1(CameraDevice device) {
		this.device = device;
	}

	@Override
	public void onCompletion(ArcMediaPlayer player) {
		if (player != device.mp)
			return;

		Logger.debug("AMMFVideoPlayer", "OnCompletionListener");
		if (device.mp != null && device.prepared) {
			for (DeviceEventListener listener : device.listeners)
				listener.onCompletion(device);
		}
	}

}
