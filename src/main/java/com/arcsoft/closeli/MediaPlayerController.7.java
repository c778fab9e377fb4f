package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.playback.PlaybackListener;
import com.arcsoft.closeli.playback.RecordSource;
import com.arcsoft.closeli.ui.LiveControl;
import com.arcsoft.closeli.ui.PlayerToolbar;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.OverlayView;
import com.arcsoft.ipcameratablet.view.ViewFinder;

/**
 * Drives the player's control overlay. It shows and auto-hides the controls, enables them by play
 * state, runs the audio talk panel and switches between live and playback views.
 */
public class MediaPlayerController implements PlaybackListener{
    private ViewSwitcher mainViewSwitcher;
    /**
     * The Timeline view.
     */
    Timeline timeline;

    View playerView;

    TextView currentTimeText;

    TextView dateLabel;

    View changxingTimeView;

    private TextView changxingTimeText;

    private TextView changxingCourseText;

    ImageView audioIcon;

    TextView currentDayText;

    private ImageButton eventButton;

    private View controlsRow;

    private TextView qualityLabel;

    private View snapshotRow;

    private ImageButton faceButton;

    private ImageButton eventButton2;

    private ImageButton shopButton;

    private ImageButton captureButton;

    boolean isRecording;
    PlayerHelper host;
    private ViewFinder liveController;

    private TextView dvrTimeLabel;

    private TextView audioTalkMessageView;

    private TextView audioTalkMessageText;

    private TextView dateTextView;

    LiveControl cameraView;

    OverlayView playerViewport;

    /**
     * The view used for AudioTalk.
     */
    AudioTalkForHeMuView audioTalkView;

    TextView statusText;

    PlayerToolbar toolbar;

    LinearLayout bottomLayout;

    ViewPager pager;

    View loadingView;

    private View hemuView;
    private View hemuBarView;
    private ImageButton hemuButtonOne;
    private ImageButton hemuButtonTwo;
    private ImageButton hemuButtonThree;
    private ImageButton talkButton;

    private RelativeLayout rootLayout;

    private RelativeLayout bottomBarLayout;

    private ViewGroup actionBarLayout;

    ToggleButton voiceToggle;

    private ToggleButton muteToggle;

    ImageButton screenshotButton;

    private ToggleButton talkToggle;

    ToggleButton lockToggle;

    TextView countLabel;

    // to record video size of a camera
    final int[] videoSizeArray = AppConfig.product.defaultVideoSize();

    public boolean isLandscape = false;

    public boolean isLiveActive = false;

    private boolean autoHide2 = true;
    boolean controlsLocked = false;
    private float zoomScale = 1.0F;

    boolean audioTalkMode = false;
    final View rootView;

    boolean darkTheme = true;

    int[] locationOnScreen = new int[2];

    WindowManager windowManager;
    CameraInfo cameraInfo;
    com.arcsoft.closeli.utils.AudioController orientationListener;
    DisplayMetrics displayMetrics;

    PlaybackDelegate callbackSink;
    Activity activity;

    WindowManager.LayoutParams layoutParams;

    RecordSource deviceManager;
    boolean isDestroyed = false;

    private boolean hideSettingOnAli;

    private View adView = null;

