/*
 * Click handler that leaves playback through the controller's exitPlayback and keeps no state.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$90
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$90(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.exitPlayback();
  }
}
