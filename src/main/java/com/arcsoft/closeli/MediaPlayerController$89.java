/*
 * Click handler that acts on the timeline's center time. With rotation enabled it plays from that
 * time; otherwise it seeks the timeline there.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$89
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$89(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    if (this.controller.rotationEnabled)
      MediaPlayerController.playFromTime(this.controller, this.controller.timeline.getCenterTime());
    else
      MediaPlayerController.seekTimelineTo(this.controller, this.controller.timeline.getCenterTime());
  }
}
