/*
 * SeekBar listener that maps bar progress linearly onto the timeline's scale range. It flags the
 * timeline as scaling while a touch drags the bar.
 */
package com.arcsoft.closeli;

import android.widget.SeekBar;

class MediaPlayerController$80
  implements SeekBar.OnSeekBarChangeListener
{
  final MediaPlayerController controller;

  MediaPlayerController$80(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Applied on every change, whether from the user or from setProgress in the zoom buttons. For
    // example, progress 50 of max 100 with a range of 1..11 gives 50*10/100+1 = 6.
    this.controller.timeline.setScaleFactor(progress * (this.controller.timeline.getMaxScaleFactor() - this.controller.timeline.getMinScaleFactor()) / seekBar.getMax() + this.controller.timeline.getMinScaleFactor());
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.controller.timeline.setIsScaling(true);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    this.controller.timeline.setIsScaling(false);
  }
}
