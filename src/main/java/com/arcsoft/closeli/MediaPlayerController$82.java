/*
 * Click handler that leaves playback through the controller's exitPlayback and keeps no state.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$82
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$82(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.exitPlayback();
  }
}
