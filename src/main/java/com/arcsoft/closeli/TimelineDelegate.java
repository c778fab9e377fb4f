package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.widget.Timeline;

/**
 * Where the user dragged the timeline to: to now goes back to live, to an earlier time plays the
 * recordings from there.
 */
class TimelineDelegate implements Timeline.Listener {
    final MediaPlayerController controller;
    final View rootView;

    TimelineDelegate(MediaPlayerController controller, View rootView) {
        this.controller = controller;
        this.rootView = rootView;
    }

    @Override
    public void onTimeSelected(long time) {
        if (controller.timeline.isManagerMode()) {
            return;
        }
        if (time >= controller.timeline.getCameraTime() - 1000L) {
            rootView.findViewById(R.id.goto_live).performClick();
        } else {
            controller.updateRecordAt(time);
        }
    }
}
