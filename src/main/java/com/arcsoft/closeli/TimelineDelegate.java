package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.widget.Timeline;

/**
 * Where the user dragged the timeline to: to now goes back to live, to an earlier time plays the
 * recordings from there (in manager mode playback pauses and the range selector comes up). While dragging, the
 * recording under the line shows its thumbnail.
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
            controller.loadingView.setVisibility(View.GONE);
            controller.stopPlaying(); // the picture holds at the time, which Set from / Set to take
            controller.setSelectorVisible(true);
            return;
        }
        if (time >= controller.timeline.getCameraTime() - 1000L) {
            rootView.findViewById(R.id.goto_live).performClick();
        } else {
            controller.updateRecordAt(time);
        }
    }

    @Override
    public void onTimeMoved(long time) {
        controller.showThumbnailAt(time);
    }
}
