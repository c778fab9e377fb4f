package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.account.AccountStore;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.Events;
import com.arcsoft.closeli.analytics.Steps;
import com.arcsoft.closeli.cloud.PlaybackListener;
import com.arcsoft.closeli.cloud.ScreenInfo;
import com.arcsoft.closeli.cloud.SessionManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.screenshot.ScreenshotManager;
import com.arcsoft.closeli.utils.DateFormatter;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.RecordFormatter;
import com.arcsoft.closeli.widget.AudioTalkForCloseliView;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.OverlayView;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppCommandParam;
import com.arcsoft.closeli.xmpp.XmppSender;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Drives the player screen's controls for portrait, landscape, suite and dark-theme layouts. It
 * also loads timeline thumbnails, starts and stops audio talk over XMPP, saves screenshots and
 * shows the day picker. Handler message codes (25, 29, 30, 31, 39, 42) act as timers, and each is
 * cleared before it is rescheduled.
 */
public class MediaPlayerController implements PlaybackListener {

    Timeline timeline;
    View contentView;
    private ImageButton eventButton;
    private View placeholderView;
    private ImageButton faceButton;
    private ImageButton eventButton2;
    private ImageButton shopButton;
    private ImageButton captureButton;
    private ImageButton helpButton;
    ImageButton clipButton;
    private TextView audioTalkMessageIcon;
    private TextView audioTalkMessageText;
    private TextView dateTextView;
    OverlayView playerViewport;
    TextView statusText;
    ViewPager pager;
    ImageButton previousButton;
    ImageView arrowIcon;
    private ImageView currentDayLayout;
    private View audioTalkTipsView;
    VerticalSeekBar volumeBar;
    View loadingView;
    private ImageButton helpButtonTwo;
    private ImageButton talkButton;
    AlertDialog alertDialog;
    private RelativeLayout rootLayout;
    private RelativeLayout bottomBarLayout;
    private LinearLayout bottomBarLayout2;
    ToggleButton voiceToggle;
    ImageButton screenshotButton;
    private ToggleButton talkToggle;
    public boolean isLandscape = false;
    boolean isDragging = false;
    private float zoomScale = 1.f;
    private boolean eventsDisabled = false;
    boolean darkTheme = true;
    private boolean waitToAudioTalk = false;
    /**
     * Holds the x and y positions, in that order.
     */
    int[] locationOnScreen = new int[2];
    boolean isTalking = false;
    /**
     * Read once when the instance is created, so later changes to AppConfig do not reach this
     * controller.
     */
    boolean isTalkConfigEnabled = AppConfig.talkConfigEnabled;
    Handler handler = new PlayerHandler(this);
    Activity activity;
    CameraInfo cameraInfo;
    private boolean hideSettingOnAli;
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;

    private void initVideoQualityControls() {
        if (AppConfig.videoQualityEnabled) {
            rootView.findViewById(R.id.player1bar_rl_video_quality).setVisibility(View.VISIBLE);

            ToggleButton qualityTbtApp = (ToggleButton)rootView.findViewById(R.id.player1bar_tb_video_quality);

            qualityTbtApp.setOnCheckedChangeListener(new VideoQualityCheckListener(this));
            qualityTbtApp.setOnClickListener(new VideoQualityClickListener(this));

            ToggleButton qualityTbtLand = (ToggleButton)rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
            qualityTbtLand.setVisibility(View.VISIBLE);

            qualityTbtLand.setOnCheckedChangeListener(new VideoQualityCheckListener(this));
            qualityTbtLand.setOnClickListener(new VideoQualityClickListener(this));

            TextView vqmLand = (TextView)rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            vqmLand.setOnClickListener(new VideoQualityClickListener(this));

            TextView vqmApp = (TextView)rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            vqmApp.setOnClickListener(new VideoQualityClickListener(this));
        }
    }

