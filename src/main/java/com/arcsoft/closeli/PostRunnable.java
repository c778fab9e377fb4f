package com.arcsoft.closeli;

/** Shows that talk is being started while the camera is asked. */
class PostRunnable implements Runnable {
    final MediaPlayerController controller;

    PostRunnable(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.showAudioTalkMessage(controller.activity.getString(R.string.audio_talk_start));
    }
}
