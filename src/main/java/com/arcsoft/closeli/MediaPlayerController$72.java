/*
 * Self-rescheduling tick that drives the player's time display about once a second. Each run may
 * first request timeline data, then reposts itself on the controller's handler. While the device
 * is streaming, it reads the buffered camera time and uses it to move the timeline, update the
 * time or clock text and seek. On every other streaming tick it also refreshes the event-type
 * icons and face thumbnails. When not streaming it hides the icons and, in live view, follows the
 * wall clock. Each run ends by advancing the panel timeout and passing the audio-talk decibel
 * level to the visible talk view.
 */
package com.arcsoft.closeli;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.face.FaceConfig;
import com.arcsoft.closeli.talk.AudioTalkStatus;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.widget.CircularImage;
import com.arcsoft.closeli.widget.DecibelView;

import java.util.ArrayList;
import java.util.List;

class MediaPlayerController$72
  implements Runnable
{
  final MediaPlayerController controller;
  // period of one tick in milliseconds
  private final int tickInterval = 1000;
  // timeline data is requested every 30 seconds
  private final int timelineInterval = 30000;
  /**
   * Event type codes found at the current camera time. The list is replaced on every other
   * streaming tick outside live view and read to toggle the three icons.
   */
  List<String> eventTypes = new ArrayList<>();
  /**
   * Milliseconds counted by this runnable, starting at 0 and growing by 1000 per run. It paces the
   * 30-second timeline requests and the 2-second icon refresh.
   */
  private int elapsed = 0;
  /**
   * Recomputed on every run from the device state, so it never carries over between ticks.
   */
  private boolean isStreaming = false;
  /**
   * Reused buffer that getEventTypesWithRecords fills and showFaces reads. It is cleared before
   * each fill, so records from earlier ticks don't pile up.
   */
  private ArrayList<CloudRecord> records = new ArrayList<>();

  MediaPlayerController$72(MediaPlayerController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    // Read once per run, so every branch below sees the same recording state.
    boolean recordEnabled = this.controller.isRecordEnabled();
    DeviceBase device = this.controller.getDevice();
    // Runs on the first tick (elapsed 0) and then every 30 ticks, at 30000, 60000 and so on. It
    // runs only for an online, enabled camera that is not recording.
    if ((this.elapsed % this.timelineInterval == 0) && (!recordEnabled) && (this.controller.cameraInfo.isOnline()) && (!this.controller.cameraInfo.isDisabled()))
    {
      long lastEventTimestamp = this.controller.timeline.getLastEventTimestamp();
      long lastSectionTimestamp = this.controller.timeline.getLastSectionTimestamp();
      Logger.error("MediaPlayerController", "timeline lastEvent time stamp : " + this.controller.timeFormat.format(Long.valueOf(lastEventTimestamp)) + " raw data : " + lastEventTimestamp + "lastSectiontime stamp : " + this.controller.timeFormat.format(Long.valueOf(lastSectionTimestamp)) + " raw data : " + lastSectionTimestamp);
      // The first step of the timeline-fetch event is tracked only until the controller marks the
      // timeline as loaded.
      if (!this.controller.timelineLoaded)
        EventTracker.track(AnalyticsEvent.GetTimeLine, EventStep.Step1);
      // Events are asked from the last event timestamp and sections from the last section
      // timestamp, both up to the converted camera time. The call also passes whether event data
      // is already held.
      MediaPlayerController.requestTimeline(this.controller, lastEventTimestamp, TimeUtils.convertCameraTime(this.controller.timeline.getCameraTime()), lastSectionTimestamp, TimeUtils.convertCameraTime(this.controller.timeline.getCameraTime()), this.controller.timelineEvents.hasData());
    }
    // Counted before the checks below, so the first 2-second refresh comes on the second run, when
    // elapsed is 2000.
    this.elapsed += 1000;
    // Reposted unconditionally, so nothing in this method ends the loop. It goes on until the
    // runnable is removed from the handler.
    this.controller.handler.postDelayed(this, 1000L);
    // A null device, or a device state of 0 or 8, takes the non-streaming branch.
    this.isStreaming = (device != null) && (device.getState() != 8) && (device.getState() != 0);
    if ((this.elapsed % 1000 == 0) && (this.isStreaming))
    {
      // A value of zero or less means no camera time is known yet. Every step below that needs a
      // time is then skipped.
      long cameraTime = this.controller.getBufferedCameraTime();
      // Syncing needs all of these: the live view, no recording unless sync is forced, no drag, a
      // positive time and loaded events.
      if ((this.controller.isLiveView()) && ((!recordEnabled) || (AppConfig.forceTimelineSync)) && (!this.controller.timeline.isDragging()) && (cameraTime > 0L) && (this.controller.timelineEvents.hasData()))
        this.controller.updateTimelinePosition();
      if (cameraTime > 0L)
      {
        Logger.error("MediaPlayerController", "camera time form TCP buffer : " + cameraTime);
        // ChangXing builds show the camera time on the clock view instead of the time text.
        if (AppConfig.productType == ProductType.ChangXing)
        {
          MediaPlayerController.showClockTime(this.controller, cameraTime);
        }
        else
        {
          this.controller.timeText.setVisibility(0);
          if (AppConfig.productType == ProductType.ChangXing)
            this.controller.clockText.setVisibility(8);
          // AppConfig.useLongTimeFormat chooses between the long and short format.
          this.controller.timeText.setText(AppConfig.useLongTimeFormat ? TimeUtils.formatLongTime(this.controller.activity, cameraTime) : TimeUtils.formatShortTime(this.controller.activity, cameraTime));
        }
        // The date label is updated only while live is active and the PTZ current-time view
        // exists.
        if ((this.controller.isLiveActive) && (this.controller.ptzCurrentTimeView != null))
          this.controller.dateLabel.setText(AppConfig.useLongTimeFormat ? TimeUtils.formatLongTime(this.controller.activity, cameraTime) : TimeUtils.formatShortTime(this.controller.activity, cameraTime));
        // With the timeline shown, reaching the selected end time stops playback instead of moving
        // the cursor. For example, an end of 10:05:00 with a camera time of 10:05:01 stops.
        if (this.controller.isTimelineShown())
        {
          if (cameraTime >= this.controller.timeline.getSelectedEndTime())
            this.controller.stopPlaying();
          else
            this.controller.timeline.setCurrentTime(cameraTime);
        }
        else
          this.controller.timeline.setCurrentTime(cameraTime);
      }
      // Set after the branch above: a missing time hides the text unless the timeline is shown.
      this.controller.timeText.setVisibility((cameraTime <= 0L) && (!this.controller.isTimelineShown()) ? 8 : 0);
      // ChangXing overrides this, keeping the time text gone and applying the same rule to the
      // clock.
      if (AppConfig.productType == ProductType.ChangXing)
      {
        this.controller.timeText.setVisibility(8);
        this.controller.clockText.setVisibility((cameraTime <= 0L) && (!this.controller.isTimelineShown()) ? 8 : 0);
      }
      this.controller.seekToTime(cameraTime);
      // Runs on every other tick (elapsed 2000, 4000, ...) and halves the icon and face work.
      if (this.elapsed % 2000 == 0)
      {
        // Outside live view the icons show the events at the playback time. In live view all three
        // are hidden.
        if (!this.controller.isLiveView())
        {
          // With face recognition on, the matching records are collected as well, so their faces
          // can be drawn.
          if (AppConfig.faceRecognitionEnabled)
          {
            this.records.clear();
            this.eventTypes = this.controller.timelineEvents.getEventTypesWithRecords(cameraTime, this.records);
            showFaces(this.records);
          }
          else
            this.eventTypes = this.controller.timelineEvents.getEventTypes(cameraTime);
          // Each icon is visible only when its type code string is in the list.
          this.controller.eventTypeOneIcon.setVisibility(this.eventTypes.contains("1") ? 0 : 8);
          this.controller.eventTypeThreeIcon.setVisibility(this.eventTypes.contains("3") ? 0 : 8);
          this.controller.eventTypeTwoIcon.setVisibility(this.eventTypes.contains("2") ? 0 : 8);
          // ChangXing re-lays out the clock text after the icons change.
          if (AppConfig.productType == ProductType.ChangXing)
            this.controller.layoutClockText();
        }
        else
        {
          this.controller.eventTypeOneIcon.setVisibility(8);
          this.controller.eventTypeThreeIcon.setVisibility(8);
          this.controller.eventTypeTwoIcon.setVisibility(8);
        }
      }
    }
    else
    {
      // Not streaming: the text is shown only when the timeline is shown, and the event icons are
      // hidden.
      this.controller.timeText.setVisibility(this.controller.isTimelineShown() ? 0 : 8);
      if (AppConfig.productType == ProductType.ChangXing)
      {
        this.controller.timeText.setVisibility(8);
        this.controller.clockText.setVisibility(this.controller.isTimelineShown() ? 0 : 8);
      }
      this.controller.eventTypeOneIcon.setVisibility(8);
      this.controller.eventTypeThreeIcon.setVisibility(8);
      this.controller.eventTypeTwoIcon.setVisibility(8);
      // In the live view with the timeline hidden, position tracks the wall clock.
      if ((this.controller.isLiveView()) && (!this.controller.isTimelineShown()))
      {
        this.controller.timeline.setCurrentTime(System.currentTimeMillis());
        this.controller.seekToTime(System.currentTimeMillis());
      }
    }
    // Runs on every tick, streaming or not.
    checkPanelTimeout();
    Logger.debug("MediaPlayerController", "mProcessAudioTalkEvent : " + this.controller.processAudioTalkEvent);
    // The decibel level goes to the full-screen talk view, or else to the talk circle only if it
    // is a DecibelView. A null status skips the update.
    if (this.controller.isAudioTalking())
    {
      AudioTalkStatus status = this.controller.getAudioTalkStatus();
      if (status != null)
      {
        Logger.debug("MediaPlayerController", "decibel form audio talk : " + status.getDecibel());
        if (this.controller.isFullScreen())
          this.controller.audioTalkView.setDecile(status.getDecibel());
        else if (this.controller.talkCircle instanceof DecibelView)
          this.controller.talkCircle.setDecibel(status.getDecibel());
      }
    }
  }

  /**
   * Advances the camera view's timer one step per run and hides the turn-on panel once that view
   * reports a timeout.
   */
  private void checkPanelTimeout()
  {
    this.controller.cameraView.tick();
    if (this.controller.cameraView.isTimedOut())
      this.controller.hideTurnOnPanel();
  }

  /**
   * Rebuilds the face strip. An empty list hides the container; otherwise the container is shown,
   * cleared and given one circular thumbnail per face id that FaceConfig resolves. Ids that
   * resolve to null add nothing.
   */
  private void showFaces(ArrayList<CloudRecord> recordList)
  {
    if (recordList.size() > 0)
    {
      this.controller.faceContainer.setVisibility(0);
      this.controller.faceContainer.removeAllViews();
      for (CloudRecord record : recordList)
      {
        if (record.hasFaces())
        {
          for (String faceId : record.getFaceIds())
          {
            FaceInfo face = FaceConfig.getInstance().findFace(this.controller.activity, faceId, false, true);
            if (face != null)
            {
              String imagePath = FaceConfig.getInstance().getFaceImagePath(this.controller.activity, face, true);
              int added;
              if (imagePath != null)
              {
                // The side is 30 density-independent pixels, so a density of 2.0 gives a 60 px
                // square.
                int size = (int)(DeviceUtils2.getDensity(this.controller.activity) * 30.0F);
                CircularImage image = new CircularImage(this.controller.activity.getApplicationContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageURI(Uri.parse(imagePath));
                this.controller.faceContainer.addView(image, new ViewGroup.LayoutParams(size, size));
                added = 1;
              }
              else
                added = 0;
              // A face with no image path gets the default face drawable at the same size, so each
              // resolved face adds exactly one thumbnail.
              if (added == 0)
              {
                int size = (int)(DeviceUtils2.getDensity(this.controller.activity) * 30.0F);
                CircularImage image = new CircularImage(this.controller.activity.getApplicationContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(R.drawable.default_person_face);
                this.controller.faceContainer.addView(image, new ViewGroup.LayoutParams(size, size));
              }
            }
          }
        }
      }
    }
    else
      this.controller.faceContainer.setVisibility(8);
  }
}
