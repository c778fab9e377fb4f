/*
 * Posted when talk stops. It logs the processAudioTalkEvent flag, then clears it and re-enables
 * the talk button, undoing what $83$3 sets when talk starts.
 */
package com.arcsoft.closeli;

class MediaPlayerController$83$1
  implements Runnable
{
  final MediaPlayerController$83 callback;

  MediaPlayerController$83$1(MediaPlayerController$83 callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    Logger.info("MediaPlayerController", "wave FullRelayProxyCallback mProcessAudioTalkEvent " + this.callback.controller.processAudioTalkEvent);
    this.callback.controller.processAudioTalkEvent = false;
    this.callback.controller.setTalkButtonEnabled(true);
  }
}
