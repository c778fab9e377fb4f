/*
 * Message handler that runs controller UI work by message number, so callers can post or delay
 * these steps. Every message is dropped once the controller is destroyed. Many cases show, hide or
 * fade a view. Others start or stop talk, close the player, report timeline or record selection to
 * the callback sink, stop or start monitoring and alarm, or update the status text.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;
import com.arcsoft.closeli.data.CloudRecord;

class MediaPlayerController$61 extends Handler
{
    final MediaPlayerController controller;

    MediaPlayerController$61(MediaPlayerController controller)
    {
        // The no-argument constructor binds to the looper of the thread that creates the handler,
        // so messages run on that thread.
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The destroyed check guards every case, so a message posted before teardown does nothing
        // afterwards.
        if (!controller.isDestroyed)
        {
            switch (msg.what)
            {
                case 0:
                    // Message 0 shows the playback helper only when one exists.
                    if(controller.playbackHelper != null)
                    {
                        controller.playbackHelper.show();
                    }
                    
                    break;

                case 2:
                    controller.fadeOutControllers();
                    break;

                case 3:
                    controller.fadeInTimeline();
                    break;

                case 4:
                    controller.bottomLayout.setVisibility(View.GONE);
                    break;

                case 19:
                    controller.fadeOutPreviousDate();
                    break;

                case 20:
                    controller.fadeInPreviousDate();
                    break;

                case 21:
                    // a press on the talk circle: talk (the microphone) starts
                    controller.audioSwTalkController.start();

                    // After talk starts, the custom edition also opens the date picker with a null
                    // argument.
                    if (controller.isCustomEdition())
                    {
                        controller.openDatePicker(null);
                    }

                    break;

                case 22:
                    controller.audioSwTalkController.stop();
                    break;

                case 23:
                    controller.playerView.setVisibility(View.VISIBLE);
                    break;

                case 24:
                    // When a sink exists, message 24 tells it onPlayerClosed(false), then redraws
                    // the timeline and hides the player.
                    if (controller.callbackSink != null)
                    {
                        controller.callbackSink.onPlayerClosed(false);
                    }
                    controller.timeline.invalidate();
                    controller.playerView.setVisibility(View.GONE);
                    break;

                case 25:
                    controller.thumbnailView.setVisibility(View.GONE);
                    break;

                case 26:
                {
                    // The thumbnail's tag decides the path. A CloudRecord is logged and shown, and
                    // the break skips the reset below.
                    CloudRecord tag = (CloudRecord)controller.thumbnailView.getTag();
                    Logger.debug("MediaPlayerController", "bTimelinDataLoading " + controller.isVisible + " " + (tag == null));
                    if (tag != null)
                    {
                        // Event names differ by analytics backend: spaced names when the name
                        // checked here matches, underscored names for the other logger.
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
                        controller.showRecordInfo(tag);
                        break;
                    }
                    // With no record, the current record is cleared. When visible, the sink hears
                    // a timeline selection with msg.obj's time, or -1 if there is none. When
                    // hidden, it hears a record selection.
                    controller.currentRecord = null;
                    if (controller.isVisible)
                    {
                        Long time = (Long)msg.obj;
                        if (controller.callbackSink != null)
                        {
                            controller.callbackSink.onTimelineSelected(true, time != null ? time.longValue() : -1L);
                        }
                    }
                    else if (controller.callbackSink != null)
                    {
                        // Here tag is always null, so the sink receives null for both arguments.
                        controller.callbackSink.onRecordSelected(tag, null);
                    }
                    controller.loadingView.setVisibility(View.GONE);
                    if (AppConfig.productType == ProductType.ChangXing)
                    {
                        controller.extraPanel.setVisibility(View.GONE);
                    }
                    break;
                }

                case 27:
                    // The zoom button appears only outside playback mode, outside the custom
                    // edition and for product types other than the one excluded.
                    if (!controller.isPlaybackMode() && !controller.isCustomEdition()
                            && AppConfig.productType != ProductType.CloseliAli)
                    {
                        controller.timelineZoomButton.setVisibility(View.VISIBLE);
                    }
                    break;

                case 28:
                    controller.timelineZoomButton.setVisibility(View.GONE);
                    break;

                case 29:
                    controller.setPresetControlVisible(false);
                    break;

                case 30:
                    controller.stopMonitorAndAlarm();
                    break;

                case 31:
                    controller.startMonitorAndAlarm();
                    break;

                case 32:
                    controller.refreshView();
                    break;

                case 33:
                    // An arg1 of 1 asks for the callback, which marks the player invisible and
                    // reports true. Any other value only hides the player view.
                    boolean needCallback = msg.arg1 == 1? true : false;
                    if (controller.callbackSink != null && needCallback)
                    {
                        controller.isVisible = false;
                        controller.callbackSink.onPlayerClosed(true);
                    }

                    controller.playerView.setVisibility(View.GONE);

                    break;

                case 34:
                    controller.checkNetworkQuality();
                    break;

                case 35:
                    // The status text is made visible only if it is not already. It then takes the
                    // String in msg.obj, which must be a String or the cast fails.
                    if (controller.statusText.getVisibility() != View.VISIBLE)
                    {
                        controller.statusText.setVisibility(View.VISIBLE);
                    }
                    controller.statusText.setText((String)msg.obj);

                    break;

                case 36:
                    controller.statusText.setVisibility(View.INVISIBLE);
                    break;
                // Message 37 redraws the timeline and closes the command progress dialog.
                case 37:
                    controller.timeline.invalidate();
                    controller.closeCommandProgress();
                    break;
                case 39:
                    controller.showFisheyeButton();
                    break;
                case 40:
                    controller.dismissFullscreen();
                    break;
                case 42:
                    controller.resetTalkPlay();
                    break;

                // Numbers without a case, such as 1 or 38, are ignored.
                default:
                    break;
            }
        }
    }
}
