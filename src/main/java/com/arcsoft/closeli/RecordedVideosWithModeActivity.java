/*
 * Shows a camera's recorded videos as swipeable pages, built from app configuration, and keeps
 * them current as broadcasts about video data arrive. onCreate reads the camera identity and
 * options from the launching intent, builds the views and pages, checks the DVR subscription,
 * registers a receiver and, for cloud sources, starts a delayed request for the video list. The
 * receiver, the handler's numbered messages and the edit button all act on the page at currentPage
 * through the shared pages list and pagerAdapter, so initPager must run before any of them. The
 * static RecordedVideoPage flags isClosed and isLoading are set here and read across every page.
 * onDestroy tears down what onCreate set up.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.arcsoft.closeli.calendar.MonthActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.CloudSessionManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DvrSubscriptionHelper;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.ui.DvrPlanListener;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.closeli.ui.VideoEditBar;
import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;

import java.util.ArrayList;
import java.util.List;

public class RecordedVideosWithModeActivity extends BaseActivity implements View.OnTouchListener {
	private final String logTag = "RecordedVideosActivity";
	
	/**
	 * Always this activity; used for dialogs, receiver registration and starting other screens.
	 */
	Context context;
	/**
	 * The "src" extra is used for the owner checks and is passed to the camera dialog and the
	 * calendar, while macId selects which camera's videos are requested and shown.
	 */
	String source = "";
	String macId = "";
    String did = "";
	String deviceName = "";
	/**
	 * -1 means the intent carried no value, so checkDvrSubscription asks the server; 0 makes the
	 * subscribe dialog appear.
	 */
	int dvrServiceId = -1;
	private ProgressDialog progressDialog = null;
	boolean isCloud = false;
	/**
	 * True only when the intent gave a positive timestamp; while it and isCloud hold, every
	 * "videocompleted" broadcast schedules another request five seconds later, until "checknew" or
	 * onDestroy clears it.
	 */
	boolean needChecked = false;
	long timestamp = -1;

	CameraInfo camera;
	/**
	 * Set by the back handler before finish(); once true, the receiver ignores every broadcast and
	 * the delayed re-request does nothing.
	 */
	boolean activityFinished = false;
	/**
	 * Index into pages for the page on screen; the radio group sets it for HongTu and initPager
	 * resets it to 0.
	 */
	int currentPage = 0;

	List<RecordedVideoPage> pages;
	CancelableViewPager viewPager;
	UnderlineTabPageIndicator tabIndicator;
	RecordedVideosPagerAdapter pagerAdapter;
    private boolean fromPlayer = false;
    /**
     * Group index from the last "videodatechange" broadcast; handler message 3 selects that group
     * on resume and then resets this field to -1.
     */
    int pendingGroupPosition = -1;

	VideoEditBar editBar;
	private TextView editButton;
	
	private RecordedVideoDialog videoDialog;

	private ViewGroup rootLayout;
	private TextView permissionTipView;

	/**
	 * Created only when the intent gave no service id; its callback cancels it after a successful
	 * answer, and onDestroy cancels it and sets it to null.
	 */
	DvrSubscriptionHelper purchaseHelper = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_recorded_videos_with_mode);
		// The flag is static and onDestroy sets it to true, so it must be reset before this
		// instance builds its pages.
		RecordedVideoPage.isClosed = false;
		overridePendingTransition(0, 0);
		context = this;
		source = (String) getIntent().getCharSequenceExtra("com.arcsoft.closeli.src");
		isCloud = getIntent().getBooleanExtra("com.arcsoft.closeli.iscloud", false);
        fromPlayer =  getIntent().getBooleanExtra("com.arcsoft.closeli.fromplayer", false);
        macId = (String) getIntent().getCharSequenceExtra("com.arcsoft.closeli.macid");
        did = (String) getIntent().getCharSequenceExtra("com.arcsoft.closeli.did");
        deviceName = (String) getIntent().getCharSequenceExtra("com.arcsoft.closeli.devicename");
        dvrServiceId = getIntent().getIntExtra("com.arcsoft.closeli.dvrserviceid", -1);
        timestamp = getIntent().getLongExtra("com.arcsoft.closeli.timestamp", -1);
        needChecked = timestamp > 0;
        
        // HemuPro cameras that the plain lookup misses are searched for a second time by the same
        // id.
        camera = CameraManager.getInstance().getCamera(macId);
        if (camera == null && ProductType.HemuPro == AppConfig.productType) {
            camera = CameraManager.getInstance().findHemuCamera(macId);
        }
        
		// Order matters: initViews creates editBar, which initPager hands to every page, and
		// checkDvrSubscription loops over the pages that initPager creates.
		initViews();
		initPager();
		checkDvrSubscription();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.arcsoft.closeli.videochanged");
		filter.addAction("com.arcsoft.closeli.videocompleted");
		filter.addAction("com.arcsoft.closeli.videofailed");
		filter.addAction("com.arcsoft.closeli.videodatechange");
		filter.addAction("com.arcsoft.closeli.checknew");
		filter.addAction("recordedvideo.statuschanged");
		// Paired with unregisterReceiver in onDestroy.
		context.registerReceiver(receiver, filter);		
		
		// For cloud videos the static loading flag and a progress dialog are set first; the
		// request follows one second later, and a "videochanged", "videocompleted" or
		// "videofailed" broadcast dismisses the dialog.
		if (isCloud) {
		    RecordedVideoPage.isLoading = true;
		    showProgress(null, getString(R.string.loading_message), false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.i(logTag, "enter getRecordedVideo, showProgressCircle");
					HomelinkClient.initialize(context);
                    // With a known HemuPro camera its device id is passed as an extra argument;
                    // every other case uses the shorter call.
                    if(AppConfig.productType == ProductType.HemuPro && camera != null){
                        CloudSessionManager.requestRecordedVideos(getApplicationContext(), macId,
                                null, timestamp, camera.getDeviceId());
                    }else{
                        CloudSessionManager.requestRecordedVideos(getApplicationContext(), macId, null, timestamp);
                    }
				}
			}, 1000);
		}
	}

    @Override
    public void onBackPressed() {
        // The first back press while editing only leaves edit mode; a later press finishes the
        // activity once.
        if(null != editBar && editBar.isEditing()){
            editBar.exitEdit();
        }else{
            if(!activityFinished){
                activityFinished = true;
                finish();
            }
        }
    }

    private void checkDvrSubscription() {
		// With either DVR flag off, the pages keep their default service id and no query is made.
		if (!AppConfig.dvrEnabled || !AppConfig.dvrServiceEnabled) {
			return;
		}
		
		// Looks the camera up by source, not macId; a camera that is found but not owned by the
		// user gets no subscription check.
		CameraInfo cameraInfo = CameraManager.getInstance().getCamera(source);
		if (cameraInfo == null && ProductType.HemuPro == AppConfig.productType) {
		    cameraInfo = CameraManager.getInstance().findHemuCamera(source);
		}
		if (cameraInfo != null && !cameraInfo.isOwner()) {			
			return;
		}
		
		// A service id from the intent is applied directly, with no server query.
		if (dvrServiceId != -1) {
			for (RecordedVideoPage page : pages) {
				page.setDvrServiceId(dvrServiceId);
			}
			
			if (dvrServiceId == 0) {
				showDvrSubscribeDialog();
			}
		} else {
			// With no id from the intent, the helper asks the server and the callback applies the
			// answer it returns.
			purchaseHelper = new DvrSubscriptionHelper(did, new HomelinkClient.OnGetDvrSubscriptionListener() {
		         public void handle(long result, String source, String errCode, String error, int serviceStatus) {
		             // Only a successful result whose error code is not the device-not-exist code
		             // is applied; any other result leaves the pages unchanged.
		             if (result == HomelinkClient.RESULT_SUCCESS 
		            		 && !errCode.equals(BaseStreamClient.ERROR_DEVICE_NOT_EXIST)) {
		            	 
			             // Pages are updated only while the helper still exists, so an answer that
			             // arrives after onDestroy has nulled it changes no page.
			             if (purchaseHelper != null && AppConfig.dvrEnabled) {
				             purchaseHelper.cancel();
				             for (RecordedVideoPage page : pages) {
									page.setDvrServiceId(serviceStatus);
								}
			             }
	
			             // A status of 0 brings up the subscribe prompt, whether or not the pages
			             // were updated just above.
			             if (serviceStatus == 0) {
			             	showDvrSubscribeDialog();
						}
		             }
		         }
			});
			
			purchaseHelper.start();
		}
	}
	
	public void showDvrSubscribeDialog() {
        // On Honeycomb and later the dialog is built whether or not the activity is visible; on
        // older SDKs it needs visibility.
        if (isVisible() || DeviceUtils2.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            // Never shown for HongTu or when either DVR flag is off, even though callers have
            // already checked the flags.
            if (!AppConfig.dvrEnabled || !AppConfig.dvrServiceEnabled || AppConfig.productType == ProductType.HongTu) {
                return;
            }
            
    		CameraInfo cameraInfo = CameraManager.getInstance().getCamera(source);
    		if (cameraInfo == null && ProductType.HemuPro == AppConfig.productType) {
    		    cameraInfo = CameraManager.getInstance().findHemuCamera(source);
    		}
            // The same owner rule as checkDvrSubscription: a camera that is found but not owned
            // gets no prompt.
            if (cameraInfo != null && !cameraInfo.isOwner()) {
                return;
            }

            // Not cancelable, so the user must pick one of the two buttons to close it.
            AlertDialog dialog = DialogFactory.createBuilder(context)
                    .setTitle(context.getResources().getString(R.string.bummer))
                    .setMessage(String.format(context.getResources().getString(R.string.recorded_new_dvr), DeviceUtils2.getServiceName(context)))
                    .setNegativeButton(R.string.btn_cancel, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.dvr_subscribe, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            EventTracker.track(AnalyticsEvent.SettingCloseliService, EventStep.Step1);
                            Intent intent = new Intent();
                            // Picks the same destination as dvrPlanListener.onOpenDvrPlan: the
                            // service screen for Closeli, the Hemu purchase screen when
                            // hemuDvrPurchase is set, else the DVR plan screen.
                            if (ProductType.Closeli == AppConfig.productType) {
                                intent.setClass(RecordedVideosWithModeActivity.this, CloseliServiceActivity.class);
                            }else if (AppConfig.hemuDvrPurchase) {
                                intent.setClass(RecordedVideosWithModeActivity.this, HemuDVRPlanPurchaseActivity.class);
                            } else {
                                intent.setClass(RecordedVideosWithModeActivity.this, DVRPlanActivity.class);
                            }

                            // Passes macId as "src" here, although the owner checks above looked
                            // the camera up by source.
                            intent.putExtra("com.arcsoft.closeli.src", macId);
                            intent.putExtra("com.arcsoft.closeli.did", did);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
        }
	}

    @Override
    protected void onResume() {
    	// Message 3 applies any pending group and refreshes, so it is sent only once the adapter
    	// exists.
    	if (pagerAdapter != null) {
    		handler.sendEmptyMessage(3);
		}
        TimeZoneUtils.update(this);
        
        // The permission tip is updated 400 ms after resume rather than at once.
        handler.sendEmptyMessageDelayed(6, 400);
        
        // Every page gets onResume before the activity's own super.onResume.
        for (RecordedVideoPage page : pages) {
			page.onResume();
		}
    	
    	super.onResume();
    }
    
    /**
     * The tip's presence is judged by the root's child count: four children means the tip sits at
     * index 1, three means it is absent. For example, with permissions granted and four children,
     * index 1 is removed.
     */
    final void updatePermissionTip() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.capturePermissions)) {
            if (rootLayout.getChildCount() == 4) {
                rootLayout.removeViewAt(1);
            }
        } else {
            if (rootLayout.getChildCount() == 3) {
                // Inflated with no parent, then inserted at index 1 so it sits after the root's
                // first child.
                View view = LayoutInflater.from(this).inflate(R.layout.permission_tip, null);
                permissionTipView = (TextView) view.findViewById(R.id.permission_tip_tv);
                String productName = AppConfig.productType.getProductName(this);
                String tip = String.format(getResources().getString(R.string.permission_storage_content_stub), getResources().getString(R.string.my_favorites), productName);
                permissionTipView.setText(tip);
                rootLayout.addView(view, 1);
            }
        }
    }
	
	private void initViews() {
		// Built before initPager because every page receives this same edit bar.
		editBar = new VideoEditBar(this, macId);
		videoDialog = new RecordedVideoDialog(context, source);
		TextView deviceNameView = (TextView) findViewById(R.id.recorded_video_tv_title);
        deviceNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The title toggles the camera dialog open or closed.
              if (null != videoDialog) {
                if (!videoDialog.isOpen()) {
                  videoDialog.open();
                }else {
                  videoDialog.close();
                }
              }
            }
          });
        // The title, which also toggles the camera dialog,
        // shows only when opened from the player.
        if (fromPlayer) {
          deviceNameView.setText(deviceName);
          deviceNameView.setVisibility(View.VISIBLE);
        } else {
            deviceNameView.setText(deviceName);
            deviceNameView.setVisibility(View.GONE);
        }
        
		// Reacts only to a different camera id: it switches macId, shows the new name and
		// refreshes the adapter.
		cameraNameListener = new CameraNameListener() {			
			@Override
			public void onCameraChanged(String id, String name) {
		          if (!macId.equals(id)) {
		            macId = id;
		            TextView nameView = (TextView) findViewById(R.id.camera_name);
		            nameView.setText(name);
		            
		            pagerAdapter.refresh();
		            
		          }
			}
		};

		rootLayout = (ViewGroup) findViewById(R.id.recorded_root_ll);

		// Opens the month calendar with the current page's mode from getPageMode, its start date
		// and its date list.
		findViewById(R.id.recorded_video_ib_calendar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("com.arcsoft.closeli.src", source);
		        intent.putExtra("com.arcsoft.closeli.macid", macId);
		        intent.putExtra("com.arcsoft.closeli.devicename", deviceName);
	        	intent.putExtra("com.arcsoft.closeli.mode", getPageMode(currentPage));
	        	// Uses the current time as the start date when there is no page at currentPage.
	        	intent.putExtra("com.arcsoft.closeli.fromdate", pages.get(currentPage) == null ? System.currentTimeMillis() : pages.get(currentPage).getFromDate());
	        	Bundle bundle = new Bundle();
				bundle.putSerializable("com.arcsoft.closeli.datelist", pages.get(currentPage).getDateList());
				intent.putExtras(bundle);
			    intent.setClass(context, MonthActivity.class);
			    context.startActivity(intent);
			}
		});
		
		editButton = (TextView) findViewById(R.id.recorded_video_edit);
		
		// HongTu uses a fixed title and turns the edit button into a shortcut to the live player
		// for macId.
		if (AppConfig.productType == ProductType.HongTu) {
			deviceNameView.setText(getString(R.string.hongtu_select_title));
			
			editButton.setText(getString(R.string.live));
			editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track(AnalyticsEvent.LivePreview, EventStep.Step1);
                    Intent intent = new Intent();
                    intent.putExtra("com.arcsoft.closeli.src", macId);
                    intent.setClass(RecordedVideosWithModeActivity.this, Player1Activity.class);
                    startActivity(intent);
                }
			});
		} else {
			editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before the pager is built do nothing.
                    if (null == pagerAdapter || null == pages) {
                        return;
                    }
                    // Entering edit needs videos on the current page and, for pages 0 and 1, a
                    // valid subscription, checked with true for page 0 and false for page 1;
                    // leaving edit needs no checks.
                    if (!editBar.isEditing()) {
                        if (pages.get(currentPage).getCount() == 0) {
                            return;
                        }
                        
                        if (currentPage == 0) {
                            boolean dvrValid = DvrSubscriptionHelper.checkDvrSubscriptionValid(true);
                            if (!dvrValid) {
                                return;
                            }
                        } else if (currentPage == 1) {
                            boolean dvrValid = DvrSubscriptionHelper.checkDvrSubscriptionValid(false);
                            if (!dvrValid) {
                                return;
                            }
                        }
                    }
                    
                    if (editBar.isEditing()) {
                        editBar.exitEdit();
                    } else {
                        editBar.enterEdit();
                    }
                    // The first two pages (or the only one, without extra modes) get the edit
                    // state along with the index of the page that started it.
                    pages.get(0).setEditMode(currentPage, editBar.isEditing());
                    if (pages.size() > 1) {
                        pages.get(1).setEditMode(currentPage, editBar.isEditing());
                    }
                }
            });
		}
	}
	
	/**
	 * Without normal, accelerate or trip support every index maps to mode 2. With any of them it
	 * follows the page order of initPager: 0 gives -1, 1 gives 2, then 3, 1 and 4 for the modes
	 * supported, and anything else gives -1.
	 */
	final int getPageMode(int pageIndex){
		// Mode 2 is the default and is left unchanged by index 1.
		int mode = 2;
		if(AppConfig.supportNormalMode || AppConfig.supportAccelerateMode || AppConfig.supportTripMode){
			switch (pageIndex) {
				case 0:
					mode = -1;
					break;
				case 1:
					break;
				case 2:
					mode = AppConfig.supportNormalMode ? 3 : AppConfig.supportAccelerateMode ? 1 : 4;
					break;
				case 3:
					mode = AppConfig.supportNormalMode && AppConfig.supportAccelerateMode ? 1 : 4;
					break;
				case 4:
					mode = 4;
					break;
				default:
					mode = -1;
					break;
			}
		}
		return mode;
	}

	private void initPager() {
	    // HongTu gets two pages with modes 4 and 2, switched by a radio group instead of the tab
	    // indicator.
	    if(AppConfig.productType == ProductType.HongTu){
	    	 pages = new ArrayList<RecordedVideoPage>();
	         pages.add(new RecordedVideoPage(this, 4, editBar, dvrPlanListener));
	         pages.add(new RecordedVideoPage(this, 2, editBar, dvrPlanListener));

	         pagerAdapter = new RecordedVideosPagerAdapter(this, pages);

	        viewPager = (CancelableViewPager) findViewById(R.id.vPager);
	        viewPager.setAdapter(pagerAdapter);
	        viewPager.setCurrentItem(0);

	        final RadioGroup tripTitleGroup = (RadioGroup) findViewById(R.id.page_recorded_videos_with_mode_ll_trip_title);
	        tripTitleGroup.setVisibility(View.VISIBLE);
	        tripTitleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					Log.d(logTag, "checkedId is :" + checkedId);
					
					// Switching tabs always ends edit mode first.
					if(editBar != null && editBar.isEditing()){
						editBar.exitEdit();
					}
					
            	 	// The two radio ids map to pages 0 and 1; currentPage is set here by hand
            	 	// because no page-change listener is attached in this branch.
            	 	if(checkedId == R.id.page_recorded_videos_with_mode_ll_trip_tv_photo){
            	 		Log.d(logTag, "checkedId is :photo");
            	 		currentPage = 0;
            	 		viewPager.setCurrentItem(0);
            	 	}else if(checkedId == R.id.page_recorded_videos_with_mode_ll_trip_tv_video){
            	 		Log.d(logTag, "checkedId is :video");
            	 		currentPage = 1;
            	 		viewPager.setCurrentItem(1);
            	 	}
				}
			});
	    }else{
	    	 viewPager = (CancelableViewPager) findViewById(R.id.vPager);
	         tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);
	         
	         pages = new ArrayList<RecordedVideoPage>();
	         // Without extra modes there is one page with mode 2 and no tabs. Otherwise a mode -1
	         // page comes first, then 2 and the supported modes, e.g. normal and trip give -1, 2,
	         // 3, 4, which matches getPageMode for indices 0 to 3.
	         if(!(AppConfig.supportNormalMode || AppConfig.supportAccelerateMode || AppConfig.supportTripMode)){
	        	 tabIndicator.setVisibility(View.GONE);
	         }else{
	        	 pages.add(new RecordedVideoPage(this, -1, editBar, dvrPlanListener));
	         }
	         
	         pages.add(new RecordedVideoPage(this, 2, editBar, dvrPlanListener));
	         if (AppConfig.supportNormalMode) {
	        	 pages.add(new RecordedVideoPage(this, 3, editBar, dvrPlanListener));
			 }
	         if (AppConfig.supportAccelerateMode) {
	        	pages.add(new RecordedVideoPage(this, 1, editBar, dvrPlanListener));
	 		 }
	         if (AppConfig.supportTripMode) {
	        	pages.add(new RecordedVideoPage(this, 4, editBar, dvrPlanListener));
	 		 }

	        pagerAdapter = new RecordedVideosPagerAdapter(this, pages);

	        // The listener returns false, so the pager still handles every touch itself.
	        viewPager.setOnTouchListener(this);
	        viewPager.setAdapter(pagerAdapter);
	        
	        // Both branches start on page 0; only the tabbed branch links the indicator and its
	        // page-change listener.
	        if(AppConfig.supportNormalMode || AppConfig.supportAccelerateMode || AppConfig.supportTripMode){
		        tabIndicator.setViewPager(viewPager);
		        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
		        viewPager.setCurrentItem(0);
		        currentPage = 0;
	        }else{
		        viewPager.setCurrentItem(0);
		        currentPage = 0;
	        }
	    }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Not consuming the event leaves the pager's swiping intact.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// Set first, so the pages see the activity as closed before anything else is released.
		RecordedVideoPage.isClosed = true;
		dismissProgress();
		Log.i(logTag, "OnDestroy isClosed = true");
		
		if(null != purchaseHelper){
			purchaseHelper.cancel();
			purchaseHelper = null;
		}
		
		if (videoDialog != null) {
			videoDialog.dismiss();
			videoDialog = null;
		}

		// Views and adapter are detached from the pager before the adapter releases its pages.
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager.setAdapter(null);
		}
		
		if (pagerAdapter != null && pages != null) {
			pagerAdapter.release();
		}
		
		if(null != editBar){
			editBar.exitEdit();
		}

		needChecked = false;
		// Stops the cloud session and unregisters the receiver from onCreate before handing over
		// to super.onDestroy.
		CloudSessionManager.setRunning(false);
		unregisterReceiver(receiver);
		ActivityRegistry.unregister(this);
		super.onDestroy();
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
    		Log.i(logTag, "onReceive: activityFinished=" + activityFinished + ", " + intent.getAction());
    		// Broadcasts that arrive after a back-press finish are dropped.
    		if (activityFinished) {
    			return;
			}
    		
            String action = intent.getAction();
            // While editing, refreshes are skipped so the list being edited is not replaced.
            boolean bEdit = editBar != null ? editBar.isEditing() : false;
            if (action.equals("com.arcsoft.closeli.videochanged")) {
            	dismissProgress();
            	String devID = intent.getStringExtra("com.arcsoft.closeli.devid");
            	Log.i(logTag, "onReceive: Link_SERVER_VIDEOCHANGED, hideProgressCircle macId=" 
            		+ macId + ", devID=" + devID + ", bEdit=" + bEdit + ", isVisible()=" + isVisible());
                // Acts only for the camera on screen, outside edit mode and while visible:
                // refreshes only if the current page is not already loading, then clears that
                // page's loading flag.
                if (macId.equals(devID) && !bEdit && isVisible()) {
					if (!pages.get(currentPage).isLoading()) {
						pagerAdapter.refresh();
					}
					
					pages.get(currentPage).setLoading(false);
                }
                
            } else if (action.equals("com.arcsoft.closeli.videocompleted")) {
            	dismissProgress();
            	String devID = intent.getStringExtra("com.arcsoft.closeli.devid");
            	Log.i(logTag, "onReceive: Link_SERVER_VIDEOCOMPLETED, hideProgressCircle " 
            		+ " needChecked=" + needChecked + ", macId=" + macId + ", devID=" + devID 
            		+ ", bEdit=" + bEdit + ", isVisible()=" + isVisible());
            	// Refreshes and clears the static loading flag for the current camera; the
            	// re-request below runs whether or not this matched.
            	if (macId.equals(devID) && !bEdit && isVisible()) {
            		pagerAdapter.refresh();
                    RecordedVideoPage.isLoading = false;
            	}
            	
                // While needChecked holds, each completion schedules another request five seconds
                // later, so polling goes on until "checknew" clears it; the runnable skips the
                // request once the activity is finished.
                if (needChecked && isCloud) {
        			RecordedVideoPage.isLoading = true;
                	handler.postDelayed(new Runnable() {
        				@Override
        				public void run() {
        					if (!activityFinished) {
	        					Log.i(logTag, "enter getRecordedVideo");
	        					HomelinkClient.initialize(RecordedVideosWithModeActivity.this.context);
	        			        CloudSessionManager.requestRecordedVideos(getApplicationContext(), macId,
	        			                null, timestamp);
	        			        
        					}
        				}}, 5000);
				} 
                
            }else if(action.equals("com.arcsoft.closeli.videofailed")){
                Log.i(logTag, "onReceive: Link_SERVER_VIDEOFAILED, hideProgressCircle");
                dismissProgress();
                String devID = intent.getStringExtra("com.arcsoft.closeli.devid");
                // On failure for the current camera, the pages are refreshed and an error toast is
                // shown.
                if (macId.equals(devID) && !bEdit && isVisible()) {
                    pagerAdapter.refresh();
                    RecordedVideoPage.isLoading = false;
                    DeviceUtils2.showToast(RecordedVideosWithModeActivity.this.context,
                            RecordedVideosWithModeActivity.this.context.getResources().getString(R.string.msg_14));
                }
            } else if (action.equals("com.arcsoft.closeli.videodatechange")) {
            	// A missing position defaults to 0; it is applied on the next resume through
            	// message 3.
            	int groupPos = intent.getIntExtra("com.arcsoft.closeli.grouppos", 0);
            	pendingGroupPosition = groupPos;
            }else if (action.equals("recordedvideo.statuschanged")) {
            	// While the extra is true, swiping and the tabs are disabled; false turns them
            	// back on.
            	boolean openstatus = intent.getBooleanExtra("openstatus", false);
            	if (viewPager != null) {
            		viewPager.setCanScroll(!openstatus);
				}
            	if (tabIndicator != null) {
            		tabIndicator.setEnabled(!openstatus);
				}
            } else if (action.equals("com.arcsoft.closeli.checknew")) {
        		String devID = intent.getStringExtra("com.arcsoft.closeli.devid");

            	// Stops the polling started on "videocompleted", then refreshes the same way as
            	// "videochanged".
            	needChecked = false;
            	if (macId.equals(devID) && !bEdit && isVisible()) {
            		if (!pages.get(currentPage).isLoading()) {
						pagerAdapter.refresh();
					}
            		
            		pages.get(currentPage).setLoading(false);
                }
            }
        }
    };
    
    /**
     * Numbered messages: 1 loads the current page with its mode, 2 applies dvrServiceId to all
     * pages, 3 applies the pending group and refreshes, 6 updates the permission tip.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	pages.get(currentPage).loadVideos(getPageMode(currentPage));
                break;
            case 2:
            	for (RecordedVideoPage page : pages) {
					page.setDvrServiceId(dvrServiceId);
				}
            	
            	if (dvrServiceId == 0) {
            		showDvrSubscribeDialog();
				}
            	
                break;
            case 3:
            	if(pendingGroupPosition != -1){
                    // Reaches into the current page's view for its date list so the pending group
                    // can be selected.
                    final ExpandableListGridView listView = (ExpandableListGridView)pages.get(currentPage).getContentView().findViewById(R.id.video_date_list);  
                    listView.setSelectedGroup(pendingGroupPosition);
            	}
            	pendingGroupPosition = -1;
            	
            	
            	pagerAdapter.refresh();
            	break;
            case 6:
            	updatePermissionTip();
            	break;
            }
            // Returning false leaves each message unmarked as handled.
            return false;
        }
    });
    
    /**
     * Passed to every page, which uses it to show or hide the progress dialog and to open the plan
     * screen.
     */
    DvrPlanListener dvrPlanListener = new DvrPlanListener() {
        
        @Override
        public void onProgress(boolean bProgress, int resid) {
            if (bProgress) {
                showProgress(null, getString(resid), false);
            } else {
                dismissProgress();
            }
        }
        
        @Override
        public void onOpenDvrPlan() {       	
            Intent intent = new Intent();
        	if (ProductType.Closeli == AppConfig.productType) {
	            intent.setClass(RecordedVideosWithModeActivity.this, CloseliServiceActivity.class);
			} else if(AppConfig.hemuDvrPurchase) {
            	intent.setClass(RecordedVideosWithModeActivity.this, HemuDVRPlanPurchaseActivity.class);
			} else{
            	intent.setClass(RecordedVideosWithModeActivity.this, DVRPlanActivity.class);
            }
            
            intent.putExtra("com.arcsoft.closeli.src", macId);
            intent.putExtra("com.arcsoft.closeli.did", did);
            startActivity(intent);
        }
    };

    private CameraNameListener cameraNameListener;
	/**
	 * Any earlier dialog is dismissed first, so progressDialog always refers to the newest one.
	 */
	final void showProgress(String msgTitle, String msg, boolean cancelable) {
        dismissProgress();
      
        // Created cancelable but then made non-cancelable, so only the key listener below can
        // close it from the back key.
        progressDialog = ProgressDialog.show(context, msgTitle, msg, true, true);
        progressDialog.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener((new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            	// Back dismisses the dialog itself; returning false does not consume the key
            	// event.
            	if (keyCode == KeyEvent.KEYCODE_BACK) {
            		dialog.dismiss();
				}
            	return false;
            }
    	}));

	}

	/**
	 * Safe to call repeatedly: the field is set to null after the first dismissal.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is used: it carries an updated RecordVideoInfo under "tempInfo",
		// which goes to the current page; cancellation and other codes change nothing.
		if(resultCode != RESULT_CANCELED){
			if(resultCode == 1){
				RecordVideoInfo recordVideoInfo = data.getParcelableExtra("tempInfo"); 
				if(pages != null){
					pages.get(currentPage).updateVideoInfo(recordVideoInfo);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
