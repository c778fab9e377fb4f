package com.arcsoft.closeli;

import android.view.View;

/** Closes the talk panel and ends talk, on the camera too. */
class AudioTalkCloseClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    AudioTalkCloseClickListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.endAudioTalk();
        controller.stopTalkSession(false);
    }
}
