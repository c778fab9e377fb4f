package com.arcsoft.closeli;

import com.arcsoft.closeli.audio.AudioLevel;

/**
 * Two-way talk by software (no talk command to the camera): holds the microphone's level meter
 * while talk runs.
 */
class AudioTalkController {
    private final AudioLevel level = new AudioLevel();

    AudioLevel getLevel() {
        return level;
    }

    void release() {
        level.stop();
        level.release();
    }
}
