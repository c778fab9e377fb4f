package com.arcsoft.closeli;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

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

    /** Talk starts: the microphone's loudness (0..100, each tenth of a second) feeds the level until it stops. */
    void start() {
        level.start();
        new Thread(new Runnable() {
            public void run() {
                AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 3200);
                short[] samples = new short[800];
                mic.startRecording();
                while (level.isTalking() && mic.read(samples, 0, samples.length) > 0) {
                    int peak = 0;
                    for (short sample : samples) peak = Math.max(peak, Math.abs(sample));
                    level.setLevel(peak * 100 / 32768);
                }
                mic.release();
            }
        }).start();
    }

    void stop() {
        level.stop();
    }

    void release() {
        level.stop();
        level.release();
    }
}
