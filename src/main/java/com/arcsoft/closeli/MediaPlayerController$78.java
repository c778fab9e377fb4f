/*
 * Zoom-in button handler that raises the timeline scale by one fifth of the volumeBar range. It
 * then sets the bar to match the scale the timeline reports back. Setting the bar also fires the
 * $80 listener with that progress.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;

class MediaPlayerController$78
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$78(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    if (AppConfig.productType.getAnalyticsName().equals("Flurry"))
      Analytics.logEvent("tap on timeline zoomin");
    else
      EventLogger.logEvent("tap_on_timeline_zoomin");
    // Progress plus max/5 maps linearly onto the scale range. For example, with max 100, progress
    // 40 and a range of 1..11: (40+20)*10/100+1 = 7.
    double scale = (this.controller.volumeBar.getProgress() + this.controller.volumeBar.getMax() / 5) * (this.controller.timeline.getMaxScaleFactor() - this.controller.timeline.getMinScaleFactor()) / this.controller.volumeBar.getMax() + this.controller.timeline.getMinScaleFactor();
    this.controller.timeline.setScaleFactor(scale);
    // The scale is read back, so the bar shows whatever value setScaleFactor kept. For example, 7
    // maps back to (7-1)*100/10 = 60.
    this.controller.volumeBar.setProgress((int)((this.controller.timeline.getScaleFactor() - this.controller.timeline.getMinScaleFactor()) * this.controller.volumeBar.getMax() / (this.controller.timeline.getMaxScaleFactor() - this.controller.timeline.getMinScaleFactor())));
  }
}
