/*
 * Shows the talk tip with the try-again text, then queues message 31 on the activity's handler to
 * run five seconds later.
 */
package com.arcsoft.closeli;

class PublicCameraPlayerActivity$21$3 implements Runnable {
    final PublicCameraPlayerActivity$21 this$1;

    PublicCameraPlayerActivity$21$3(PublicCameraPlayerActivity$21 publicCameraPlayerActivity$21) {
        this.this$1 = publicCameraPlayerActivity$21;
    }

    @Override
    public void run() {
        this.this$1.this$0.showTalkTip(this.this$1.this$0.getResources().getString(R.string.audio_talk_try_again));
        // The delay is 5000 ms. PublicCameraPlayerActivity$5 removes pending 31 messages when talk
        // starts, so this one can be cancelled.
        this.this$1.this$0.handler.sendEmptyMessageDelayed(31, 5000);
    }
}
