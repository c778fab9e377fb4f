/*
 * Callback that the detector created in $69 fires. It asks the controller's callback sink to show
 * hidden info, and does nothing when no sink is set.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.MultiClickListener;

class MediaPlayerController$69$1
  implements MultiClickListener
{
  final MediaPlayerController$69 clickListener;

  MediaPlayerController$69$1(MediaPlayerController$69 clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public void onMultiClick()
  {
    if (this.clickListener.controller.callbackSink != null)
      this.clickListener.controller.callbackSink.showHiddenInfo();
  }
}
