/*
 * Shows the talk tip with the talk error text, then queues message 31 on the activity's handler to
 * run five seconds later.
 */
package com.arcsoft.closeli;

class PublicCameraPlayerActivity$21$4 implements Runnable {
    final PublicCameraPlayerActivity$21 this$1;

    PublicCameraPlayerActivity$21$4(PublicCameraPlayerActivity$21 publicCameraPlayerActivity$21) {
        this.this$1 = publicCameraPlayerActivity$21;
    }

    @Override
    public void run() {
        this.this$1.this$0.showTalkTip(this.this$1.this$0.getResources().getString(R.string.audio_talk_error));
        // The delay is in milliseconds. A later talk click removes pending message 31 before it
        // shows its own start text.
        this.this$1.this$0.handler.sendEmptyMessageDelayed(31, 5000);
    }
}
