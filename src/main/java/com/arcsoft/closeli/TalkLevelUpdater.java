package com.arcsoft.closeli;

/** Shows the talk session's microphone level in the talk view. */
class TalkLevelUpdater {
    final MediaPlayerController controller;

    TalkLevelUpdater(MediaPlayerController controller) {
        this.controller = controller;
    }

    void update(final int level) {
        controller.handler.post(new Runnable() {
            public void run() {
                if (controller.playerViewport != null) controller.playerViewport.setDecibel(level);
            }
        });
    }
}
