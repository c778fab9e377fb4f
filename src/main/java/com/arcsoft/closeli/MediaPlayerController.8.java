package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CloudRecord;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.playback.PlaybackListener;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.ui.LiveControl;
import com.arcsoft.closeli.utils.AudioController;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.EmergencyCallDialog;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.OverlayView;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.xmpp.XmppCallback;
import java.util.List;

public class MediaPlayerController implements PlaybackListener {
    WindowManager.LayoutParams windowParams;
    Timeline timeline;
    View playerView;
    private TextView titleView;
    ImageView coverImageView;
    private View promptView;
    private View maskView;
    boolean layoutPending;
    PlayerPopup popup;
    private TextView infoTextView;
    private TextView dateTextView;
    private LinearLayout leftPanel;
    LinearLayout playerContainer;
    LiveControl cameraView;
    CloudRecord currentRecord;
    OverlayView overlayView;
    AudioTalkForHeMuView audioTalkView;
    TextView talkTextView;
    LinearLayout talkLayout;
    View managerPanel;
    LinearLayout bottomLayout;
    ViewPager pager;
    ImageButton menuButton;
    ImageView arrowIcon;
    private ImageView statusImageView;
    View controlsRow;
    View bottomOverlay;
    private View talkPanel;
    Dialog dialog;
    private ImageView recordIndicator;
    ShareDialog shareDialog;
    AlertDialog alertDialog;
    private RelativeLayout bottomBarLayout;
    private LinearLayout bottomBarLayout2;
    private ViewGroup actionBarLayout;
    private ToggleButton muteToggle;
    private ToggleButton recordToggle;
    // width and height of the product's video aspect ratio
    final int[] screenIds = AppConfig.product.getAspectRatio();
    public boolean isLandscape = false;
    public boolean isStarted = false;
    private boolean autoHide2 = true;
    boolean controlsLocked = false;
    private float zoomScale = 1.0F;
    private boolean eventsDisabled = false;
    boolean audioTalkMode = false;
    boolean darkTheme = true;
    int[] locationOnScreen = new int[2];
    private boolean autoHide = true;
    private final XmppCallback xmppCallback = new XmppEventListener(this);
    private View adView = null;
    Handler handler = new PlayerHandler(this);
    Activity activity;
    CameraInfo cameraInfo;
    PlayerHost host;
    private boolean hideSettingOnAli;
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;
    AudioController orientationListener;

