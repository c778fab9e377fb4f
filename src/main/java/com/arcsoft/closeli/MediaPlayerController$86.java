/*
 * Click handler that toggles the player controls through the controller's toggleControls.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$86
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$86(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.toggleControls();
  }
}