    // 3: auto-hide the controls, 4: hide the bottom layout, 20: hide the count label
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Message 3 hides the controls only while controlsLocked is true. showControls
                // sets that flag and hideControls clears it, so a stale timeout does nothing once
                // the controls are already hidden.
                case 3:
                    autoHide2 = true;
                    if (controlsLocked) {
                        hideControls();
                    }
                    break;
                case 4:
                    // Message 4 only acts if audio talk mode is still on when it fires. Leaving
                    // the mode before the 6000 ms pass makes it a no-op.
                    if (audioTalkMode) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    break;
                case 20:
                    hideCountLabel();
                    // Drops any duplicate 20 still queued so the label is not faded twice.
                    handler.removeMessages(20);
                    break;
                default:
                    break;
            }
        }
    };

    public void showControls() {
        autoHide2 = true;
        controlsLocked = true;
        // Removing any pending 3 first leaves at most one auto-hide queued, so each call restarts
        // the 6000 ms countdown instead of stacking timers.
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 6000);
        if (isLandscape) {
            AlphaAnimation alphaBg = new AlphaAnimation(0, 1);
            alphaBg.setDuration(500);
            rootLayout.setVisibility(View.VISIBLE);
            updateTimeIndicator(isFrameStepEnabled(), true, true);
            bottomBarLayout.setVisibility(AppConfig.landscapeBottomBarEnabled ? View.VISIBLE : View.INVISIBLE);

            rootLayout.startAnimation(alphaBg);
            if (AppConfig.landscapeBottomBarEnabled) {
                bottomBarLayout.startAnimation(alphaBg);
            }
            cameraView.setControlVisibility(View.VISIBLE);
            cameraView.setTopOffset(locationOnScreen[1]);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            updateTimeIndicator(isFrameStepEnabled(), true, true);

            bottomBarLayout.setVisibility(AppConfig.landscapeBottomBarEnabled ? View.VISIBLE : View.INVISIBLE);
        }

        // In portrait the bottom layout gets its own 6000 ms hide through message 4. In landscape
        // it stays visible until hideControls runs.
        if (audioTalkMode) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (!isLandscape) {
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 6000);
            }
        }
    }

    /**
     * Same as showControls(), but the auto-hide delay is given in milliseconds by the caller. The
     * portrait bottom-layout hide still uses 6000 ms.
     */
    public void showControls(long interval) {
        autoHide2 = true;
        controlsLocked = true;
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, interval);
        if (isLandscape) {
            AlphaAnimation alphaBg = new AlphaAnimation(0, 1);
            alphaBg.setDuration(500);
            rootLayout.setVisibility(View.VISIBLE);
            updateTimeIndicator(isFrameStepEnabled(), true, true);
            bottomBarLayout.setVisibility(AppConfig.landscapeBottomBarEnabled ? View.VISIBLE : View.INVISIBLE);

            rootLayout.startAnimation(alphaBg);
            if (AppConfig.landscapeBottomBarEnabled) {
                bottomBarLayout.startAnimation(alphaBg);
            }
            cameraView.setControlVisibility(View.VISIBLE);
            cameraView.setTopOffset(locationOnScreen[1]);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            updateTimeIndicator(isFrameStepEnabled(), true, true);

            bottomBarLayout.setVisibility(AppConfig.landscapeBottomBarEnabled ? View.VISIBLE : View.INVISIBLE);
        }

        if (audioTalkMode) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (!isLandscape) {
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 6000);
            }
        }
    }

    public void hideControls() {
        if (audioTalkMode) {
            bottomLayout.setVisibility(View.GONE);
        }
        // Hiding only happens in landscape, while the timeline is not being dragged. In portrait,
        // or during a drag, the controls stay up, and controlsLocked is left true for the next
        // timeout.
        if (isLandscape && autoHide2 && !timeline.isDragging()) {
            handler.removeMessages(3);
            // The count label is hidden right away together with the controls, not after its own
            // 4000 ms delay.
            handler.sendEmptyMessage(20);
            handler.removeMessages(26);
            AlphaAnimation alphaGo = new AlphaAnimation(1, 0);
            alphaGo.setDuration(500);
            rootLayout.setVisibility(View.GONE);
            updateTimeIndicator(isFrameStepEnabled(), true, false);
            bottomBarLayout.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
            controlsLocked = false;
            autoHide2 = true;
            rootLayout.startAnimation(alphaGo);
            if (AppConfig.landscapeBottomBarEnabled) {
                bottomBarLayout.startAnimation(alphaGo);
            }
            cameraView.setControlVisibility(View.VISIBLE);
            cameraView.setTopOffset(locationOnScreen[1]);
            onControlsHidden();
        }
    }

    public void updateTimeIndicator(boolean isLive, boolean showTime, boolean showBackground) {
        // The time row is highlighted only when a background is requested and the screen is not
        // CloseliAli in landscape.
        boolean highlight = showBackground && (AppConfig.product != ProductType.CloseliAli || !isLandscape);

        rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(highlight ? (useSettingBackground() ? R.color.clr_camera_setting_item_normal : R.color.clr_grey_19) : R.color.transparent));
        TextView tv = (TextView) rootView.findViewById(R.id.player1bar_live_icon);
        if (AppConfig.product == ProductType.CloseliSMB) {
            tv.setText(R.string.live_smb);
        }
        // Exactly one of the live and playback icons is visible at a time.
        tv.setVisibility(isLive ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.player1bar_playback_icon).setVisibility(isLive ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.player1bar_text_time).setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    public void refreshLiveControl() {
        cameraView.refresh();
    }

    /**
     * Set value for controls depending on whether playing is stopped
     */
    public void updateControlsState() {
        // When the live control is stopped, almost every control is disabled. Otherwise controls
        // are re-enabled, through enableControls for most of them.
        boolean closeToAction = cameraView.isStopped();
        rootView.findViewById(R.id.player1_ll_current_time).setVisibility(closeToAction ? View.INVISIBLE : View.VISIBLE);
        muteToggle.setEnabled(!closeToAction);
        eventButton2.setEnabled(!closeToAction);
        qualityLabel.setEnabled(!closeToAction);
        controlsRow.setEnabled(!closeToAction);
        snapshotRow.setEnabled(!closeToAction);

        // With shopButtonAlwaysEnabled the shop button stays usable even while stopped.
        if (AppConfig.shopButtonAlwaysEnabled) {
            shopButton.setEnabled(true);
        } else {
            shopButton.setEnabled(!closeToAction);
        }
        captureButton.setEnabled(!closeToAction);
        // The event button also needs frame step to be off.
        eventButton.setEnabled(!closeToAction && !isFrameStepEnabled());
        // ChangXing leaves the face button's enabled state untouched.
        if (AppConfig.product != ProductType.ChangXing) {
            faceButton.setEnabled(!closeToAction);
        }
        currentDayText.setEnabled(!closeToAction);
        if (host != null) {
            host.setControlsEnabled(!closeToAction);
        }
        if (closeToAction) {
            voiceToggle.setEnabled(false);
            talkToggle.setEnabled(false);
            stopAudio();
            screenshotButton.setEnabled(false);
            // The playback-stopped callback runs before deviceManager.stop(). Then the time is
            // seeked to the current wall clock and the timeline is cleared.
            if (callbackSink != null) {
                callbackSink.onPlaybackStopped();
            }
            deviceManager.stop();
            seekToTime(System.currentTimeMillis());//set default time.

            timeline.reset();
            if (isChinaMobileOrHemuPro()) {
                findControlView(R.id.player1bar_bottom_tv_volume).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_volume).setEnabled(false);
                findControlView(R.id.player1bar_bottom_tv_snapshot).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_snapshot).setEnabled(false);
                findControlView(R.id.player1bar_bottom_tv_ptz).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(false);
                findControlView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_talk).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(false);
                findControlView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(false);
            }
        } else {
            if (isChinaMobileOrHemuPro()) {
                findControlView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(true);
                findControlView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(true);
            }
            enableControls();
        }
    }

    public void showCountLabel() {
        if (countLabel != null && countLabel.getVisibility() != View.VISIBLE) {
            AnimationSet animaSet = new AnimationSet(true);
            AlphaAnimation appearAmi = new AlphaAnimation(0, 1);
            appearAmi.setDuration(500);
            appearAmi.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            animaSet.addAnimation(appearAmi);
            // Showing the label cancels any pending hide. A later call while it is visible takes
            // the else branch and schedules the hide 4000 ms out.
            handler.removeMessages(20);
            countLabel.setVisibility(View.VISIBLE);
            countLabel.startAnimation(appearAmi);
        } else {
            // The else branch also runs during a fade-out from hideCountLabel, because the label
            // only becomes GONE when that animation ends.
            handler.removeMessages(20);
            handler.sendEmptyMessageDelayed(20, 4000);
        }
    }

    public void hideCountLabel() {
        if (countLabel != null && countLabel.getVisibility() != View.GONE) {
            AnimationSet animaSet = new AnimationSet(true);
            AlphaAnimation disappearAmi = new AlphaAnimation(1, 0);
            disappearAmi.setDuration(500);
            disappearAmi.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    countLabel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animaSet.addAnimation(disappearAmi);
            countLabel.startAnimation(disappearAmi);
        }
    }

    private void showAudioTalk(View v) {
        if (isChinaMobileOrHemuPro()) {
            showTalkingPanel();
        } else {
            v.setVisibility(View.VISIBLE);
            updateTalkTipsBackground();
            if (playerViewport != null) {
                playerViewport.invalidate();
            }
        }
    }

    private void showTalkingPanel() {
        View rlTalking = findControlView(R.id.player1bar_bottom_rl_talking);
        // The visibility check makes repeat calls no-ops, so a panel that is already showing does
        // not restart its animations.
        if (rlTalking.getVisibility() != View.VISIBLE) {
            audioTalkView.setTalking(true);
            // clearAnimation drops any animation still running, for example the hide zoom from
            // hideTalkingPanel, before the new one starts.
            rlTalking.clearAnimation();
            rlTalking.setVisibility(View.VISIBLE);
            Animation showMiddle = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_normal);
            rlTalking.startAnimation(showMiddle);

            Logger.log("TestAudioTalk", "Show talk");

            // Slide-out animations with fill-after only move where the views are drawn; their
            // touch areas stay in place. So volume and snapshot are made unclickable while the
            // talking panel is up, and made clickable again in hideTalkingPanel.
            findControlView(R.id.player1bar_bottom_iv_volume).setClickable(false);
            Animation animationForTalkingBack = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
            animationForTalkingBack.setFillAfter(true);
            View layoutRLTemp = findControlView(R.id.player1bar_bottom_rl_volume);
            layoutRLTemp.clearAnimation();
            layoutRLTemp.startAnimation(animationForTalkingBack);
            // hide snap
            findControlView(R.id.player1bar_bottom_iv_snapshot).setClickable(false);
            animationForTalkingBack = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
            animationForTalkingBack.setFillAfter(true);
            layoutRLTemp = findControlView(R.id.player1bar_bottom_rl_snapshot);
            layoutRLTemp.clearAnimation();
            layoutRLTemp.startAnimation(animationForTalkingBack);
            // hide talk button
            View layout = findControlView(R.id.player1bar_bottom_rl_talk);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_small);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findControlView(R.id.player1bar_bottom_rl_talking).clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layout.startAnimation(animation);
        }
    }

    final void hideTalkingPanel() {
        View rlTalking = findControlView(R.id.player1bar_bottom_rl_talking);
        if (rlTalking.getVisibility() == View.VISIBLE) {
            audioTalkView.setTalking(false);
            Animation animationForTalking = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_large);
            animationForTalking.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel stays VISIBLE until the zoom animation ends, so isAudioTalkShowing
                    // keeps returning true during the animation, and a repeat call to
                    // hideTalkingPanel in that time runs again.
                    rlTalking.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rlTalking.clearAnimation();
            rlTalking.setVisibility(View.VISIBLE);
            rlTalking.startAnimation(animationForTalking);

            Logger.log("TestAudioTalk", "Hide talk");
            findControlView(R.id.player1bar_bottom_iv_volume).setClickable(true);
            View layoutTemp = findControlView(R.id.player1bar_bottom_rl_volume);
            Animation animationForBack = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
            animationForBack.setFillAfter(true);
            layoutTemp.clearAnimation();
            layoutTemp.startAnimation(animationForBack);

            // show snap
            findControlView(R.id.player1bar_bottom_iv_snapshot).setClickable(true);
            layoutTemp = findControlView(R.id.player1bar_bottom_rl_snapshot);
            Animation animationForRightIn = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
            animationForRightIn.setFillAfter(true);
            layoutTemp.clearAnimation();
            layoutTemp.startAnimation(animationForRightIn);

            // Cameras without talk support get no talk button back; the whole center button row is
            // hidden instead.
            if (cameraInfo.supportsTalk()) {
                // show talk button
                View layout = findControlView(R.id.player1bar_bottom_rl_talk);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_normal);
                layout.startAnimation(animation);
            } else {
                findControlView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
            }
        }
    }

    private View findControlView(int id) {
        return rootView.findViewById(id);
    }

    final void updateTalkTipsBackground() {
        // Does nothing after isDestroyed is set, and nothing unless the talk tips are on screen.
        if (!isDestroyed) {
            View v = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            if (v.getVisibility() == View.VISIBLE) {
                View ctl = rootView.findViewById(R.id.player1bar_ll_audio_talk_content);
                if (isAudioTalkView()) {
                    ctl.setBackgroundColor(activity.getResources().getColor(isLandscape ? R.color.clr_white : R.color.transparent));
                }

                if (isLandscape) {
                    if (isAudioTalkView()) v.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    else v.setBackgroundResource(R.drawable.round_rectangle_bg);
                    rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
                } else {
                    View blow = rootView.findViewById(R.id.player_controler_blow);
                    blow.setDrawingCacheEnabled(true);
                    blow.getDrawingCache();

                    // Opaque white behind the tips in portrait.
                    v.setBackgroundColor(0xFFFFFFFF);
                    rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Whether the audio talk panel or tips are visible
     */
    public boolean isAudioTalkShowing() {
        boolean result;
        // The China Mobile and Hemu Pro products show talk as the bottom talking panel; the others
        // show the tips view, so each checks its own view.
        if (isChinaMobileOrHemuPro()) {
            result = findControlView(R.id.player1bar_bottom_rl_talking).getVisibility() == View.VISIBLE;
        } else {
            result = (rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE);
        }
        return result;
    }

    public boolean isLiveControlStopped() {
        return cameraView.isStopped();
    }

    public void beginAudioTalk() {
        rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setVisibility(View.VISIBLE);
        updateTalkTipsBackground();
        startAudioTalk();
    }

    public void endAudioTalk() {
        // The orientation listener is only re-enabled with the dark theme and when no timeline
        // drag is in progress.
        if (darkTheme && !timeline.isDragging()) {
            orientationListener.enable();
        }

        if (isChinaMobileOrHemuPro()) {
            hideTalkingPanel();
            stopAudioTalk();
        } else {
            View v = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            // The visibility check means stopAudioTalk runs once even if endAudioTalk is called
            // twice on these products.
            if (v.getVisibility() == View.VISIBLE) {
                v.setVisibility(View.GONE);
                stopAudioTalk();
            }
        }
        if (playerViewport != null) {
            playerViewport.reset();
        }
    }

    public void hideTalkButton() {
        rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
    }

    final void enterLiveMode() {
        // The isLiveActive guard pairs each showNext here with one showPrevious in exitLiveMode,
        // keeping the switcher's shown child in step with the flag.
        if (!isLiveActive) {
            isLiveActive = true;
            // With the dark theme, orientation tracking is turned off in live mode unless the PTZ
            // pad is enabled.
            if (darkTheme && !AppConfig.ptzPadEnabled) {
                orientationListener.setActive(false);
                orientationListener.disable();
            }
            mainViewSwitcher.showNext();
            if (toolbar != null) {
                toolbar.update(getTimelineData());
            }
        }
    }

    public void exitLiveMode() {
        if (isLiveActive) {
            if (darkTheme) {
                orientationListener.enable();
            }
            // An open favorite panel is closed by clicking its toggle before the switcher goes
            // back, so it is not left open behind the previous view.
            if(toolbar != null && toolbar.isFavoriteOpen()) {
                rootView.findViewById(R.id.tv_ptz_favorite).performClick();
            }
            mainViewSwitcher.showPrevious();
            isLiveActive = false;
        }
    }

    /**
     * Sets FULLSCREEN and FORCE_NOT_FULLSCREEN to opposite states so the two window flags never
     * both apply.
     */
    private void setFullScreen(boolean hide) {
        if (hide) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public void setVideoSize(final int[] videoSize) {
        // A null array, one not of length two, or any non-positive dimension is ignored, and the
        // stored size is kept.
        if (videoSize == null || videoSize.length != 2 || videoSize[0] <= 0 || videoSize[1] <= 0) {
            return;
        }

        // The contents of the final array are overwritten in place; the array itself is never
        // replaced.
        videoSizeArray[0] = videoSize[0];
        videoSizeArray[1] = videoSize[1];

        // Only portrait re-lays out the bottom bar. Landscape keeps only the new size.
        if (!isLandscape) {
            float ratio = videoSizeArray[0] * 1.0f / videoSizeArray[1];
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) bottomBarLayout.getLayoutParams();
            // The top margin scales locationOnScreen[1] by the short/long side ratio. Example:
            // 1920x1080 gives ratio 1.778, min 0.5625; with locationOnScreen[1] = 800 the margin
            // is 450.
            mlp.topMargin = (int) (Math.min(ratio, 1 / ratio) * ((float) locationOnScreen[1]));
            bottomBarLayout.setLayoutParams(mlp);
            if (isChinaMobileOrHemuPro()) {
                View ctl = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) ctl.getLayoutParams();
                // On these products the center area's height is kept equal to the bottom bar's top
                // margin.
                lp2.height = mlp.topMargin;
                ctl.setLayoutParams(lp2);
            }
        }
    }

    private void updateBannerArea(boolean isAdView) {
        // Nothing is changed until both the ad view and the timeline exist.
        if (adView == null || timeline == null) {
            return;
        }
        View middleBanner = findControlView(R.id.player1bar_bottom_rl_middle_banner);
        if (middleBanner != null) {

            final View timelineArea = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
            if (isAdView) {
                adView.setVisibility(View.GONE);
                if (cameraInfo.needsPurchase()) {
                    timelineArea.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.VISIBLE);
                    middleBanner.findViewById(R.id.player1bar_bottom_iv_middle_banner).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                        }
                    });
                } else {
                    // CloseliAli hides the timeline area unless hideSettingOnAli is set.
                    if (AppConfig.product == ProductType.CloseliAli && !hideSettingOnAli) {
                        timelineArea.setVisibility(View.GONE);
                    } else {
                        timelineArea.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (cameraInfo.needsPurchase()) {
                    timelineArea.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);
                } else {
                    if (AppConfig.product == ProductType.CloseliAli && !hideSettingOnAli) {
                        timelineArea.setVisibility(View.GONE);
                    } else {
                        timelineArea.setVisibility(View.VISIBLE);
                    }
                    adView.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                }
            }
            // HemuPro always ends with both the ad view and the middle banner hidden, whichever
            // branch ran above.
            if (AppConfig.product == ProductType.HemuPro) {
                adView.setVisibility(View.GONE);
                middleBanner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Switch the PTZ pad images between landscape and portrait.
     */
    private void updatePtzButtons() {
        // Nothing changes unless the PTZ pad is enabled. In landscape the hemu views are hidden
        // and the _land images are used. In portrait the plain images are set and the views shown
        // again.
        if (AppConfig.ptzPadEnabled) {
            if (isLandscape) {
                hemuBarView.setVisibility(View.GONE);
                hemuView.setVisibility(View.GONE);
                hemuButtonOne.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_left_land));
                hemuButtonTwo.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_right_land));
                hemuButtonThree.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_up_land));
                talkButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_down_land));
            } else {
                hemuButtonOne.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_left));
                hemuButtonTwo.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_right));
                hemuButtonThree.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_up));
                talkButton.setImageDrawable(activity
                        .getApplicationContext().getResources()
                        .getDrawable(R.drawable.btn_ptz_down));
                hemuBarView.setVisibility(View.VISIBLE);
                hemuView.setVisibility(View.VISIBLE);

            }
        }
    }
}