    public void applyOrientation(Configuration paramConfiguration) {
        // An open popup is dismissed and dropped, not repositioned. The share dialog is resized
        // only when it is on screen.
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        }
        if ((this.shareDialog != null) && (this.shareDialog.contentDialog != null) && (this.shareDialog.contentDialog.isShowing())) {
            this.shareDialog.resizeContentDialog();
        }
        // 2 is ORIENTATION_LANDSCAPE and 1 is ORIENTATION_PORTRAIT. Any other value leaves
        // isLandscape and the window params unchanged, but all the layout below still runs using
        // the previous isLandscape.
        if (paramConfiguration.orientation == 2) {
            this.isLandscape = true;
            hideControls();
            // These are MATCH_PARENT in both directions, TYPE_APPLICATION, and TRANSLUCENT format.
            // The flags 1288 are FLAG_FULLSCREEN, FLAG_LAYOUT_IN_SCREEN and FLAG_NOT_FOCUSABLE.
            WindowManager.LayoutParams localLayoutParams1 = new WindowManager.LayoutParams(-1, -1, 2, 1288, -3);
            setActionBarShown(true);
            this.windowManager.updateViewLayout(this.rootView, localLayoutParams1);
            // Landscape falls back to restoreControls when the talk layout is off. Portrait has no
            // fallback.
            if (AppConfig.talkLayoutEnabled) {
                applyTalkLayout();
            } else {
                restoreControls();
            }
            setBottomBarShown(true);
        } else if (paramConfiguration.orientation == 1) {
            this.isLandscape = false;
            hideControls();
            // Portrait flags 2056 are FLAG_FORCE_NOT_FULLSCREEN with FLAG_NOT_FOCUSABLE, so the
            // status bar comes back.
            WindowManager.LayoutParams localLayoutParams2 = new WindowManager.LayoutParams(-1, -1, 2, 2056, -3);
            setActionBarShown(false);
            this.windowManager.updateViewLayout(this.rootView, localLayoutParams2);
            if (AppConfig.talkLayoutEnabled) {
                applyTalkLayout();
            }
            setBottomBarShown(false);
        }
        // f3 is width over height of the product's aspect ratio, and min(f3, 1/f3) is always at
        // most 1, whichever way round the pair is given. For {16, 9}, f3 is 1.778 and the factor
        // is 0.5625. Both entries must be non-zero.
        float f3 = 1.0F * this.screenIds[0] / this.screenIds[1];
        if (this.isLandscape) {
            if (AppConfig.product == ProductType.CloseliAli) {
                this.rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(8);
            }
            this.activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(8);

            if (isChinaMobileOrHemuPro()) {
                this.rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(0);
                this.rootView.findViewById(R.id.player1bar_bottom_rl_center).setVisibility(8);
                findControlView(R.id.player1bar_bottom_rl_center).setVisibility(8);
            }

            if ((AppConfig.product == ProductType.CloseliAli) && (this.hideSettingOnAli)) {
                this.rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(8);
            }

            this.rootView.findViewById(R.id.player1bar_rl_event).setVisibility((AppConfig.eventEnabled) && (!this.eventsDisabled) && (!isCenterControlAllowed()) ? 0 : 8);
            this.rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(isCenterControlAllowed() ? 8 : 0);
            Object localObject = (ViewGroup.MarginLayoutParams) this.bottomBarLayout.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject).topMargin = 0;
            this.bottomBarLayout.setLayoutParams((ViewGroup.LayoutParams) localObject);
            localObject = (ViewGroup.MarginLayoutParams) this.rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject).height = -1;
            this.rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams((ViewGroup.LayoutParams) localObject);
            RelativeLayout.LayoutParams localObject2 = (RelativeLayout.LayoutParams) this.bottomBarLayout2.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject2).addRule(12, -1);
            ((RelativeLayout.LayoutParams) localObject2).addRule(10, 0);
            this.bottomBarLayout2.setLayoutParams((ViewGroup.LayoutParams) localObject2);
            View localView = this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams localObject3 = (ViewGroup.MarginLayoutParams) localView.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject3).topMargin = (isAudioTalkView() ? (int) (300.0F * this.displayMetrics.density) : 0);
            localView.setLayoutParams((ViewGroup.LayoutParams) localObject3);
            RelativeLayout.LayoutParams localObject4 = (RelativeLayout.LayoutParams) localView.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject4).addRule(12, isAudioTalkView() ? -1 : 0);
            ((RelativeLayout.LayoutParams) localObject4).addRule(15, isAudioTalkView() ? 0 : -1);
            ((RelativeLayout.LayoutParams) localObject4).addRule(11, isAudioTalkView() ? 0 : -1);
            ((RelativeLayout.LayoutParams) localObject4).height = (isAudioTalkView() ? -1 : (int) (300.0F * this.displayMetrics.density));
            ((RelativeLayout.LayoutParams) localObject4).width = (isAudioTalkView() ? -1 : (int) (300.0F * this.displayMetrics.density));
            localView.setLayoutParams((ViewGroup.LayoutParams) localObject4);
            localView.setBackgroundColor(this.activity.getResources().getColor(R.color.clr_white));
            View localObject5 = this.rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams localObject6 = (RelativeLayout.LayoutParams) ((View) localObject5).getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject6).addRule(11, -1);
            ((View) localObject5).setLayoutParams(localObject6);
            this.cameraView.setBottomMargin(0);
            this.cameraView.setTopMargin(this.locationOnScreen[1]);

            if ((AppConfig.ptzEnabled) && (DeviceUtils.supportsPtz(this.cameraInfo.getDeviceId()))) {
                this.rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(0);
            }

            this.rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(8);

            this.rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(((AppConfig.frEnabled) && (!isCenterControlAllowed())) || (AppConfig.product == ProductType.ChangXing) ? 0 : 8);
            if ((AppConfig.product == ProductType.CloseliAli) && (AppConfig.aliShopEnabled) && (DeviceUtils.isShopDevice(this.cameraInfo.getDeviceId()))) {
                this.rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(0);
            } else {
                // Outside the Ali shop case, the shop entry needs the shop flag, autoHide, camera
                // ownership and no centre controls. It is never shown for ChinaMobile, CloseliAli
                // or HemuPro.
                this.rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(((AppConfig.shopEnabled) && (this.autoHide) && (this.cameraInfo.isOwner()) && (!isCenterControlAllowed())) && (AppConfig.product != ProductType.ChinaMobile) && (AppConfig.product != ProductType.CloseliAli) && (AppConfig.product != ProductType.HemuPro) ? 0 : 8);
            }

            this.rootView.findViewById(R.id.player1bar_rl_help).setVisibility((AppConfig.helpEnabled) && (!isCenterControlAllowed()) ? 0 : 8);
            this.actionBarLayout.setBackgroundColor(this.activity.getResources().getColor(this.darkTheme ? R.color.clr_grey_20 : R.color.clr_grey_25));

            if (AppConfig.product == ProductType.HemuPro) {
                this.rootView.findViewById(R.id.current_day_ll).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_list_bg));
            } else {
                this.rootView.findViewById(R.id.current_day_ll).setBackgroundColor(this.activity.getResources().getColor(this.darkTheme ? R.color.clr_grey_20 : R.color.clr_grey_25));
            }

            this.timeline.setScale(0.98F);

            if ((ProductType.Closeli == AppConfig.product) && (this.darkTheme)) {
                this.dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                this.dateTextView.setPadding(3 * this.activity.getResources().getDimensionPixelSize(R.dimen.title_left_margin), 0, 0, 0);
                this.dateTextView.setClickable(false);
                this.arrowIcon.setVisibility(8);
            }

            localObject6 = (RelativeLayout.LayoutParams) this.managerPanel.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject6).height = -1;
            ((RelativeLayout.LayoutParams) localObject6).topMargin = 0;
            this.managerPanel.setLayoutParams(localObject6);

            if ((AppConfig.product == ProductType.CloseliAli) && (AppConfig.suitePagerEnabled) && (this.hideSettingOnAli)) {
                this.pager.setVisibility(8);
            }
        } else {
            if (AppConfig.product == ProductType.CloseliAli) {
                this.rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(0);
            }

            // INVISIBLE rather than GONE, so the top bar still keeps its space in portrait.
            this.activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(4);
            Object localObject2 = (ViewGroup.MarginLayoutParams) this.bottomBarLayout.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject2).topMargin = ((int) (this.locationOnScreen[1] * Math.min(f3, 1.0F / f3)));
            this.bottomBarLayout.setLayoutParams((ViewGroup.LayoutParams) localObject2);

            if (isChinaMobileOrHemuPro()) {
                this.rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(8);
                View localObject5 = this.rootView.findViewById(R.id.player1bar_bottom_rl_center);
                ((View) localObject5).setVisibility(0);
                ViewGroup.MarginLayoutParams localObject6 = (ViewGroup.MarginLayoutParams) ((View) localObject5).getLayoutParams();
                ((ViewGroup.MarginLayoutParams) localObject6).height = ((ViewGroup.MarginLayoutParams) localObject2).topMargin;
                ((View) localObject5).setLayoutParams(localObject6);
                showCenterControls(false);
            }

            if ((AppConfig.product == ProductType.CloseliAli) && (this.hideSettingOnAli)) {
                this.rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(0);
                showSuiteCenterControls(false);
            }

            localObject2 = (ViewGroup.MarginLayoutParams) this.rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject2).height = ((ViewGroup.MarginLayoutParams) this.bottomBarLayout.getLayoutParams()).topMargin;
            ViewGroup.MarginLayoutParams localObject5 = (ViewGroup.MarginLayoutParams) this.managerPanel.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject5).height = ((ViewGroup.MarginLayoutParams) this.bottomBarLayout.getLayoutParams()).topMargin;
            ((ViewGroup.MarginLayoutParams) localObject5).topMargin = ((int) (73.0F * this.displayMetrics.density));
            this.managerPanel.setLayoutParams((ViewGroup.LayoutParams) localObject5);
            this.rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams((ViewGroup.LayoutParams) localObject2);
            RelativeLayout.LayoutParams localObject6 = (RelativeLayout.LayoutParams) this.bottomBarLayout2.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject6).addRule(12, 0);
            ((RelativeLayout.LayoutParams) localObject6).addRule(10, -1);
            this.bottomBarLayout2.setLayoutParams(localObject6);
            View localView = this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams localObject7 = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) localObject7).topMargin = ((int)(73.0F * this.displayMetrics.density + (int)(this.locationOnScreen[1] * Math.min(f3, 1.0F / f3))));
            localView.setLayoutParams((ViewGroup.LayoutParams)localObject7);
            RelativeLayout.LayoutParams localObject8 = (RelativeLayout.LayoutParams)localView.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject8).addRule(12, -1);
            ((RelativeLayout.LayoutParams) localObject8).addRule(15, 0);
            ((RelativeLayout.LayoutParams) localObject8).addRule(11, 0);
            ((RelativeLayout.LayoutParams) localObject8).height = -1;
            ((RelativeLayout.LayoutParams) localObject8).width = -1;
            localView.setLayoutParams((ViewGroup.LayoutParams)localObject8);
            localView.setBackgroundColor(this.activity.getResources().getColor(R.color.clr_white));

            View localView2 = this.rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams localObject9 = (RelativeLayout.LayoutParams)localView2.getLayoutParams();
            ((RelativeLayout.LayoutParams) localObject9).addRule(11, 0);
            ((RelativeLayout.LayoutParams) localObject9).height = this.locationOnScreen[1];
            localView2.setLayoutParams(localObject9);
            this.cameraView.setBottomMargin((int)(48.0F * this.displayMetrics.density));
            // The top margin is the video height plus 25dp plus 1 px. At density 3 with a 1080 px
            // video, this is 1080 + 75 + 1 = 1156 px.
            this.cameraView.setTopMargin((int)(this.locationOnScreen[1] * Math.min(f3, 1.0F / f3)) + (int)(25.0F * this.displayMetrics.density) + 1);

            if ((AppConfig.ptzEnabled) && (DeviceUtils.supportsPtz(this.cameraInfo.getDeviceId()))) {
                this.rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(0);
            }

            // Bottom buttons return only while the timeline is collapsed, and never for
            // CloseliAli.
            if ((!this.timeline.isExpanded()) && (AppConfig.product != ProductType.CloseliAli)) {
                this.rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(0);
            }

            if ((AppConfig.product == ProductType.CloseliAli) && (AppConfig.aliShopEnabled) && (DeviceUtils.isShopDevice(this.cameraInfo.getDeviceId()))) {
                this.rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(0);
            } else {
                this.rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(8);
            }

            this.rootView.findViewById(R.id.player1bar_rl_event).setVisibility(8);
            this.rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(8);
            this.rootView.findViewById(R.id.player1bar_rl_help).setVisibility(8);
            int j = ((AppConfig.frEnabled) || (AppConfig.product == ProductType.ChangXing)) ? 0 : 8;

            this.rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(j);
            this.actionBarLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_item_bg));

            // For CloseliSMB the date strip background is left as it was in portrait. Landscape
            // always sets it.
            if (AppConfig.product != ProductType.CloseliSMB) {
                if (AppConfig.product == ProductType.HemuPro) {
                    this.rootView.findViewById(R.id.current_day_ll).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_list_bg));
                } else {
                    this.rootView.findViewById(R.id.current_day_ll).setBackgroundColor(this.activity.getResources().getColor(R.color.clr_white));
                }
            }
            this.timeline.setScale(1.0F);

            if ((ProductType.Closeli == AppConfig.product) && (this.darkTheme)) {
                this.dateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left_style, 0, 0, 0);
                this.dateTextView.setPadding(0, 0, 0, 0);
                this.dateTextView.setClickable(true);
                this.arrowIcon.setVisibility(AppConfig.dateArrowEnabled ? 0 : 8);
            }
            if ((AppConfig.product == ProductType.CloseliAli) && (AppConfig.suitePagerEnabled) && (this.hideSettingOnAli)) {
                this.pager.setVisibility(0);
            }
        }
        // The mute toggle's checked state is taken from isLandscape, and a fresh listener is
        // attached on every rotation.
        setToggleState(muteToggle, isLandscape, false, new CheckedChangeListener14(this));
        updateLayoutState();
        // After any rotation, the controls row and bottom overlay start hidden.
        this.controlsRow.setVisibility(8);
        this.bottomOverlay.setVisibility(8);
        // These helpers all read isLandscape and the margins set above, so they must run after the
        // orientation branch.
        refreshTimeline();
        resizeVideoContainer();
        resizePlayerContainer();
        resizeControlsContainer();
        layoutPlaceholder();
        positionBanner();
        layoutManagerControls();
        refreshPlaybackState();
        updateExtraOverlay();
        applyLandscapeLayout();
        refreshRecordState();
        // For these two products the fullscreen button is hidden in both orientations, and only
        // the icon tracks the orientation.
        if ((AppConfig.product == ProductType.ChinaMobile) || (AppConfig.product == ProductType.HemuPro)) {
            findControlView(R.id.player1bar_rl_fullscreen).setVisibility(8);
            updateFullscreenIcon(this.isLandscape);
        }
        if (AppConfig.qualityEnabled){
            setVideoQualityState(this.cameraInfo.getQuality());
        }

    }

    public void setAudioEnabled(boolean mute) {
        // The audio controller is muted or unmuted only in dark theme, but the orientation
        // listener is enabled in either case.
        if (this.darkTheme) {
            this.orientationListener.setMuted(mute);
        }
        enableOrientationListener(this.activity);
    }

    private void resizeVideoContainer() {
        float ratio = this.screenIds[0] * 1.0F / this.screenIds[1];
        ViewGroup.LayoutParams params = this.leftPanel.getLayoutParams();
        if (this.isLandscape) {
            params.height = -1;
        } else {
            float baseHeight = this.locationOnScreen[1];
            // The portrait height is the base length scaled by an aspect factor of at most 1. It
            // must stay in step with the bottom bar margin in applyOrientation.
            params.height = (int) (baseHeight * Math.min(ratio, 1.0F / ratio));
        }
        this.leftPanel.setLayoutParams(params);
    }

    private void resizePlayerContainer() {
        float ratio = this.screenIds[0] * 1.0F / this.screenIds[1];
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.playerContainer.getLayoutParams();
        if (this.isLandscape) {
            // The top margin is 25dp in landscape and 73dp in portrait. Other portrait offsets in
            // applyOrientation add the same 73dp.
            params.topMargin = (int) (25.0F * this.displayMetrics.density);
            params.height = -1;
        } else {
            params.topMargin = (int) (73.0F * this.displayMetrics.density);
            float baseHeight = this.locationOnScreen[1];
            params.height = (int) (baseHeight * Math.min(ratio, 1.0F / ratio));
        }
        this.playerContainer.setLayoutParams(params);
    }

    private void resizeControlsContainer() {
        float ratio = this.screenIds[0] * 1.0F / this.screenIds[1];
        ViewGroup.LayoutParams params = this.bottomLayout.getLayoutParams();
        if (this.isLandscape) {
            params.height = -1;
        } else {
            float baseHeight = this.locationOnScreen[1];
            params.height = (int) (baseHeight * Math.min(ratio, 1.0F / ratio));
        }
        this.bottomLayout.setLayoutParams(params);
    }

    // nothing to lay out here
    private void layoutPlaceholder() {
    }

    private void positionBanner() {
        // adView starts as null, so it must be assigned before every one of these flags passes.
        if ((AppConfig.bannerEnabled) && (AppConfig.shopEnabled) && (this.cameraInfo.isOwner()) && (!AppConfig.vipMode) && (!AppConfig.adsDisabled) && (this.adView.getVisibility() == 0)) {
            if (this.isLandscape) {
                RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) this.adView.getLayoutParams();
                adLayoutParams.topMargin = (int) (30.0F * DeviceUtils2.getDensity(this.activity));
                this.adView.setLayoutParams(adLayoutParams);
                RelativeLayout parentLayout = (RelativeLayout) this.adView.getParent();
                if (parentLayout != null) {
                    parentLayout.setPadding(0, 0, 0, (int) (30.0F * DeviceUtils2.getDensity(this.activity)));
                }
            } else {
                RelativeLayout.LayoutParams adLayoutParams2 = (RelativeLayout.LayoutParams) this.adView.getLayoutParams();
                // 0x64 is a 100dp top margin in portrait.
                adLayoutParams2.topMargin = (int) (0x64 * DeviceUtils2.getDensity(this.activity));
                adLayoutParams2.bottomMargin = 0;
                this.adView.setLayoutParams(adLayoutParams2);
            }
        }
    }

    /**
     * Returns true when a panel was visible and the touch fell outside it. The bottom check runs
     * last, so a touch outside both panels reports only the bottom overlay's visibility.
     */
    public boolean handleTouchEvent(MotionEvent paramMotionEvent) {
        boolean b3 = false;
        if (!isPointOnTopPanel(paramMotionEvent.getX(), paramMotionEvent.getY())) {
            b3 = this.controlsRow.getVisibility() == 0;
            // Any pending message 26 is cancelled before 25 is posted, so a later 26 cannot follow
            // this touch.
            if (this.handler.hasMessages(26)) {
                this.handler.removeMessages(26);
            }
            this.handler.sendEmptyMessage(25);
        }
        if (!isPointOnBottomPanel(paramMotionEvent.getX(), paramMotionEvent.getY())) {
            b3 = this.bottomOverlay.getVisibility() == 0;
            if (this.bottomOverlay.getVisibility() == 0) {
                this.bottomOverlay.setVisibility(8);
            }
        }
        return b3;
    }

    public void onSwipeGesture(float paramFloat1, float paramFloat2, int paramInt, View paramView, int paramInt1, int paramInt2) {
        // Acts only for a point inside the given view with paramInt below 100.
        if (isPointInView(paramFloat1, paramFloat2, paramView, paramInt1, paramInt2) && paramInt < 100) {
            if ((this.autoHide2) && (this.isLandscape)) {
                // When controls are locked they are hidden through the delayed path with zero
                // delay instead of directly.
                if (this.controlsLocked) {
                    hideControlsDelayed(0);
                } else {
                    hideControls();
                }
            } else if (this.audioTalkMode) {
                TimelineData timelineData = getTimelineData();
                boolean isBusy = (timelineData != null) && (timelineData.isBusy());
                if (isBusy) {
                    this.bottomLayout.setVisibility(0);
                    // Removing before re-posting leaves exactly one pending message 4, pushed out
                    // to 6 s from this swipe.
                    this.handler.removeMessages(4);
                    this.handler.sendEmptyMessageDelayed(4, 6000L);
                }
            }
        }
    }

    public boolean isPointOnTopPanel(float x, float y) {
        boolean bool = false;
        if ((this.controlsRow != null) && (this.controlsRow.getVisibility() == 0)) {
            int[] localObject = new int[2];
            this.controlsRow.getLocationOnScreen((int[]) localObject);
            float f1 = localObject[0];
            float f2 = localObject[1];
            float f3 = this.controlsRow.getWidth();
            float f4 = this.controlsRow.getHeight();
            // Bounds come from getLocationOnScreen, so x and y must be screen coordinates. Points
            // on the edge count as outside. A null or non-visible row always gives false.
            if ((y > f2) && (y < f4 + f2) && (x > f1) && (x < f3 + f1)) {
                bool = true;
            }
        }
        return bool;
    }

    public boolean isPointOnBottomPanel(float x, float y) {
        boolean bool = false;
        if ((this.bottomOverlay != null) && (this.bottomOverlay.getVisibility() == 0)) {
            int[] arrayOfInt = new int[2];
            this.bottomOverlay.getLocationOnScreen(arrayOfInt);
            float f1 = arrayOfInt[0];
            float f2 = arrayOfInt[1];
            float f3 = this.bottomOverlay.getWidth();
            float f4 = this.bottomOverlay.getHeight();
            // Same strict screen-space test as the top panel. A null or hidden overlay always
            // gives false.
            if ((y > f2) && (y < f4 + f2) && (x > f1) && (x < f3 + f1)) {
                bool = true;
            }
        }
        return bool;
    }

    final void startConnect() {
        // Progress is shown only when a host is attached. The contact load starts regardless.
        if (this.host != null) {
            this.host.showProgress(null, this.activity.getString(R.string.connecting_message));
        }
        new ContactsLoadTask(this).execute(new Void[0]);
    }

    private void showEmergencyContacts(List<ContactInfo> contacts) {
        // contacts must not be null. An empty list shows a prompt to set up contacts instead of
        // the call dialog.
        if (contacts.size() > 0) {
            EmergencyCallDialog dialog = new EmergencyCallDialog(this.activity, R.style.EmergencyCallDialog, contacts);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            this.alertDialog = DialogFactory.createBuilder(this.activity).setTitle(R.string.info_title)
                    .setMessage(this.activity.getString(R.string.set_contact_warning))
                    .setNegativeButton(this.activity.getString(R.string.btn_cancel), new DialogDismissListener17(this))
                    .setPositiveButton(this.activity.getString(R.string.btn_ok), new OpenEmergencyContactListener(this))
                    .create();
            this.alertDialog.show();
        }
    }

    private boolean isTalkReady() {
        // No host means talk is never ready.
        return this.host != null ? this.host.isReady() : false;
    }
}
