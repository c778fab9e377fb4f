package com.arcsoft.closeli;

import android.widget.CompoundButton;

/** The HD toggle: unchecked asks the camera for HD ("On"), checked for SD ("Off"). */
class VideoQualityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;

    VideoQualityCheckListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button.isPressed()) {
            controller.requestVideoQuality(checked ? 0 : 1);
        }
    }
}
