/*
 * Click handler for a timeline thumbnail. It cancels any pending message 26, and when the view's
 * tag holds a CloudRecord it logs two analytics events and shows that record's info. The loading
 * view is hidden in every case.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;
import com.arcsoft.closeli.data.CloudRecord;

class MediaPlayerController$77
  implements View.OnClickListener
{
  final MediaPlayerController controller;

  MediaPlayerController$77(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.handler.removeMessages(26);
    // The tag must be a CloudRecord or null; a tag of any other type fails the cast.
    CloudRecord record = (CloudRecord)view.getTag();
    if (record != null)
    {
      // The event names depend on the analytics backend: spaced names for Flurry, underscored
      // names otherwise.
      if (AppConfig.productType.getAnalyticsName().equals("Flurry"))
      {
        Analytics.logEvent("tap on timeline thumbnail");
        Analytics.logEvent("video clips viewed from timeline");
      }
      else
      {
        EventLogger.logEvent("tap_on_timeline_thumbnail");
        EventLogger.logEvent("video_clips_viewed_from_timeline");
      }
      this.controller.showRecordInfo(record);
    }
    this.controller.loadingView.setVisibility(8);
  }
}
