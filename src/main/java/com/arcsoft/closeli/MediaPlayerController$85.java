/*
 * Click handler that asks the controller to take a screenshot and keeps no state.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$85
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$85(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.takeScreenshot();
  }
}
