/*
 * Click handler that toggles the controller's timeline and keeps no state of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$81
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$81(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.toggleTimeline();
  }
}
