/*
 * Click handler that feeds every tap into a MultiClickDetector kept on the controller. The
 * detector is built on the first click with 5, 5000 and the $69$1 callback, then reused, so its
 * count spans taps.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.MultiClickDetector;

class MediaPlayerController$69
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$69(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    if (this.controller.multiClickDetector == null)
      this.controller.multiClickDetector = new MultiClickDetector(5, 5000, new MediaPlayerController$69$1(this));
    this.controller.multiClickDetector.click();
  }
}
