package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.TimedEventTracker;
import com.arcsoft.closeli.audio.AudioLevel;
import com.arcsoft.closeli.audio.TalkListener;
import com.arcsoft.closeli.cloud.PlaybackListener;
import com.arcsoft.closeli.cloud.RecordSource;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.device.DeviceFilter;
import com.arcsoft.closeli.login.AutoLoginChecker;
import com.arcsoft.closeli.service.ServiceManager;
import com.arcsoft.closeli.ui.LockStatus;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.TimeUtils;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.ipcameratablet.view.ViewFinder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaPlayerController implements PlaybackListener {
    private static final int SET_RECORDS_NULL = 3;
    /**
     * stopAudioTalk treats this volume value as muted.
     */
    private static final float ZOOM_SCALE = 0.0F;

    Timeline timeline;
    private TextView titleText;
    ImageView audioIcon;
    TextView currentDayText;
    private ImageButton eventButton;
    private View controlsRow;
    private ImageButton captureButton;
    private ImageButton recordButton;
    ImageButton clipButton;
    PlayerMenu playerMenu;
    private ViewFinder viewFinder;
    LinearLayout playerContainer;
    LockStatus lockStatus;
    CloudRecord currentRecord;
    TextView audioTalkPromptText;
    TextView dateText;
    LinearLayout bottomBar2;
    ViewPager viewPager;
    ImageButton actionButton;
    private ImageView currentDayLayout;
    VerticalSeekBar volumeBar;
    View loadingView;
    private RelativeLayout headerLayout;
    private RelativeLayout footerLayout;
    private LinearLayout toolbarLayout;
    private ViewGroup controlGroup;
    ToggleButton voiceToggle;
    private ToggleButton muteToggle;
    ImageButton screenshotButton;
    private ToggleButton recordAudioToggle;
    TextView timeText;
    private ImageButton biterateButton;
    private ToggleButton talkToggle;
    ToggleButton lockToggle;
    public boolean isLandscape = false;
    public boolean isLiveActive = false;
    public boolean isPaused = false;
    private boolean autoHide2 = true;
    boolean controlsLocked = false;
    private float zoomScale = 1.0F;
    private boolean eventsDisabled = false;
    boolean audioTalkMode = false;
    int[] locationOnScreen = new int[2];
    boolean timelineLoaded = false;
    private boolean autoHide = true;
    boolean controlsShown = false;
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    private TalkListener eventListener = new TalkEventListener(this);
    Handler handler = new PlayerHandler(this);
    public Runnable hideRunnable = new HideControlsRunnable(this);
    Activity activity;
    CameraInfo cameraInfo;
    RecordSource deviceManager;
    PlaybackDelegate callbackSink;
    private boolean hideSettings;
    final View rootView;

    // Loads the timeline covering the last Timeline.DAYS days up to the given time.
    public void forceLoadTimeline(long timeStamp) {
        if ((!isTimelineRestricted() || AppConfig.allowRestrictedTimeline) && !cameraInfo.isLocalOnly()
                && !cameraInfo.isCloudDisabled() && deviceManager.isTimelineEnabled()) {
            Logger.e("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(timeStamp) + " raw data : " + timeStamp);
            // Only the first timeline callback sets timelineLoaded, so Step1 is logged again for
            // every load requested before that callback arrives.
            if (!timelineLoaded) {
                EventTracker.trackStep(AnalyticsEvent.GetTimeLine, EventStep.Step1);
            }
            // The range runs from the start of the day (Timeline.DAYS - 1) days before timeStamp's
            // day to the end of timeStamp's day. One day is 86400000 ms, so with DAYS = 7 it
            // covers six earlier days plus the current one.
            loadTimeline(TimeUtils.getDayStart(timeStamp) - (Timeline.DAYS - 1) * 86400000L, TimeUtils.getDayEnd(timeStamp), deviceManager.isTimelineEnabled());
        }
    }

    public void loadTimelineAtCameraTime() {
        if ((!isTimelineRestricted() || AppConfig.allowRestrictedTimeline) && !cameraInfo.isLocalOnly()
                && !cameraInfo.isCloudDisabled() && deviceManager.isTimelineEnabled()) {
            long timeStamp = timeline.getCameraTime();
            Logger.e("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(timeStamp) + " raw data : " + timeStamp);
            if (!timelineLoaded) {
                EventTracker.trackStep(AnalyticsEvent.GetTimeLine, EventStep.Step1);
            }
            loadTimeline(TimeUtils.getDayStart(timeStamp) - (Timeline.DAYS - 1) * 86400000L, TimeUtils.getDayEnd(timeStamp), deviceManager.isTimelineEnabled());
        }
    }

    public void updateTimelineAvailability() {
        // Removing first keeps a single hideRunnable queued. It then runs on the next loop instead
        // of after any earlier delay.
        handler.removeCallbacks(hideRunnable);
        handler.post(hideRunnable);
        if (isTimelineRestricted() && !AppConfig.allowRestrictedTimeline) {
            handler.sendEmptyMessage(28);
            updateEventButtons(false);
        } else {
            handler.sendEmptyMessage(27);
            updateEventButtons(true);
        }
    }

    @Override
    public void onTimelineReceived(LecamCloudDef.OutTimeLineParam param) {
        // Operator precedence groups this as (not local-only and cloud not disabled) OR device not
        // matched by DeviceFilter. An unmatched device therefore passes even when it is local-only
        // or cloud-disabled.
        if (!cameraInfo.isLocalOnly() && !cameraInfo.isCloudDisabled() || !DeviceFilter.matches(cameraInfo.getDeviceId())) {
            if (!timelineLoaded) {
                EventTracker.trackStep(AnalyticsEvent.GetTimeLine, EventStep.Step2);
                // This is set once and never cleared here, so Step2 is logged at most once per
                // controller.
                timelineLoaded = true;
            }
            sendTimelineMessage(true);
        }
    }

    @Override
    public void onRangeLoadStarted(long startTime, long endTime) {
        sendRecordsMessage(true);
    }

    @Override
    public void onTimelineCompleted(LecamCloudDef.OutTimeLineParam param) {
        // Same grouping as in onTimelineReceived: a device not matched by DeviceFilter passes
        // whatever its cloud settings are.
        if (!cameraInfo.isLocalOnly() && !cameraInfo.isCloudDisabled() || !DeviceFilter.matches(cameraInfo.getDeviceId())) {
            if (!timelineLoaded) {
                EventTracker.trackStep(AnalyticsEvent.GetTimeLine, EventStep.Step2);
                timelineLoaded = true;
            }
            sendTimelineMessage(false);
        }
    }

    @Override
    public void onRangeLoadFinished(long startTime, long endTime) {
        // Read before the records message is posted. A non-null list may still be empty.
        boolean hasRecords = deviceManager.getRecords() != null;
        sendRecordsMessage(false);
        // Playback starts automatically from the range start only outside frame-step mode and only
        // when no event is selected, so an existing event selection is not overridden.
        if (!isFrameStepEnabled() && hasRecords && currentRecord == null) {
            loadRecordsAt(startTime);
        }
    }

    @Override
    public void onRangeLoadFailed(long startTime, long endTime) {
        // A failure posts message 37 with no arguments, unlike the start and finish messages.
        handler.obtainMessage(37).sendToTarget();
    }

    // arg1 is 0 for the first timeline callback, 1 for the second.
    private void sendTimelineMessage(boolean z) {
        Message message = new Message();
        message.what = 24;
        message.arg1 = z ? 0 : 1;
        handler.sendMessage(message);
    }

    /**
     * arg1 is 0 when a range load starts and 1 when it finishes.
     */
    private void sendRecordsMessage(boolean z) {
        Message message = new Message();
        message.what = 33;
        message.arg1 = z ? 0 : 1;
        handler.sendMessage(message);
    }

    public CloudRecord selectRecordAt(long timeStamp) {
        CloudRecord selectedRecord = deviceManager.findRecordFrom(timeStamp);
        // While the event panel is shown, nothing is selected or played, but the found record is
        // still returned.
        if (selectedRecord != null && !isEventPanelShown()) {
            // This is the time left from timeStamp to the record's end. For a start of 1000, a
            // duration of 600 and a timeStamp of 1200 it gives 400. The clip button's tag keeps
            // the untrimmed record.
            long recordLength = selectedRecord.getDuration() + selectedRecord.getStartTime() - timeStamp;
            CloudRecord cloudRecord = new CloudRecord(timeStamp, recordLength, selectedRecord.getSection(), selectedRecord.getEventType());
            this.clipButton.setTag(selectedRecord);

            if (!cameraInfo.isClipDisabled()) {
                clipButton.setEnabled(true);
            } else {
                clipButton.setEnabled(false);
            }

            actionButton.setEnabled(true);
            showRecordInfo(cloudRecord);
        }
        return selectedRecord;
    }

    public boolean isEventPanelShown() {
        return playerContainer.getVisibility() == View.VISIBLE;
    }

    public void showRecord(CloudRecord cloudRecord) {
        // With an event selected, the record goes through updateSelectedRecord to stay in event
        // mode. Otherwise it is shown as a plain record, which leaves currentRecord null.
        if (currentRecord != null) {
            updateSelectedRecord(cloudRecord);
        } else {
            showRecordInfo(cloudRecord);
        }
    }

    public void updateRecordAt(long timeStamp) {
        playerContainer.setVisibility(View.GONE);
        // Clearing currentRecord leaves event mode, so getCurrentRecord switches to plain record
        // lookup.
        currentRecord = null;
        // Without login, only the loading view is hidden and the timeline is not refreshed.
        if (!AutoLoginChecker.isLoggedIn()) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        List findRecords = deviceManager.getRecordsAt(timeStamp);
        if (callbackSink != null && findRecords != null && findRecords.size() > 0) {
            CloudRecord temp = null;
            try {
                // A clone is used so that changing the start time leaves the list entry passed
                // alongside it unchanged. If cloning fails, playRecords gets null as the first
                // record.
                temp = (CloudRecord) ((CloudRecord) findRecords.get(0)).clone();
                temp.setStartTime(timeStamp);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            callbackSink.playRecords(temp, findRecords);
        }
        timeline.refresh();
        loadingView.setVisibility(View.GONE);
    }

    public void showRecordInfo(CloudRecord cloudRecord) {
        playerContainer.setVisibility(View.GONE);
        currentRecord = null;
        if (!AutoLoginChecker.isLoggedIn()) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        long startTime = cloudRecord.getStartTime();
        List findRecords = deviceManager.getRecordsAt(startTime);
        if (callbackSink != null) {
            callbackSink.playRecords(cloudRecord, findRecords);
        }
        timeline.refresh();
        loadingView.setVisibility(View.GONE);
    }

    public void updateSelectedRecord(CloudRecord cloudRecord) {
        boolean isRecordSelected = false;
        if (cloudRecord != null) {
            if (AppConfig.hideBottomBarOnEvent) {
                this.bottomBar2.setVisibility(View.GONE);
            }
            this.playerContainer.setVisibility(View.GONE);
            // A record with the same id does not replace the existing currentRecord object, even
            // if it is a new instance.
            if (this.currentRecord == null || !this.currentRecord.getId().equals(cloudRecord.getId())) {
                this.currentRecord = cloudRecord;
            }
            if (!AutoLoginChecker.isLoggedIn()) {
                this.loadingView.setVisibility(View.GONE);
                // When not logged in, the record is kept on the loading view's tag.
                this.loadingView.setTag(cloudRecord);
            } else {

                long startTime = cloudRecord.getStartTime();

                List findRecords = deviceManager.getRecordsAt(startTime);

                // The record is played as an event only if it starts no later than the section end
                // of the first record found at that time. Otherwise it falls back to
                // showRecordInfo, which clears currentRecord again.
                if (findRecords != null && findRecords.size() > 0 && cloudRecord.getStartTime() <= ((CloudRecord) findRecords.get(0)).getSection().llEndTime) {
                    isRecordSelected = true;
                }

                if (!isRecordSelected) {
                    showRecordInfo(cloudRecord);
                } else {
                    if (callbackSink != null) {
                        callbackSink.playEvent(cloudRecord);
                    }
                    this.timeline.refresh();

                    loadingView.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * An empty range changes nothing, including the play icon. Playback starts at the first record
     * in the range.
     */
    final void showRecordsInRange(long startTime, long endTime) {
        List selectedRecords = timeline.getRecords(startTime, endTime);
        if (selectedRecords.size() > 0) {
            playerContainer.setVisibility(View.GONE);
            if (!AutoLoginChecker.isLoggedIn()) {
                loadingView.setVisibility(View.GONE);
                return;
            }
            if (callbackSink != null) {
                callbackSink.playRecords((CloudRecord) selectedRecords.get(0), selectedRecords);
            }
            // After the refresh, the icon switches to pause even when callbackSink is null.
            timeline.refresh();
            ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_pause);
        }
    }

    final void replaySelectedRange() {
        // Stopping first resets the play icon and the player state before the selection is
        // replayed.
        stopPlaying();
        showRecordsInRange(timeline.getSelectedStartTime(), timeline.getSelectedEndTime());
    }

    final void setPlaying(boolean z) {
        if (this.callbackSink != null) {
            this.callbackSink.setPlaying(z);
        }
        ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(z ? R.drawable.btn_player_pause : R.drawable.btn_player_play);
    }

    final void stopPlaying() {
        if (this.callbackSink != null) {
            this.callbackSink.pause();
        }
        ((ImageView) this.rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_play);
    }

    public void togglePlayback() {
        if (isPlaybackActive()) {
            stopPlaying();
        } else {
            // This only shows the player container; playback is not started here.
            playerContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasSelectedRecord() {
        return currentRecord != null;
    }

    private void loadRecordsAt(long timeStamp) {
        List findRecords = deviceManager.getRecordsAt(timeStamp);
        if (callbackSink != null) {
            callbackSink.playFrom(timeStamp, findRecords);
        }
    }

    public long getCurrentPlayTime() {
        return timeline.getCurrentPlayTime();
    }

    public CloudRecord getCurrentRecord() {
        // Uses event lookup when a record is selected and plain record lookup otherwise, both at
        // the timeline's play time.
        return hasSelectedRecord() ? deviceManager.getEventAt(timeline.getCurrentPlayTime()) : deviceManager.getRecordAt(timeline.getCurrentPlayTime());
    }

    public void updateControlsState(boolean isTalking, boolean adjustPosition) {

        // adjustPosition is read only in the else branch.
        if (isTalking) {
            this.audioTalkMode = false;
            // Leaving this branch mode also drops any pending message 26.
            this.handler.removeMessages(26);
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(AppConfig.supportTalk && cameraInfo.supportsAudio() ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(View.GONE);
            findControlView(R.id.goto_live).setVisibility(View.GONE);

            this.eventButton.setEnabled(false);

            this.clipButton.setEnabled(false);
            this.actionButton.setEnabled(false);

            updateBarButtons(isTalking, true, this.controlsLocked);
            if (usesBottomBar()) {
                if (AppConfig.supportTalk && cameraInfo.supportsAudio() && cameraInfo.supportsTwoWayTalk()) {
                    findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.VISIBLE);
                    findControlView(R.id.player1bar_bottom_rl_talk).setVisibility(View.VISIBLE);
                } else {
                    findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
                    findControlView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
                }

                findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isVideoQualityAvailable() ? View.VISIBLE : View.GONE);

                applyLiveButtonLayout();
            }
        } else {
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(AppConfig.supportEventSave ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(AppConfig.supportBack15s ? View.VISIBLE : View.GONE);
            findControlView(R.id.goto_live).setVisibility(View.VISIBLE);

            this.eventButton.setEnabled(!lockStatus.isLocked());
            if (cameraInfo.isClipDisabled()) {
                this.clipButton.setEnabled(false);
            } else {
                this.clipButton.setEnabled(adjustPosition);
            }
            this.actionButton.setEnabled(adjustPosition);
            this.screenshotButton.setEnabled(adjustPosition);
            updateBarButtons(isTalking, true, this.controlsLocked);
            if (usesBottomBar()) {
                findControlView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
                findControlView(R.id.player1bar_bottom_rl_talking).setVisibility(View.GONE);
                if (AppConfig.supportEventSave) {
                    findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.VISIBLE);
                    findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.VISIBLE);
                } else {
                    findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                    findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
                }


                findControlView(R.id.player1bar_bottom_tv_snapshot).setEnabled(adjustPosition);
                findControlView(R.id.player1bar_bottom_iv_snapshot).setEnabled(adjustPosition);

                findControlView(R.id.player1bar_bottom_tv_ptz).setEnabled(adjustPosition);
                findControlView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);
                resetPtzButtons();
                findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isVideoQualityAvailable() ? View.VISIBLE : View.GONE);
            }

            // This must stay after the visibility settings above, since for HemuPro it overrides
            // clip and event-save visibility when clipping is off. ServiceManager.init() has to
            // run before getInstance().
            if (AppConfig.product == ProductType.HemuPro) {
                ServiceManager.init();
                if (!ServiceManager.getInstance().isClipEnabled()) {
                    findControlView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                    rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
                }
            }
        }
    }

    public void setControlsEnabled(boolean isEnabled) {
        if (AppConfig.supportVoice && cameraInfo.supportsAudio()) {
            this.voiceToggle.setEnabled(isEnabled);
        }
        this.recordAudioToggle.setEnabled(isEnabled);
        // Disabling also unchecks the record-audio toggle. Enabling does not check it again.
        if (!isEnabled) {
            this.recordAudioToggle.setChecked(isEnabled);
        }
        updateTalkButton(isEnabled);
        if (AppConfig.supportSnapshot) {
            this.screenshotButton.setEnabled(isEnabled);
        }

        if (AppConfig.supportPtz && DeviceUtils.isPtzModel(cameraInfo.getModel())) {
            // The PTZ buttons are reset only when disabling.
            if (!isEnabled) {
                resetPtzButtons();
            }
            // Enabled only in frame-step mode.
            this.biterateButton.setEnabled(isFrameStepEnabled() && isEnabled);
        }

        if (AppConfig.supportLock && cameraInfo.supportsLock() && this.lockToggle != null) {
            this.lockToggle.setEnabled(isEnabled);
        }

        if (AppConfig.supportBiterate) {
            if (isEnabled && isFrameStepEnabled() && isTalkReady()) {
                View biterateView = rootView.findViewById(R.id.player1_rl_biterate);
                // The layout is updated only when the view turns visible, not on every call while
                // it stays visible.
                if (biterateView.getVisibility() != View.VISIBLE) {
                    biterateView.setVisibility(View.VISIBLE);
                    updateBiterateLayout();
                }
            } else {
                rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
            }
        }

        if (usesBottomBar()) {
            findControlView(R.id.player1bar_bottom_tv_volume).setEnabled(isEnabled);
            findControlView(R.id.player1bar_bottom_iv_volume).setEnabled(isEnabled);
            findControlView(R.id.player1bar_bottom_tv_snapshot).setEnabled(isEnabled);
            findControlView(R.id.player1bar_bottom_iv_snapshot).setEnabled(isEnabled);

            findControlView(R.id.player1bar_bottom_tv_ptz).setEnabled(isEnabled);
            findControlView(R.id.player1bar_bottom_iv_ptz).setEnabled(isFrameStepEnabled() && isEnabled);
            findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(isFrameStepEnabled() && isEnabled);
        }

        if (AppConfig.product == ProductType.ChangXing) {
            this.captureButton.setEnabled(isEnabled);
        }
    }

    public void seekToTime(long time) {
        timeline.setLiveMode(isFrameStepEnabled());
        timeline.scrollTo(time);
    }

    public void updateEventButtons(boolean z) {
        // Hidden when the timeline is unavailable, when event save is unsupported, or in
        // frame-step mode.
        this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility((!z || !AppConfig.supportEventSave || isFrameStepEnabled()) ? View.GONE : View.VISIBLE);
        this.controlsRow.setVisibility((!AppConfig.supportEvent || this.eventsDisabled) ? View.GONE : View.VISIBLE);
        this.rootView.findViewById(R.id.player1bar_rl_event).setVisibility((!this.isLandscape || !AppConfig.supportEvent || isCenterControlAllowed()) ? View.GONE : View.VISIBLE);
        this.timeline.setEnabled(z);
        this.currentDayText.setEnabled(z && !this.cameraInfo.isLocalOnly() && !this.cameraInfo.isCloudDisabled());
        // The clip button follows only isClipDisabled, whatever z is.
        if (!cameraInfo.isClipDisabled()) {
            this.clipButton.setEnabled(true);
        } else {
            this.clipButton.setEnabled(false);
        }
    }

    public void updateTalkButton(boolean z) {
        // When talk is unsupported or isPaused is set, the talk buttons keep whatever state they
        // had.
        if (AppConfig.supportTalk && this.cameraInfo.supportsAudio() && !this.isPaused) {
            if (z && AppConfig.talkEnabled && isFrameStepEnabled()) {
                this.talkToggle.setEnabled(true);
                if (usesBottomBar()) {
                    findControlView(R.id.player1bar_bottom_tv_talk).setEnabled(true);
                    findControlView(R.id.player1bar_bottom_iv_talk).setEnabled(true);
                }
            } else {
                this.talkToggle.setEnabled(false);
                if (usesBottomBar()) {
                    findControlView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
                    findControlView(R.id.player1bar_bottom_iv_talk).setEnabled(false);
                }
            }
        }
    }

    /**
     * Audio talk area action.
     */
    public void startAudioTalk() {
        if (usesBottomBar()) {
            showAudioTalkingUi();
        } else {
            audioTalkPromptText.setText(isAudioTalkView() ? R.string.audio_talk_tap_stop : R.string.audio_talk_release_stop);
            audioTalkPromptText.setTextColor(activity.getResources().getColor(isAudioTalkView() ? R.color.closeli_bg : R.color.clr_bule_1));
            if (isAudioTalkView()) {
                this.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
                this.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(isLandscape ? View.VISIBLE : View.GONE);
            }
        }
        this.autoHide2 = false;

        this.handler.removeMessages(10013);

        // Pending 10013 and SET_RECORDS_NULL messages are dropped so neither fires during talk.
        // stopAudioTalk posts them again.
        this.handler.removeMessages(SET_RECORDS_NULL);

        AudioLevel talkSession = getPlaybackStats();
        if (talkSession != null) {
            talkSession.setListener(this.eventListener);
            // While isPaused is set, updateTalkButton leaves the talk buttons untouched.
            this.isPaused = true;
        }

        DeviceBase deviceBase = getTimelineData();
        if (deviceBase != null) {
            // The volume is kept in zoomScale so that stopAudioTalk can derive the saved mute
            // state from it.
            zoomScale = deviceBase.getVolume();
            this.voiceToggle.setChecked(true);
            if (usesBottomBar()) {
                ((ImageView) this.rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_mute_style);
            }
        }
        Logger.info("MediaPlayerController", "btn audio talk action: start");
    }

    /**
     * Audio talk area action.
     */
    public void stopAudioTalk() {
        if (!usesBottomBar()) {
            audioTalkPromptText.setText(isAudioTalkView() ? R.string.audio_talk_tap_start : R.string.audio_talk_hold_talk);
            audioTalkPromptText.setTextColor(activity.getResources().getColor(isAudioTalkView() ? R.color.closeli_bg : R.color.videoEdit_color_gray));
            if (isAudioTalkView()) {
                this.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(isLandscape ? View.INVISIBLE : View.GONE);
            }
        }

        this.autoHide2 = true;
        boolean z = true;
        // The delayed 10013 is re-armed only with a positive autoHideDelay and when isTalkReady
        // holds. The 6000 ms SET_RECORDS_NULL message is always posted.
        if (isTalkReady() && AppConfig.autoHideDelay > 0) {
            this.handler.removeMessages(10013);
            this.handler.sendEmptyMessageDelayed(10013, (long) AppConfig.autoHideDelay);
        }
        this.handler.sendEmptyMessageDelayed(SET_RECORDS_NULL, 6000);

        AudioLevel talkSession = getPlaybackStats();
        if (talkSession != null && talkSession.isTalking()) {
            Map hashMap = new HashMap();
            String analyticsType = AppConfig.product.getAnalyticsType();
            // The two trackers get different event names, and only the second gets a duration
            // string with a trailing space. The int cast wraps for durations above
            // Integer.MAX_VALUE ms.
            if (analyticsType.equals("Flurry")) {
                hashMap.put("duration", talkSession.getDuration() + " ms");
                Analytics.logEvent("2-way talk tap end", hashMap);
            } else {
                hashMap.put("duration", talkSession.getDuration() + " ms ");
                TimedEventTracker.logEvent("2_way_talk_tap_end", hashMap, (int) talkSession.getDuration());
            }
            talkSession.stop();
        }

        // Mute is saved only when the volume captured in startAudioTalk was exactly 0. If
        // startAudioTalk found no DeviceBase, zoomScale keeps its earlier value, which starts at
        // 1.0 and so saves unmuted.
        if (this.zoomScale != ZOOM_SCALE) {
            z = false;
        }
        // commit() writes synchronously on the calling thread.
        SharedPrefs.get(this.activity, "GeneralInfo").putBoolean("LivePreviewMute", z).commit();
        this.voiceToggle.setChecked(z);
        if (usesBottomBar() && !z) {
            ((ImageView) this.rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_volume_style);
        }
        Logger.info("MediaPlayerController", "btn audio talk action: end");

    }

    private void fadeView(final View view, int startValue, final int endValue) {
        view.setVisibility(View.VISIBLE);
        // The alpha values are ints, so only 0 and 1 are meaningful. The view is made visible
        // first so that a fade-in can be seen.
        AlphaAnimation alphaAnimation = new AlphaAnimation((float) startValue, (float) endValue);
        alphaAnimation.setDuration(250L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Ending at 0 hides the view as GONE. clearAnimation detaches the finished
                // animation from the view.
                view.setVisibility(endValue == 0 ? View.GONE : View.VISIBLE);
                view.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        view.startAnimation(alphaAnimation);
    }
}
