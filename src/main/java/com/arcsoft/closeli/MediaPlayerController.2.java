package com.arcsoft.closeli;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.suite.SuitePagerAdapter;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.face.FaceConfig;
import com.arcsoft.closeli.playback.PlaybackListener;
import com.arcsoft.closeli.ui.LiveControl;
import com.arcsoft.closeli.utils.AudioController;
import com.arcsoft.closeli.utils.DateFormatUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.IconImageSpan;
import com.arcsoft.closeli.widget.OverlayView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.ipcameratablet.view.ViewFinder;
import java.util.TimeZone;

/**
 * Drives the player bar for one camera: it finds the bar's views in rootView, shows or hides each
 * one by AppConfig flags and cameraInfo abilities, and wires their listeners.
 */
public class MediaPlayerController implements PlaybackListener {

    Activity activity;
    public boolean isLiveActive = false;
    public boolean landscape = false;
    CameraInfo cameraInfo;
    AudioController orientationListener;
    final View rootView;
    private LinearLayout leftPanel;
    private View controlsRow;
    private View favoritesRow;
    private View bottomBar;
    private LinearLayout bottomBarLayout2;
    private ImageButton biterateButton;
    private RelativeLayout bottomBarLayout;
    private ViewFinder talkPanel;
    LinearLayout bottomLayout;
    private ViewGroup actionBarLayout;
    private View audioTalkTipsView;
    private RelativeLayout rootLayout;
    WindowManager.LayoutParams layoutParams;
    boolean controlsLocked = false;
    private TextView changxingTimeText;
    private TextView changxingCourseText;
    private ViewSwitcher mainViewSwitcher;
    private boolean eventsDisabled = false;
    private boolean autoHide = true;
    private float zoomScale = 1.0F;
    LinearLayout bottomBar2;
    LinearLayout playerContainer;
    private ImageView changeConfigIcon;
    private boolean hideSettingOnAli;
    private TextView qualityLabel;
    TextView currentDayText;
    TextView statusText;
    ToggleButton voiceToggle;
    private ToggleButton muteToggle;
    private ToggleButton recordToggle;
    private ToggleButton talkToggle;
    ImageButton screenshotButton;
    ImageButton previousButton;
    private ImageButton eventButton2;
    private ImageButton lockButton;
    private ImageButton faceButton;
    ImageButton actionButton;
    private ImageButton eventButton;
    private ImageButton shopButton;
    private ImageButton helpButton;
    ImageButton captureButton;
    private ImageButton clipButton;
    ImageButton followButton;
    ImageView arrowIcon;
    TextView currentTimeText;
    View changxingTimeView;
    TextView dateLabel;
    Timeline timeline;
    private TextView talkStatusText;
    private TextView talkHintText;
    ImageView eventIcon;
    ImageView faceEventIcon;
    ImageView audioIcon;
    TextView countLabel;
    TextView dateText;
    TextView audioTalkPromptText;
    private TextView talkTitleText;
    OverlayView overlayView;
    ToggleButton lockToggle;
    SettingsSwitch audioSwitch;
    View managerPanel;
    ViewPager pager;
    Handler handler = new PlayerHandler(this);
    boolean darkTheme = true;
    /**
     * Holds an on-screen x and y; only index 1 (y) is read, in updateTalkLayout, to place the talk
     * tips in landscape.
     */
    int[] locationOnScreen = new int[2];
    boolean talkStarted = false;
    /**
     * Copied from AppConfig once, when the controller is built, so later changes to the global
     * flag do not reach this instance.
     */
    boolean isTalkConfigEnabled = AppConfig.audioTalkDirectStart;
    LiveControl cameraView;
    View playerView;
    DisplayMetrics displayMetrics;
    WindowManager windowManager;

