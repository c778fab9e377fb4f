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
                if (controller.talkCircle != null) controller.talkCircle.setDecibel(level);
            }
        });
    }
}
