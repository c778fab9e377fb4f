package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.SharedPrefs;

/** The mute toggle of the live view: mutes or unmutes the stream and keeps the choice (LivePreviewMute). */
class LivePreviewMuteListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;
    final SharedPrefs prefs;

    LivePreviewMuteListener(MediaPlayerController controller, SharedPrefs prefs) {
        this.controller = controller;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean muted) {
        prefs.put("LivePreviewMute", muted).commit();
        DeviceBase device = controller.getDevice();
        if (device != null) {
            device.setVolume(muted ? 0f : 1f);
        }
    }
}
