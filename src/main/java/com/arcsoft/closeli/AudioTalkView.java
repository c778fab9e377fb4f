package com.arcsoft.closeli;

import android.widget.TextView;

import com.arcsoft.closeli.utils.TimeUtils;

/** Shows the time a recording has run in the player's recording label. */
class AudioTalkView {
    final MediaPlayerController controller;
    final TextView label;

    AudioTalkView(MediaPlayerController controller, TextView label) {
        this.controller = controller;
        this.label = label;
    }

    void onElapsed(long millis) {
        label.setText(TimeUtils.formatDuration(millis, false));
    }
}