    public void showVideoQualityMessage() {
        if (AppConfig.videoQualityEnabled) {
            TextView vqmLand = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView vqmApp = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
            if (isLandscape) {
                // This auto-hide pause and the hider both use 10000 ms, so the panels and the
                // message stay up for the same time.
                pauseAutoHide(10000);
                int[] location = new int[2];
                rootView.findViewById(R.id.player1bar_tb_video_quality).getLocationInWindow(location);
                // Shifts the message by half of the toggle's x position in the window. For
                // example, a toggle at x=400 gives a shift of 200 px.
                vqmApp.setTranslationX(location[0] / 2);
                vqmLand.setVisibility(View.GONE);
                vqmApp.setVisibility(View.VISIBLE);
                handler.postDelayed(new TopQualityHider(this, vqmApp), 10000);
            } else {
                // Portrait keeps the center controls up for 10 s, matching the BottomQualityHider
                // delay.
                showCenterControlsDelayed(false, 10000);
                vqmApp.setVisibility(View.GONE);
                vqmLand.setVisibility(View.VISIBLE);

                handler.postDelayed(new BottomQualityHider(this, vqmLand), 10000);
            }
        }
    }

    public void hideVideoQualityMessage() {
        if (AppConfig.videoQualityEnabled) {
            TextView vqmLand = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
            TextView vqmApp = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);

            vqmLand.setVisibility(View.GONE);
            vqmApp.setVisibility(View.GONE);
            if (isLandscape) {
                hideAllPanels();
            } else {
                hideCenterControls();
            }
        }
    }

    private boolean isVideoQualityAvailable() {
        // Requires video enabled, a valid camera uid and frame stepping, all three at once.
        return (AppConfig.videoEnabled) && DeviceUtils.isValid(cameraInfo.getUid()) && isFrameStepEnabled();
    }
    /**
     * Returns true for ChinaMobile or HemuPro builds while darkTheme is set.
     * @return boolean
     */
  final boolean isChinaMobileOrHemuPro() {
        return (AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.HemuPro) && darkTheme;
    }

  /**
   * Allowed only with darkTheme set and a product type outside the listed ones.
   */
  private boolean isCenterControlAllowed()
  {
      return AppConfig.productType != ProductType.CloseliuCloud && AppConfig.productType != ProductType.ChangXing
              && AppConfig.productType != ProductType.IPC && AppConfig.productType != ProductType.PuJiangHuaShu
              && AppConfig.productType != ProductType.IPCInternational && AppConfig.productType != ProductType.CloseliAli
              && AppConfig.productType != ProductType.ChinaMobile&& AppConfig.productType != ProductType.HemuPro && darkTheme;
  }
    
    final boolean isAudioTalkView() {
        // With a null viewport the result depends only on product type. Otherwise it holds only
        // when the viewport is an AudioTalkForCloseliView.
        if (isChinaMobileOrHemuPro() || playerViewport == null)
        {
            return AppConfig.productType == ProductType.Closeli ;
        }
        else
        {
            return playerViewport instanceof AudioTalkForCloseliView;
        }
    }

    public void showCenterControls(boolean animate) {
        if(isChinaMobileOrHemuPro() &&!isLandscape){
            // Removing message 39 before re-sending it keeps only one hide timer pending. Each
            // call pushes the hide back to 10 s from now.
            handler.removeMessages(39);
            handler.sendEmptyMessageDelayed(39, 10000);
            View centerControls = findControlView(R.id.player1bar_bottom_rl_center);
            if (centerControls.getVisibility() != View.VISIBLE) {
                centerControls.clearAnimation();
                centerControls.setVisibility(View.VISIBLE);
                if (animate) {
                    Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    centerControls.startAnimation(animationShow);
                }
            }
        }

    }
    public void showCenterControlsDelayed(boolean animate, long delay) {
        if(isChinaMobileOrHemuPro() && !isLandscape){
            // Same as showCenterControls, but the caller chooses when message 39 hides the
            // controls.
            handler.removeMessages(39);
            handler.sendEmptyMessageDelayed(39, delay);
            View centerControls = findControlView(R.id.player1bar_bottom_rl_center);
            if (centerControls.getVisibility() != View.VISIBLE) {
                centerControls.clearAnimation();
                centerControls.setVisibility(View.VISIBLE);
                if (animate) {
                    Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    centerControls.startAnimation(animationShow);
                }
            }
        }

    }
    final void hideCenterControls() {
        View centerControls = findControlView(R.id.player1bar_bottom_rl_center);
        if (centerControls.getVisibility() == View.VISIBLE) {
            Animation animationHide = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
            // The view stays VISIBLE while the fade-out runs, and CenterFadeOut receives the view
            // when it ends. A second call during the fade restarts the animation because the view
            // still reads VISIBLE.
            centerControls.setVisibility(View.VISIBLE);
            animationHide.setAnimationListener(new CenterFadeOut(this, centerControls));
            centerControls.startAnimation(animationHide);
        }
    }
    public void showSuiteCenterControls(boolean animate){
        if(AppConfig.productType == ProductType.CloseliAli && !isLandscape && hideSettingOnAli){
            // Message 42 is the suite counterpart of 39. It is rescheduled to 10 s on every show.
            handler.removeMessages(42);
            handler.sendEmptyMessageDelayed(42, 10000);
            View suiteCenterControls = findControlView(R.id.player1bar_bottom_rl_center_suite);
            if (suiteCenterControls.getVisibility() != View.VISIBLE) {
                suiteCenterControls.clearAnimation();
                suiteCenterControls.setVisibility(View.VISIBLE);
                if (animate) {
                    Animation animationShow = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    suiteCenterControls.startAnimation(animationShow);
                }
            }
        }
    }
    final void hideSuiteCenterControls() {
        if(AppConfig.productType == ProductType.CloseliAli && !isLandscape && hideSettingOnAli){
            View suiteCenterControls = findControlView(R.id.player1bar_bottom_rl_center_suite);
            if (suiteCenterControls.getVisibility() == View.VISIBLE) {
                Animation animationHide = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                // Kept VISIBLE so the fade-out can play, and SuiteFadeOut receives the view when
                // it ends. Hiding also requires the same CloseliAli, portrait and hideSettingOnAli
                // conditions as showing.
                suiteCenterControls.setVisibility(View.VISIBLE);
                animationHide.setAnimationListener(new SuiteFadeOut(this, suiteCenterControls));
                suiteCenterControls.startAnimation(animationHide);
            }
        }
    }

    private void loadThumbnailItem(final CloudRecord cloudRecord, final long timestamp) {
        String deviceName = cloudRecord.getDeviceName();
        String eventId = RecordFormatter.format(cloudRecord.getEventInfo());
        String sessionId = RecordFormatter.format(cloudRecord.getSectionInfo());
        ScreenInfo getThumbnailTask = null;
        ThumbnailCallback callback = new ThumbnailCallback(this, deviceName, cloudRecord, timestamp, eventId, sessionId);
        ((ImageView) loadingView.findViewById(R.id.image)).setImageBitmap(null);
        ((TextView) loadingView.findViewById(R.id.date)).setText(DateFormatter.formatDate(activity, timestamp));
        ((TextView) loadingView.findViewById(R.id.time)).setText(DateFormatter.formatTime(activity, timestamp));
        if (cloudRecord.isEvent()) {
            // szType "1", "2" and "3" select the motion, sound and face badges, and any other
            // value hides all three. Comparing against the literal means a null szType shows no
            // badge.
            loadingView.findViewById(R.id.record_mode_motion).setVisibility(
                    "1".equals(cloudRecord.getEventInfo().szType) ? View.VISIBLE : View.GONE);
            loadingView.findViewById(R.id.record_mode_sound).setVisibility(
                    "2".equals(cloudRecord.getEventInfo().szType) ? View.VISIBLE : View.GONE);
            loadingView.findViewById(R.id.record_mode_face).setVisibility(
                    "3".equals(cloudRecord.getEventInfo().szType) ? View.VISIBLE : View.GONE);
            // Status 4 builds the URL from the event info. Any other status falls back to the
            // section, which needs section info to be present.
            if (cloudRecord.getEventInfo().lStatus == 4L) {
                if(AppConfig.productType == ProductType.HemuPro)
                {
                    // HemuPro URLs also carry the camera access token. In this branch the task id
                    // comes from the section info, while the non-HemuPro branch uses the event
                    // info.
                    getThumbnailTask= new ScreenInfo(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                            SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), cloudRecord.getEventInfo(), cameraInfo.getAccessToken()), callback);
                }
                else
                {
                    getThumbnailTask = new ScreenInfo(activity, RecordFormatter.format(cloudRecord.getEventInfo()),
                            SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), cloudRecord.getEventInfo()),
                            callback);
                }
            } else {
                if (cloudRecord.getSectionInfo() != null) {
                    if(AppConfig.productType == ProductType.HemuPro)
                    {
                            getThumbnailTask = new ScreenInfo(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                                SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), timestamp, cameraInfo.getJid(), cameraInfo.getAccessToken()),
                                callback);
                    }
                    else
                    {
                        getThumbnailTask = new ScreenInfo(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                                SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), timestamp, cameraInfo.getJid()),
                                callback);
                    }
                } else {
                    ((ImageView) loadingView.findViewById(R.id.image)).setImageResource(R.color.clr_text_grey_2);
                    loadingView.setClickable(false);
                    loadingView.findViewById(R.id.no_data_tips).setVisibility(View.VISIBLE);
                    loadingView.findViewById(R.id.icon_play).setVisibility(View.GONE);
                }
            }
        } else {
            loadingView.findViewById(R.id.record_mode_motion).setVisibility(View.GONE);
            loadingView.findViewById(R.id.record_mode_sound).setVisibility(View.GONE);
            loadingView.findViewById(R.id.record_mode_face).setVisibility(View.GONE);
            if(AppConfig.productType == ProductType.HemuPro)
            {
                getThumbnailTask = new ScreenInfo(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                        SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), timestamp, cameraInfo.getJid(), cameraInfo.getAccessToken()),
                        callback);
            }
            else
            {
                getThumbnailTask = new ScreenInfo(activity, RecordFormatter.format(cloudRecord.getSectionInfo()),
                        SessionManager.buildThumbnailUrl(cloudRecord.getRecordId(), timestamp, cameraInfo.getJid()),
                        callback);
            }
        }
        // Pending message 25 is dropped before the fetch starts. The spinner replaces the play
        // icon until the callback runs.
        if (getThumbnailTask != null) {
            if (handler.hasMessages(25)) {
                handler.removeMessages(25);
            }
            loadingView.findViewById(R.id.thumbnail_loading).setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.icon_play).setVisibility(View.GONE);
            getThumbnailTask.execute();
            if (cloudRecord.isEvent()) {
                EventTracker.track(Events.GetEventThumbnail, Steps.Step1, "EventId=" + RecordFormatter.format(cloudRecord.getEventInfo()));
            } else {
                EventTracker.track(Events.GetSectionThumbnail, Steps.Step1, "SectionId=" + RecordFormatter.format(cloudRecord.getSectionInfo()));
            }
        }
    }

    final void takeScreenshot() {
        // Flurry gets the event name with spaces, and any other provider gets the underscore form.
        if(AppConfig.productType.getAnalyticsProvider().equals("Flurry"))
        {
            Analytics.logEvent("screenshots taken");
        }
        else
        {
            EventTracker2.logEvent("screenshots_taken");
        }
        ScreenshotManager.getInstance().save(activity, getTimelineData(),
                getScreenshotPath(), new ScreenshotCallback(this));
    }

    /**
     * Returns "" when external storage is missing or has 1 MiB (1048576 bytes) or less free.
     * Returns null when the Snapshot directory cannot be created. Otherwise it returns the
     * directory plus a timestamp file name, and takeScreenshot passes any of these three results
     * to the manager unchanged.
     */
    private String getScreenshotPath() {
        File sdcard = Environment.getExternalStorageDirectory();
        String imagePath = "";
        if (sdcard.exists() && sdcard.getFreeSpace() > 1024 * 1024) { // > 1M
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + DeviceUtils2.getAppDirName(activity) + "/Snapshot/";

            File directory = new File(imagePath);
            boolean fileExist = directory.exists() || directory.mkdirs();
            if (fileExist) {
                // Millisecond resolution keeps quick repeated captures from sharing a name.
                // Locale.US fixes the digits and separators whatever the device locale.
                String filename = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US)
                        .format(new Date()) + ".png";
                imagePath += filename;
            } else {
                imagePath = null;
            }
        }
        return imagePath;
    }

    private AlertDialog createDayPickerDialog(long currentTimestamp, final int checkedIndex,
            AdapterView.OnItemClickListener listener) {
        List<Long> timestamps = new ArrayList<Long>(Timeline.dayCount);
        // Entries run newest first, each one 86400000 ms (24 h) earlier. With dayCount 7 the
        // offsets are 0 to 6 days before currentTimestamp.
        for (int i = 0; i <= Timeline.dayCount - 1; ++i) {
            timestamps.add(currentTimestamp - i * 86400000L);
        }
        ListView dayListView = new ListView(activity);
        dayListView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));
        dayListView.setSelector(android.R.color.transparent);
        dayListView.setCacheColorHint(activity.getResources().getColor(android.R.color.transparent));
        dayListView.setOnItemClickListener(listener);
        dayListView.setAdapter(new DayItemAdapter(this, checkedIndex, timestamps));

        AlertDialog.Builder builder = DialogFactory.createBuilder(activity);
        builder.setTitle(R.string.switch_to);
        builder.setView(dayListView);
        builder.setNegativeButton(activity.getResources()
                .getString(R.string.btn_cancel), new DayCancelListener(this));
        builder.setCancelable(true);
        return builder.create();
    }

    protected void showDatePicker() {
        AdapterView.OnItemClickListener listener = new DayPickListener(this);
        alertDialog = createDayPickerDialog(timeline.getCurrentTimestamp(),
                (int)(Timeline.dayCount - 1 - timeline.getFocusDayIndex()), listener);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // Window attributes are read and changed after show(). The height is 300 dp converted to
        // pixels, so density 2.0 gives 600 px.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.height = (int)(300 * displayMetrics.density);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(params);
    }

    protected void startTalkSession() {
        // Nothing is sent when talk is disabled in config. Messages 30 and 29 are cleared first so
        // a pending timer cannot interrupt the new session.
        if (isTalkConfigEnabled) {
            handler.removeMessages(30);
            handler.removeMessages(29);
            handler.post(new PostRunnable(this));
            String username = AccountStore.getUserId(this.activity);
            // Command 1823 with 0 starts a talk session, and stopTalkSession sends the same
            // command with 1.
            XmppCommandParam param = new XmppCommandParam(username, 0);
            XmppSender.send(cameraInfo.getJid(),
                    new XmppCameraMessage(1823, param),
                    new TalkStartCallback(this));
        }
    }

    protected void stopTalkSession(boolean isResetTalkTimer) {
        // Message 30 is scheduled 15 s ahead before the stop command goes out. This happens even
        // when talk config is off.
        handler.sendEmptyMessageDelayed(30, 15000);
        String username = AccountStore.getUserId(this.activity);
        XmppCommandParam param = new XmppCommandParam(username, 1);
        XmppSender.send(cameraInfo.getJid(),
                new XmppCameraMessage(1823, param),
                new TalkStopCallback(this, isResetTalkTimer));
    }

    protected void showAudioTalkMessage(String msg) {
        // Text messages are suppressed while the message icon is showing.
        if (audioTalkMessageIcon != null && audioTalkMessageIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        if (audioTalkMessageText != null) {
            // Cancels a pending hide (message 31) so the new text is not cleared early.
            handler.removeMessages(31);
            audioTalkMessageText.setText(msg);
            audioTalkMessageText.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAudioTalkMessage() {
        if (audioTalkMessageText != null) {
            audioTalkMessageText.setVisibility(View.GONE);
        }
    }

    protected void audioTalkTimedOut() {
        // The flag is cleared before the message and the stop, so it already reads false while
        // they run. The timeout text is hidden again by message 31 after 5 s.
        isTalking = false;
        showAudioTalkMessage(activity.getResources()
                .getString(R.string.audio_talk_timeout));
        handler.sendEmptyMessageDelayed(31, 5000);
        stopAudioTalk();
    }

    private void applyPortraitButtonIcons() {
        voiceToggle.setBackgroundResource(R.drawable.btn_player_voice);
        talkToggle.setBackgroundResource(R.drawable.btn_talk_normal_style);
        clipButton.setImageResource(R.drawable.btn_make_clip);
        screenshotButton.setImageResource(R.drawable.btn_player_screenshot);
        // faceButton keeps whatever icon it had, because only the suite set changes it.
        eventButton2.setImageResource(R.drawable.btn_event_play);
        captureButton.setImageResource(R.drawable.btn_favorite_style);
        shopButton.setImageResource(R.drawable.btn_shop);
        previousButton.setImageResource(R.drawable.btn_zoom);
        eventButton.setImageResource(R.drawable.btn_golive);
        helpButton.setImageResource(R.drawable.btn_help);
    }

    /**
     * Only CloseliAli changes icons here. previousButton and helpButton keep the shared zoom and
     * help drawables.
     */
    private void applySuiteButtonIcons(){
        if (AppConfig.productType == ProductType.CloseliAli) {
            voiceToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
            talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
            clipButton.setImageResource(R.drawable.suite_btn_make_clip);
            screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
            eventButton2.setImageResource(R.drawable.suite_btn_event_play);
            captureButton.setImageResource(R.drawable.suite_btn_favorite_style);
            shopButton.setImageResource(R.drawable.suite_btn_shop);
            previousButton.setImageResource(R.drawable.btn_zoom);
            eventButton.setImageResource(R.drawable.suite_btn_golive);
            faceButton.setImageResource(R.drawable.suite_btn_face);
            helpButton.setImageResource(R.drawable.btn_help);
        }
    }

    private void applyLandscapeLayout(){
        if (AppConfig.productType == ProductType.CloseliAli) {
            if(isLandscape)
            {
                voiceToggle.setBackgroundResource(R.drawable.suite_btn_player_voice_land);
                talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style_land);
                screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot_land);
                clipButton.setImageResource(R.drawable.suite_btn_make_clip_land);
                faceButton.setImageResource(R.drawable.suite_btn_player_face_land);
                rootLayout.setBackgroundResource(R.drawable.suite_home_backgroud_n);
                currentDayLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
                dateTextView.setTextColor(activity.getResources().getColor(R.color.clr_white));
                Drawable dayArrowIcon = activity.getResources().getDrawable(R.drawable.arrow_left_style_land_suite);
                // setCompoundDrawables draws using the drawable's bounds, so they are set
                // explicitly to the minimum size first.
                dayArrowIcon.setBounds(0, 0, dayArrowIcon.getMinimumWidth(), dayArrowIcon.getMinimumHeight());
                dateTextView.setCompoundDrawables(dayArrowIcon, null, null, null);
                shopButton.setImageResource(R.drawable.suite_btn_shop_land);
            }
            else
            {
                voiceToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
                talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
                screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
                clipButton.setImageResource(R.drawable.suite_btn_make_clip);
                faceButton.setImageResource(R.drawable.suite_btn_face);
                rootLayout.setBackgroundResource(R.color.clr_camera_setting_item_normal);
                rootView.findViewById(R.id.current_day_ll).setVisibility(View.GONE);

                // In portrait the arrow shows only when hideSettingOnAli is set, since this method
                // already runs only for CloseliAli.
                if(AppConfig.productType == ProductType.CloseliAli && !hideSettingOnAli)
                {
                    arrowIcon.setVisibility(View.GONE);
                }
                else
                {
                    arrowIcon.setVisibility(View.VISIBLE);
                }
                currentDayLayout.setVisibility(View.GONE);
                dateTextView.setTextColor(activity.getResources().getColor(R.color.clr_black));
                Drawable dayArrowIcon = activity.getResources().getDrawable(R.drawable.arrow_left_style_suite);
                dayArrowIcon.setBounds(0, 0, dayArrowIcon.getMinimumWidth(), dayArrowIcon.getMinimumHeight());
                dateTextView.setCompoundDrawables(dayArrowIcon, null, null, null);
                shopButton.setImageResource(R.drawable.suite_btn_shop);
            }
        }
    }
}
