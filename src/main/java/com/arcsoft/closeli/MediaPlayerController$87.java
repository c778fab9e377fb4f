/*
 * Click handler that toggles the player controls through the controller's toggleControls.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$87
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$87(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.toggleControls();
  }
}
