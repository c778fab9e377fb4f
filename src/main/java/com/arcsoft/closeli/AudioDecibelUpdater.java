/*
 * Pushes the current talk level's decibel value to one of two meters. It does nothing unless audio
 * talk is active and a level is available.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.audio.AudioLevel;

class AudioDecibelUpdater implements Runnable {

    AudioDecibelUpdater(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.isAudioTalkActive()) {
            AudioLevel level = controller.getTalkLevel();
            if (level != null) {
                Logger.debug("MediaPlayerController", "wave decibel form audio talk : " + level.getDecibel());
                // The panel view gets the value while the talk panel shows; otherwise the talk
                // circle gets it.
                if (controller.showsTalkPanel()) {
                    controller.audioTalkView.setDecile(level.getDecibel());
                } else {
                    controller.talkCircle.setDecibel(level.getDecibel());
                }
            }
        }
    }

    final MediaPlayerController controller;
}
