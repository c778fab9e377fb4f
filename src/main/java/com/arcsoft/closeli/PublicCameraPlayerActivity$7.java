/*
 * Handles press-and-hold for talk. A press logs an analytics event, updates the hint and decibel
 * display and schedules talk start. A release restores the hint and sends talk stop at once.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;
import com.arcsoft.closeli.widget.TouchHoldListener;

class PublicCameraPlayerActivity$7 implements TouchHoldListener {
    final PublicCameraPlayerActivity this$0;

    PublicCameraPlayerActivity$7(PublicCameraPlayerActivity publicCameraPlayerActivity) {
        this.this$0 = publicCameraPlayerActivity;
    }

    @Override
    public void onPressStart() {
        // The event logger is chosen by the product type's analytics name, and the two loggers
        // receive differently spelled event names.
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            Analytics.logEvent("2-way talk tap start");
        } else {
            EventLogger.logEvent("2_way_talk_tap_start");
        }
        this.this$0.talkHintText.setText(R.string.audio_talk_release_stop);
        this.this$0.talkHintText.setTextColor(this.this$0.getResources().getColor(R.color.clr_bule_1));
        this.this$0.decibelView.setDecibel(0);
        // Pending 21 and 22 messages are both cleared, so only the most recent press or release
        // takes effect.
        this.this$0.handler.removeMessages(21);
        this.this$0.handler.removeMessages(22);
        // Start is delayed 200 ms. A tap released after 150 ms removes message 21 before it runs,
        // so talk never starts and only stop is sent.
        this.this$0.handler.sendEmptyMessageDelayed(21, 200);
    }

    @Override
    public void onPressEnd() {
        this.this$0.talkHintText.setText(R.string.audio_talk_hold_talk);
        this.this$0.talkHintText.setTextColor(this.this$0.getResources().getColor(R.color.videoEdit_color_gray));
        this.this$0.decibelView.setDecibel(0);
        this.this$0.handler.removeMessages(21);
        this.this$0.handler.removeMessages(22);
        // Stop is sent with no delay, after both pending messages have been cleared.
        this.this$0.handler.sendEmptyMessage(22);
    }
}