    /**
     * Finds and configures every player bar view. Visibility values are the View constants: 8 is
     * GONE, 0 is VISIBLE, 4 is INVISIBLE. The four calls at the end run last because they use
     * fields assigned here.
     */
    private void initPlayerBar()
    {
        View view = rootView;
        Resources resources = activity.getResources();
        mainViewSwitcher = (ViewSwitcher)view.findViewById(R.id.player1bar_vs_main);
        rootLayout = (RelativeLayout)view.findViewById(R.id.player1bar_toolbar);
        bottomBarLayout = (RelativeLayout)view.findViewById(R.id.player_controler);
        bottomBarLayout2 = (LinearLayout)view.findViewById(R.id.player1bar_btns);
        actionBarLayout = (ViewGroup)view.findViewById(R.id.player_actionbar);
        voiceToggle = (ToggleButton)view.findViewById(R.id.voice);
        muteToggle = (ToggleButton)view.findViewById(R.id.player1bar_tb_fullscreen);
        screenshotButton = (ImageButton)view.findViewById(R.id.screenshot);
        recordToggle = (ToggleButton)view.findViewById(R.id.record);
        dateText = (TextView)view.findViewById(R.id.recording_time);
        timeline = (Timeline)view.findViewById(R.id.timeline);
        // A camera with an unlimited timeline keeps the timeline's own start time.
        if(!cameraInfo.hasUnlimitedTimeline())
            timeline.setStartTime(cameraInfo.getTimelineStart());
        // The timeline shows times in the camera's time zone, not the phone's.
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(TimeFormatUtils.is24HourFormat(activity));
        timeline.setDelegate(new TimelineDelegate(this, view));
        playerView = view.findViewById(R.id.loutArchLoader);
        if(AppConfig.supportVoice && cameraInfo.supportsAudio())
        {
            SharedPrefs sharedPrefs = SharedPrefs.getInstance(activity, "GeneralInfo");
            // The saved mute state is applied before the listener is attached, so restoring it
            // does not fire the listener and write the value back.
            if(sharedPrefs.getBoolean("LivePreviewMute", false))
                voiceToggle.setChecked(true);
            voiceToggle.setOnCheckedChangeListener(new LivePreviewMuteListener(this, sharedPrefs));
        } else
        {
            view.findViewById(R.id.player1bar_rl_voice).setVisibility(8);
        }
        // The fullscreen button needs both the feature and the dark theme. The face recognition
        // branch below may hide it anyway.
        if(!AppConfig.supportFullscreen || !darkTheme)
            view.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(8);
        talkToggle = (ToggleButton)view.findViewById(R.id.player1bar_tb_talk);
        if(AppConfig.supportAudioTalk && cameraInfo.supportsAudio())
        {
            audioTalkTipsView = view.findViewById(R.id.player1bar_ll_audio_talk_tips);
            audioTalkTipsView.setOnClickListener(new EmptyClickListener(this));
            // The talk toggle starts disabled and not clickable, so a tap does nothing until it is
            // enabled.
            talkToggle.setEnabled(false);
            talkToggle.setClickable(false);
            talkToggle.setOnClickListener(new PermissionClickListener(this));
            view.findViewById(R.id.player1bar_audiotalk_close).setOnClickListener(new AudioTalkCloseClickListener(this));
            overlayView = (OverlayView)view.findViewById(R.id.player1bar_talkback_hold);
            if(isAudioTalkView())
            {
                String tipPart1 = resources.getString(R.string.audio_talk_tap_stop_tip_part1);
                String tipPart2 = resources.getString(R.string.audio_talk_tap_stop_tip_part2);
                // The span offsets below depend on this exact " icon " text: one space, four
                // letters, one space.
                SpannableString tipText = new SpannableString((new StringBuilder()).append(tipPart1).append(" icon ").append(tipPart2).toString());
                Drawable talkIcon = resources.getDrawable(R.drawable.talk_back_p);
                // The icon is 15dp square. At density 2.0 that is 30 by 30 pixels.
                talkIcon.setBounds(0, 0, (int)(displayMetrics.density * 15F), (int)(displayMetrics.density * 15F));
                // The icon replaces the word "icon" between the two tip parts
                tipText.setSpan(new IconImageSpan(talkIcon, 1), tipPart1.length() + 1, tipPart1.length() + 5, 17);
                ((TextView)rootView.findViewById(R.id.audio_talk_stop_tips)).setText(tipText);
                ((TextView)rootView.findViewById(R.id.audio_talk_stop_land_tips)).setText(tipText);
            }
            overlayView.init();
            overlayView.setAudioTalkViewListener(new AudioTalkTouchCallback(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_talk).setVisibility(8);
            // The alternate layout has a second talk icon in the bottom bar, and it must be hidden
            // as well.
            if(usesAlternateLayout())
                findControlView(R.id.player1bar_bottom_iv_talk).setVisibility(8);
        }
        audioTalkPromptText = (TextView)view.findViewById(R.id.audio_talk_prompt);
        if(AppConfig.supportSnapshot)
        {
            // This view is looked up in the whole activity, not in rootView.
            countLabel = (TextView)activity.findViewById(R.id.player1bar_tv_tips);
            view.findViewById(R.id.player1bar_ll_snapshot).setOnTouchListener(new AudioTalkTouchListener(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_screenshot).setVisibility(8);
        }
        if(AppConfig.supportManualRecord)
            recordToggle.setOnCheckedChangeListener(new RecordToggleListener(this));
        else
            view.findViewById(R.id.player1bar_rl_manual_record).setVisibility(8);
        if(AppConfig.supportDial)
            view.findViewById(R.id.player1bar_ib_dial).setOnClickListener(new PhoneCallClickListener(this));
        else
            view.findViewById(R.id.player1bar_rl_dial).setVisibility(8);
        if(AppConfig.supportPtz && DeviceUtils.isPtzModel(cameraInfo.getPtzType()))
        {
            biterateButton = (ImageButton)view.findViewById(R.id.player1bar_ib_ptz);
            biterateButton.setOnClickListener(new PtzClickListener(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_ptz).setVisibility(8);
        }
        lockToggle = (ToggleButton)view.findViewById(R.id.magic_zoom);
        if(cameraInfo.supportsMagicZoom())
            view.findViewById(R.id.player1bar_rl_magic_zoom).setOnClickListener(new MagicZoomClickListener(this));
        else
            view.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(8);
        followButton = (ImageButton)view.findViewById(R.id.player1bar_ib_follow);
        if(AppConfig.productType == ProductType.CloseliSMB)
        {
            view.findViewById(R.id.player1bar_rl_follow).setVisibility(0);
            followButton.setImageResource(cameraInfo.isFollowed() ? R.drawable.btn_cancel_favorite_style : R.drawable.btn_add_favorite_style);
            followButton.setOnClickListener(new FollowClickListener(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_follow).setVisibility(8);
        }
        eventButton2 = (ImageButton)view.findViewById(R.id.player1bar_ib_event);
        eventButton2.setOnClickListener(new EventClickListener(this));
        clipButton = (ImageButton)view.findViewById(R.id.player1bar_ib_favorites);
        clipButton.setOnClickListener(new FavoritesClickListener(this));
        shopButton = (ImageButton)view.findViewById(R.id.player1bar_ib_shop);
        if(AppConfig.supportShop && autoHide && cameraInfo.isShopAvailable())
            shopButton.setOnClickListener(new ShopClickListener(this));
        else
            view.findViewById(R.id.player1bar_shop).setVisibility(8);
        helpButton = (ImageButton)view.findViewById(R.id.player1bar_ib_help);
        if(!AppConfig.supportHelp)
            view.findViewById(R.id.player1bar_help).setVisibility(8);
        else
            helpButton.setOnClickListener(new HelpClickListener(this));
        // None of the toolbar features is available
        if((!AppConfig.supportVoice || !cameraInfo.supportsAudio()) && !AppConfig.supportSnapshot && !AppConfig.supportManualRecord && !AppConfig.supportDial && (!AppConfig.supportPtz || cameraInfo.getPtzType() <= 0))
            AppConfig.showToolbarButtons = false;
        talkHintText = (TextView)view.findViewById(R.id.player1bar_tv_maintitle);
        talkHintText.setText(cameraInfo.getName());
        talkHintText.setOnClickListener(new TitleClickListener(this));
        if(usesAlternateLayout()){
        	changeConfigIcon = (ImageView)view.findViewById(R.id.player1bar_ib_change_config);
        	changeConfigIcon.setOnClickListener(new ChangeConfigClickListener(this));
        }
        arrowIcon = (ImageView)view.findViewById(R.id.player1bar_ib_setting);
        int settingVisibility;
        // Settings are hidden when events are disabled, when settings are unsupported, or on
        // CloseliAli unless hideSettingOnAli is set.
        if(eventsDisabled || !AppConfig.supportSettings)
            settingVisibility = 8;
        else
        if(AppConfig.productType == ProductType.CloseliAli && !hideSettingOnAli)
            settingVisibility = 8;
        else
            settingVisibility = 0;
        arrowIcon.setVisibility(settingVisibility);
        // Icon priority: the add icon wins, then the update-aware setting icons, then the "more"
        // icon.
        if(AppConfig.showAddButton)
            arrowIcon.setImageResource(R.drawable.nav_add_n);
        else
        if(AppConfig.supportSettingUpdate)
        {
            if(cameraInfo.hasFirmwareUpdate())
                arrowIcon.setImageResource(R.drawable.btn_menu_setting_update);
            else
                arrowIcon.setImageResource(R.drawable.btn_menu_setting);
        } else
        {
            arrowIcon.setImageResource(R.drawable.btn_menu_more);
        }
        arrowIcon.setOnClickListener(new SettingClickListener(this));
        talkTitleText = (TextView)view.findViewById(R.id.player1bar_text_zoompercent);
        setZoomText(talkTitleText, 0, 0);
        statusText = (TextView)view.findViewById(R.id.tv_surface_zoom);
        // INVISIBLE keeps the zoom label's space in the layout while hiding it.
        statusText.setVisibility(4);
        currentTimeText = (TextView)view.findViewById(R.id.player1bar_text_time);
        changxingTimeView = view.findViewById(R.id.changxing_player1bar_text_time);
        changxingTimeText = (TextView)view.findViewById(R.id.changxing_player1bar_text_time_time);
        changxingCourseText = (TextView)view.findViewById(R.id.changxing_player1bar_text_time_course);

        // ChangXing shows its own time block in place of the standard time text.
        if(AppConfig.productType == ProductType.ChangXing){
        	currentTimeText.setVisibility(View.GONE);
        	changxingTimeView.setVisibility(View.VISIBLE);
        }

        dateLabel = (TextView)view.findViewById(R.id.player1bar_ptz_text_time);
        eventIcon = (ImageView)view.findViewById(R.id.player1bar_event_motion);
        faceEventIcon = (ImageView)view.findViewById(R.id.player1bar_event_face);
        audioIcon = (ImageView)view.findViewById(R.id.player1bar_event_sound);
        leftPanel = (LinearLayout)view.findViewById(R.id.player1bar_ll_refresh);
        leftPanel.setOnClickListener(new RefreshClickListener(this));
        managerPanel = view.findViewById(R.id.player1bar_ll_turnon);
        audioSwitch = (SettingsSwitch)view.findViewById(R.id.player1bar_ss_turnon);
        managerPanel.setVisibility(8);
        audioSwitch.setOnCheckedChangeListener(new TurnOnCheckedListener(this));
        playerContainer = (LinearLayout)view.findViewById(R.id.player1bar_ll_replay);
        playerContainer.findViewById(R.id.player_replay).setOnClickListener(new ReplayClickListener(this));
        playerContainer.findViewById(R.id.player_play).setOnClickListener(new PlayClickListener(this));
        currentDayText = (TextView)view.findViewById(R.id.current_day);
        int textSizeRes;
        if(darkTheme)
            textSizeRes = R.dimen.testSize12;
        else
            textSizeRes = R.dimen.testSize20;
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, because getDimension already returns pixels. The
        // default sp unit would scale the size a second time.
        currentDayText.setTextSize(0, activity.getResources().getDimension(textSizeRes));
        // The day label is set once, from the clock at the time this method runs.
        String currentDay = DateFormatUtils.formatDay(activity, System.currentTimeMillis());
        currentDayText.setText(currentDay);
        currentDayText.setOnClickListener(new DayClickListener(this));
        eventButton = (ImageButton)view.findViewById(R.id.goto_live);
        eventButton.setEnabled(false);
        eventButton.setOnClickListener(new GotoLiveClickListener(this));
        controlsRow = view.findViewById(R.id.player1bar_eventplay);
        int eventPlayVisibility;
        if(eventsDisabled)
            eventPlayVisibility = 8;
        else
            eventPlayVisibility = 0;
        controlsRow.setVisibility(eventPlayVisibility);
        controlsRow.setOnClickListener(new EventPlayClickListener(this));
        favoritesRow = view.findViewById(R.id.player1bar_favorites);
        favoritesRow.setVisibility(0);
        favoritesRow.setOnClickListener(new FavoritesBarClickListener(this));
        // This has the same id as the shop container hidden above, under the same condition, so
        // both calls agree on its visibility.
        qualityLabel = (TextView)view.findViewById(R.id.player1bar_shop);
        if(AppConfig.productType == ProductType.ChangXing)
        {
            qualityLabel.setText(activity.getResources().getString(R.string.changxing_dvr_plan_title));
        }
        if(AppConfig.supportShop && autoHide && cameraInfo.isShopAvailable())
            qualityLabel.setOnClickListener(new ShopBarClickListener(this));
        else
            qualityLabel.setVisibility(8);
        // This has the same id as the help container handled above, with the same supportHelp
        // test.
        bottomBar = view.findViewById(R.id.player1bar_help);
        if(!AppConfig.supportHelp)
            bottomBar.setVisibility(8);
        else
            bottomBar.setOnClickListener(new HelpBarClickListener(this));
        faceButton = (ImageButton)view.findViewById(R.id.player1bar_fr);
        if(AppConfig.productType != ProductType.ChangXing && AppConfig.productType != ProductType.CloseliAli)
        {
            int faceIconRes;
            if(FaceConfig.getInstance().hasNewFeature())
                faceIconRes = R.drawable.btn_player_fr_new;
            else
                faceIconRes = R.drawable.btn_player_fr;
            faceButton.setImageResource(faceIconRes);
        } else
        {
            faceButton.setImageResource(R.drawable.btn_player_fr_not_beta);
        }
        // With face recognition on, the fullscreen container is always hidden, whatever the
        // earlier fullscreen check decided.
        if(AppConfig.supportFaceRecognition)
        {
            int faceVisibility;
            // In landscape, when center controls are allowed, the face button is hidden.
            if(landscape && isCenterControlAllowed())
                faceVisibility = 8;
            else
                faceVisibility = 0;
            view.findViewById(R.id.player1bar_rl_fr).setVisibility(faceVisibility);
            view.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(8);
            faceButton.setOnClickListener(new FrClickListener(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_fr).setVisibility(8);
        }
        captureButton = (ImageButton)view.findViewById(R.id.player1bar_ib_save);
        if(AppConfig.supportEventSave)
        {
            // Save starts disabled and only takes clicks once it is enabled.
            captureButton.setEnabled(false);
            captureButton.setOnClickListener(new SaveClickListener(this));
        } else
        {
            view.findViewById(R.id.player1bar_rl_event_save).setVisibility(8);
        }
        previousButton = (ImageButton)view.findViewById(R.id.player1bar_ib_back15s);
        bottomLayout = (LinearLayout)view.findViewById(R.id.player1bar_ll_playpause);
        bottomLayout.setVisibility(8);
        if(AppConfig.supportBack15s)
        {
            previousButton.setEnabled(false);
            previousButton.setOnClickListener(new Back15sClickListener(this));
            lockButton = (ImageButton)view.findViewById(R.id.player_playpause);
            lockButton.setSelected(true);
            if(lockButton != null)
            {
                lockButton.requestFocus();
                lockButton.setOnClickListener(new PlayPauseClickListener(this));
            }
        } else
        {
            view.findViewById(R.id.player1bar_rl_back15s).setVisibility(8);
        }
        actionButton = (ImageButton)view.findViewById(R.id.timeline_zoom);
        actionButton.setOnClickListener(new TimelineZoomClickListener(this));
        // In the alternate layout the timeline zoom button is hidden, but its listener stays
        // attached.
        if(usesAlternateLayout())
            actionButton.setVisibility(8);
        if(AppConfig.supportBitrateSwitch)
        {
            view.findViewById(R.id.player1_rl_hd_mask).setOnClickListener(new HdMaskClickListener(this));
            ((TextView)view.findViewById(R.id.player1_tv_current_biterate)).setOnClickListener(new BiterateClickListener(this));
            view.findViewById(R.id.player1_tv_sd).setOnClickListener(new SdClickListener(this));
            view.findViewById(R.id.player1_tv_auto).setOnClickListener(new AutoClickListener(this));
            view.findViewById(R.id.player1_tv_hd).setOnClickListener(new HdClickListener(this));
            // The bitrate is selected before the views are refreshed, so updateBitrateViews shows
            // the camera's stored bitrate.
            selectBitrate(cameraInfo.getBitrate());
            updateBitrateViews();
        } else
        {
            view.findViewById(R.id.player1_rl_biterate).setVisibility(8);
        }
        if(AppConfig.supportFaceRecognition)
            bottomBar2 = (LinearLayout)view.findViewById(R.id.player1bar_ll_person_list);
        if(AppConfig.supportCurrentTimeClick)
            findControlView(R.id.player1_ll_current_time).setOnClickListener(new CurrentTimeClickListener(this));
        // The H5 pager is shown only on CloseliAli, with H5 pages supported and hideSettingOnAli
        // set.
        if(AppConfig.productType == ProductType.CloseliAli && AppConfig.supportH5Pages && hideSettingOnAli)
        {
            pager = (ViewPager)rootView.findViewById(R.id.player1bar_bottom_vp_h5_pages);
            pager.setOnPageChangeListener(new H5PageChangeListener(this));
            pager.setVisibility(0);
            pager.setAdapter(new SuitePagerAdapter(activity, this, cameraInfo));
        }
        applyPortraitButtonIcons();
        applySuiteButtonIcons();
        bindControls(view);
        bindPanels(view);
        updateBanner();
    }

	/**
	 * Lays out the talk views for the current orientation and starts talk handling. In the dark
	 * theme, the orientation listener follows landscape only while the talk view is active, and it
	 * runs only in the alternate layout.
	 */
	final void updateTalkLayout() {
			if (darkTheme) {
				if (!isAudioTalkView())
					orientationListener.setLandscapeMode(false);
				else
					orientationListener.setLandscapeMode(landscape);
				if (!usesAlternateLayout())
					orientationListener.disable();
				else
					orientationListener.enable();
			}
			if (landscape) {
				// Setting the same params object again requests a new layout pass for the button
				// row.
				android.widget.RelativeLayout.LayoutParams buttonsLayoutParams = (android.widget.RelativeLayout.LayoutParams) bottomBarLayout2
						.getLayoutParams();
				bottomBarLayout2.setLayoutParams(buttonsLayoutParams);
				View view = rootView
						.findViewById(R.id.player1bar_ll_audio_talk_tips);
				// Tips top = screen y − row height − 20dp. Example: y 900, row height 120, density
				// 2.0 gives 900 − 120 − 40 = 740. If locationOnScreen was never filled, y is 0 and
				// the margin is negative.
				android.view.ViewGroup.MarginLayoutParams marginParams = (android.view.ViewGroup.MarginLayoutParams) view
						.getLayoutParams();
				// Place the tips 20dp above the button row
				marginParams.topMargin = locationOnScreen[1]
						- bottomBarLayout2.getHeight()
						- (int) (20F * displayMetrics.density);
				view.setLayoutParams(marginParams);
				// This is the same params object as marginParams, so the topMargin set above stays
				// in effect.
				android.widget.RelativeLayout.LayoutParams tipsLayoutParams = (android.widget.RelativeLayout.LayoutParams) view
						.getLayoutParams();
				// Rule 12 (ALIGN_PARENT_BOTTOM) is set with -1 (TRUE). Rules 15 (CENTER_VERTICAL)
				// and 11 (ALIGN_PARENT_RIGHT) are cleared with 0. The width and height of -1 are
				// MATCH_PARENT.
				tipsLayoutParams.addRule(12, -1);
				tipsLayoutParams.addRule(15, 0);
				tipsLayoutParams.addRule(11, 0);
				tipsLayoutParams.height = -1;
				tipsLayoutParams.width = -1;
				view.setLayoutParams(tipsLayoutParams);
			}
			// The alternate layout needs only the orientation and landscape steps above.
			if (usesAlternateLayout())
				return;
			// Without direct-start talk, only the tips view is toggled, and no session call is
			// made.
			if (!isTalkConfigEnabled) {
				toggleTipsView(audioTalkTipsView);
				return;
			}
			if (talkStatusText != null) {
				// Any queued message 31 is dropped before the status text changes, so it cannot
				// run after this text is set.
				handler.removeMessages(31);
				talkStatusText
						.setText(activity
								.getResources()
								.getString(
										R.string.audio_talk_start));
				talkStatusText.setVisibility(0);
			}
			// The flag is set before the call, so a re-entrant call sees it already set. The
			// session call runs at most once until the flag is reset.
			if (!talkStarted) {
				talkStarted = true;
				stopTalkSession(true);
			}
		}

}
