/*
 * Press-and-hold callbacks for the talk button. Press start logs an analytics event, switches the
 * prompt text and color, resets the talk circle to 0 and queues handler message 21 after 200 ms.
 * Press end restores the prompt and circle and sends message 22 at once. Both first cancel any
 * pending 21 and 22, so only the latest press state has a queued message.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;
import com.arcsoft.closeli.widget.TouchHoldListener;

class AudioTalkTouchCallback implements TouchHoldListener {

    AudioTalkTouchCallback(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPressStart() {
        // Holds View.VISIBLE (0). The numbers passed to setVisibility below are View constants: 8
        // is GONE and 4 is INVISIBLE.
        int visible = 0;
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            Analytics.logEvent("2-way talk tap start");
        } else {
            EventLogger.logEvent("2_way_talk_tap_start");
        }
        controller.audioTalkPromptText.setText(controller.isAudioTalkView() ? R.string.audio_talk_tap_stop : R.string.audio_talk_release_stop);
        controller.audioTalkPromptText.setTextColor(controller.activity.getResources().getColor(controller.isAudioTalkView() ? R.color.closeli_bg : R.color.clr_bule_1));
        controller.talkCircle.setDecibel(0L);
        controller.handler.removeMessages(21);
        controller.handler.removeMessages(22);
        controller.handler.sendEmptyMessageDelayed(21, 200L);
        // isTalkPressed is true only between press start and press end.
        controller.isTalkPressed = true;
        if (controller.isAudioTalkView()) {
            // In talk-view mode only, the portrait tip shows when not landscape and the landscape
            // tip shows when landscape. startWatchdog then runs on each press start.
            controller.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(controller.isLandscape ? 8 : 0);
            controller.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(!controller.isLandscape ? 8 : visible);
            controller.startWatchdog();
        }
    }

    @Override
    public void onPressEnd() {
        controller.audioTalkPromptText.setText(controller.isAudioTalkView() ? R.string.audio_talk_tap_start : R.string.audio_talk_hold_talk);
        controller.audioTalkPromptText.setTextColor(controller.activity.getResources().getColor(controller.isAudioTalkView() ? R.color.closeli_bg : R.color.videoEdit_color_gray));
        controller.talkCircle.setDecibel(0L);
        controller.handler.removeMessages(21);
        controller.handler.removeMessages(22);
        controller.handler.sendEmptyMessage(22);
        controller.isTalkPressed = false;
        if (controller.isAudioTalkView()) {
            controller.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(8);
            // On release, the landscape tip becomes INVISIBLE in landscape, so it keeps its space,
            // and GONE in portrait.
            controller.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(controller.isLandscape ? 4 : 8);
        }
    }

    final MediaPlayerController controller;
}
