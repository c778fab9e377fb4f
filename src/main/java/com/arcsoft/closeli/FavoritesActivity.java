/*
 * Lists a camera's favourite recorded videos in a tabbed pager of RecordedVideoPage objects, one
 * page per playback mode. onCreate reads the launching intent and looks up the camera. In cloud
 * mode it queues a favourites request and a loading dialog, then builds the title bar, the pager
 * and the subscription check, in that order. Video broadcasts arrive in videoReceiver, which
 * closes the dialog and refreshes the pager adapter while the screen is visible and not editing. A
 * date-list group chosen by broadcast is kept until the next onResume, whose handler message 3
 * selects it. A DVR service id of 0 leads to a non-cancelable subscribe dialog that either
 * finishes the activity or starts a DvrSubscriptionHelper.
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.calendar.MonthActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.CloudSessionManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DvrSubscriptionHelper;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.StartSubscriptionListener;
import com.arcsoft.closeli.ui.DvrPlanListener;
import com.arcsoft.closeli.ui.RecordedVideoPage;
import com.arcsoft.closeli.ui.VideoEditBar;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.DialogFactory;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.homelink.client.HomelinkClient;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnTouchListener only so the activity can be set as the pager's touch listener in
 * initPager.
 */
public class FavoritesActivity  extends BaseActivity implements View.OnTouchListener
{
    
    /**
     * The activity itself, set first in onCreate and used for dialogs, toasts, receiver
     * registration and starting MonthActivity.
     */
    Context                        context;
    CancelableViewPager            viewPager;
    RecordedVideosPagerAdapter     pageAdapter;
    /**
     * Pager content in display order; an index here is also a pager position and a currentPage
     * value, and modeForPosition maps it to the page's mode.
     */
    List<RecordedVideoPage>        pages;
    /**
     * Hidden in initPager when neither normal nor accelerate mode is supported, because the pager
     * then holds a single page.
     */
    UnderlineTabPageIndicator      tabIndicator;
    /**
     * Edit bar shared by every page; created in initTitleBar before initPager hands it to each
     * RecordedVideoPage.
     */
    VideoEditBar                   videoSelectionPanel;
    
    CameraInfo                     cameraInfo;
    /**
     * Taken from the "com.arcsoft.closeli.src" extra; it is the key for the camera lookups here
     * and in the subscription checks, and it is passed on to MonthActivity.
     */
    String                         sourceId              = "";
    String                         macId                 = "";
    String                         deviceId              = "";
    /**
     * Stays empty when neither camera lookup finds a match, and is then sent to MonthActivity as
     * empty.
     */
    String                         deviceName            = "";
    /**
     * -1 means the intent carried no id, so checkSubscription asks a DvrSubscriptionHelper
     * instead. 0 makes checkSubscription show the subscribe dialog, and any other value is only
     * passed to the pages.
     */
    int                            dvrServiceId          = -1;
    /**
     * At most one dialog is tracked: showProgress dismisses the old one before creating a new one,
     * and dismissProgress clears the reference.
     */
    private ProgressDialog         progressDialog        = null;
    
    /**
     * Set only from the "com.arcsoft.closeli.iscloud" extra; when true, onCreate requests
     * favourites from the cloud session.
     */
    boolean                        cloudMode             = false;
    /**
     * Set before every finish() from the back key so that repeated back presses, on the activity
     * or on the progress dialog, call finish() at most once.
     */
    boolean                        closing               = false;
    /**
     * Changed only by the tab indicator's onPageSelected, so it stays 0 when the indicator is not
     * attached.
     */
    int                            currentPage           = 0;
    
    private boolean                fromPlayer            = false;
    
    /**
     * -1 means no pending selection; a videodatechange broadcast sets it and handler message 3
     * applies it once and resets it.
     */
    int                            pendingGroupPosition  = -1;
    
    /**
     * Kept so onDestroy can cancel the helper started by checkSubscription or by the subscribe
     * button.
     */
    DvrSubscriptionHelper          subscriptionChecker   = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_recorded_videos_with_mode);
        
        // Static flag shared by all RecordedVideoPage instances; reset here and set back to true
        // in onDestroy.
        RecordedVideoPage.isClosed = false;
        // Passing 0 for both animations opens the activity with no transition.
        overridePendingTransition(0, 0);
        
        context = this;
        Intent intent = getIntent();
        
        cloudMode = intent.getBooleanExtra("com.arcsoft.closeli.iscloud",
                false);
        fromPlayer = intent.getBooleanExtra("com.arcsoft.closeli.fromplayer",
                false);
        dvrServiceId = intent.getIntExtra("com.arcsoft.closeli.dvrserviceid",
                -1);
        // The cast requires the extra to have been stored as a String.
        sourceId = (String) intent
                .getCharSequenceExtra("com.arcsoft.closeli.src");
        // On HemuPro a failed plain lookup falls back to findHemuCamera; showSubscribeDialog and
        // checkSubscription repeat the same two-step lookup.
        cameraInfo = CameraManager.getInstance().getCamera(sourceId);
        if (cameraInfo == null && AppConfig.productType == ProductType.HemuPro)
        {
            cameraInfo = CameraManager.getInstance().findHemuCamera(sourceId);
        }
        if (cameraInfo != null)
        {
            deviceName = cameraInfo.getName();
        }
        
        if (cloudMode)
        {
            // Static loading flag set before the request is sent; the videocompleted and
            // videofailed broadcasts clear it again.
            RecordedVideoPage.isLoading = true;
            // Posted rather than run inline, so the request and dialog start after onCreate
            // returns, when the pager exists and videoReceiver is already registered to catch the
            // reply broadcasts.
            handler.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    HomelinkClient.initialize(context);
                    if (AppConfig.productType == ProductType.HemuPro && cameraInfo != null)
                    {
                        // HemuPro asks by the camera's device key; a camera that neither
                        // lookup above found gets the favourites of every camera.
                        CloudSessionManager.requestFavorites(getApplicationContext(),
                                null, null, cameraInfo.getDeviceId());
                    }
                    else
                    {
                        CloudSessionManager.requestFavorites(getApplicationContext(),
                                null, null);
                    }
                    // The loading dialog is closed by the first videochanged, videocompleted or
                    // videofailed broadcast, or by the back key, which also finishes the activity.
                    showProgress(
                            null,
                            getString(R.string.loading_message),
                            false);
                }
            });
            
        }
        
        // The order matters: initTitleBar creates videoSelectionPanel, which initPager gives to
        // every page, and checkSubscription loops over the pages that initPager built.
        initTitleBar();
        initPager();
        checkSubscription();
        // These five actions are the only ones videoReceiver handles; the receiver is unregistered
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.arcsoft.closeli.videochanged");
        intentFilter.addAction("com.arcsoft.closeli.videocompleted");
        intentFilter.addAction("com.arcsoft.closeli.videofailed");
        intentFilter.addAction("com.arcsoft.closeli.videodatechange");
        intentFilter
                .addAction("recordedvideo.statuschanged");
        
        context.registerReceiver(videoReceiver, intentFilter);
        
    }
    
    @Override
    public void onBackPressed()
    {
        // While the edit bar is in edit mode, back only leaves edit mode; a later back press then
        // finishes the activity.
        if (videoSelectionPanel != null && videoSelectionPanel.isEditing())
        {
            videoSelectionPanel.exitEdit();
        }
        else
        {
            if (!closing)
            {
                closing = true;
                finish();
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Marks every RecordedVideoPage as closed through the shared static flag before the views
        // are torn down.
        RecordedVideoPage.isClosed = true;
        dismissProgress();
        Logger.debug("FavoritesActivity", "OnDestroy isClosed = true");
        // Cancels the subscription check and clears the reference so the helper is not left
        // running after the activity is gone.
        if (subscriptionChecker != null)
        {
            subscriptionChecker.cancel();
            subscriptionChecker = null;
        }
        
        // Detaches the adapter from the pager before the adapter releases the pages below.
        if (viewPager != null)
        {
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }
        
        if (pageAdapter != null && pages != null)
        {
            pageAdapter.release();
        }
        if (videoSelectionPanel != null)
        {
            videoSelectionPanel.exitEdit();
        }
        // The cloud session manager is told to stop when this screen goes away.
        CloudSessionManager.setRunning(false);
        // Matches the registerReceiver call in onCreate and runs before super.onDestroy().
        unregisterReceiver(videoReceiver);
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        
    }
    
    @Override
    protected void onResume()
    {
        // Queues message 3, which runs after onResume returns: it applies any group position a
        // videodatechange broadcast set while the activity was in the background, then refreshes
        // the adapter.
        if (pageAdapter != null)
        {
            handler.sendEmptyMessage(3);
        }
        super.onResume();
        
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves every touch to the pager's own handling.
        return false;
    }
    
    /**
     * Runs on the main thread's looper; the callback returns false, so the Handler's own
     * handleMessage also runs after each message.
     */
    Handler             handler            = new Handler(new Handler.Callback()
                                           {
                                               
                                               @Override
                                               public boolean handleMessage(
                                                       Message msg)
                                               {
                                                   switch (msg.what)
                                                   {
                                                       // Message 1 reloads the visible page in its mode;
                                                       // for example, position 2 loads mode 3 when normal
                                                       // mode is supported and mode 1 otherwise.
                                                       case 1:
                                                       {
                                                           pages.get(currentPage)
                                                                   .loadVideos(modeForPosition(currentPage));
                                                           break;
                                                       }
                                                       // Message 2 does what checkSubscription does for a
                                                       // known service id: it passes the id to every page
                                                       // and prompts when the id is 0.
                                                       case 2:
                                                       {
                                                           for (RecordedVideoPage page : pages)
                                                           {
                                                               page.setDvrServiceId(dvrServiceId);
                                                           }
                                                           if (dvrServiceId == 0)
                                                           {
                                                               showSubscribeDialog();
                                                           }
                                                           break;
                                                       }
                                                       case 3:
                                                       {
                                                           
                                                           // Selects the saved group in the current page's date
                                                           // list (the ExpandableListGridView with id
                                                           // video_date_list).
                                                           if (pendingGroupPosition != -1)
                                                           {
                                                               ((ExpandableListGridView) pages
                                                                       .get(currentPage)
                                                                       .getContentView()
                                                                       .findViewById(R.id.video_date_list))
                                                                       .setSelectedGroup(pendingGroupPosition);
                                                           }
                                                           // Reset after use so the selection is applied only
                                                           // once, even if the activity resumes again.
                                                           pendingGroupPosition = -1;
                                                           pageAdapter.refresh();
                                                       }
                                                       
                                                   }
                                                   return false;
                                               }
                                           });
    
    /**
     * Callbacks that the pages use to open the DVR plan screen and to show or hide this activity's
     * progress dialog.
     */
    DvrPlanListener     planListener       = new DvrPlanListener()
                                           {
                                               
                                               @Override
                                               public void onOpenDvrPlan()
                                               {
                                                   // DVRPlanActivity is the default target; a Closeli
                                                   // product switches it to CloseliServiceActivity,
                                                   // otherwise hemuDvrPurchase switches it to
                                                   // HemuDVRPlanPurchaseActivity, and each later
                                                   // setClass replaces the earlier one.
                                                   Intent intent = new Intent();
                                                   
                                                   intent.setClass(
                                                           FavoritesActivity.this,
                                                           DVRPlanActivity.class);
                                                   if (AppConfig.productType == ProductType.Closeli)
                                                   {
                                                       intent.setClass(
                                                               FavoritesActivity.this,
                                                               CloseliServiceActivity.class);
                                                   }
                                                   else if (AppConfig.hemuDvrPurchase)
                                                   {
                                                       intent.setClass(
                                                               FavoritesActivity.this,
                                                               HemuDVRPlanPurchaseActivity.class);
                                                   }
                                                   intent.putExtra(
                                                           "com.arcsoft.closeli.src",
                                                           macId);
                                                   intent.putExtra(
                                                           "com.arcsoft.closeli.did",
                                                           deviceId);
                                                   startActivity(intent);
                                               }
                                               
                                               @Override
                                               public void onProgress(
                                                       boolean show, int msg)
                                               {
                                                   // msg is a string resource id, resolved here with
                                                   // getString; the dialog is not cancelable.
                                                   if (show)
                                                   {
                                                       showProgress(null,
                                                               getString(msg),
                                                               false);
                                                   }
                                                   else
                                                   {
                                                       dismissProgress();
                                                   }
                                               }
                                           };
    
    /**
     * Shows a blocking dialog asking the owner to subscribe to DVR. Cancel finishes the activity,
     * and Subscribe starts a new subscription check that reopens this dialog if the subscription
     * is still reported expired.
     */
    public void showSubscribeDialog()
    {
        // Returns early only when the activity is hidden and the SDK is older than Honeycomb. For
        // example, hidden on SDK 10 returns, but hidden on SDK 11 still shows the dialog.
        if (!isVisible()
                && DeviceUtils2.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB)
        {
            return;
        }
        // Both DVR flags must be on, the same condition checkSubscription uses before checking
        // anything.
        if (!AppConfig.dvrEnabled || !AppConfig.dvrServiceEnabled)
            return;
        CameraInfo info = CameraManager.getInstance()
                .getCamera(sourceId);
        if (info == null && AppConfig.productType == ProductType.HemuPro)
        {
            info = CameraManager.getInstance().findHemuCamera(sourceId);
        }
        // Non-owners never see the prompt; a camera that neither lookup found is treated like an
        // owner's camera.
        if (info != null && !info.isOwner())
            return;
        
        // The message string is a format that receives the app name from DeviceUtils2.getAppName.
        AlertDialog dialog = DialogFactory.createBuilder(context)
                .setTitle(context.getResources().getString(R.string.bummer))
                .setMessage(
                        String.format(
                                context.getResources().getString(
                                        R.string.recorded_new_dvr),
                                DeviceUtils2.getAppName(context)))
                .setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // Cancel treats the prompt as final: without a subscription the
                                // activity is closed.
                                closing = true;
                                finish();
                            }
                        })
                .setPositiveButton(R.string.dvr_subscribe,
                        new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                // Both expiry callbacks, with or without a cause, call
                                // showSubscribeDialog again, so the user is asked again until the
                                // helper reports no expiry.
                                subscriptionChecker = new DvrSubscriptionHelper(
                                        deviceId, new StartSubscriptionListener()
                                        {
                                            
                                            @Override
                                            public void subscriptionExpired(
                                                    Throwable source)
                                            {
                                                showSubscribeDialog();
                                            }
                                            
                                            @Override
                                            public void subscriptionExpired()
                                            {
                                                showSubscribeDialog();
                                            }
                                        });
                                subscriptionChecker.start();
                            }
                        }).create();
        // Not cancelable, so back and outside taps cannot dismiss it; the user must choose one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
    
    /**
     * Registered in onCreate without a handler, so onReceive runs on the main thread alongside the
     * handler above.
     */
    private BroadcastReceiver videoReceiver = new BroadcastReceiver()
                                            {
                                                
                                                @Override
                                                public void onReceive(
                                                        Context receiverContext,
                                                        Intent intent)
                                                {
                                                    String action = intent
                                                            .getAction();
                                                    String did = null;
                                                    boolean isShowingEditBar = false;
                                                    // While the edit bar is editing, or the activity is
                                                    // not visible, the first three actions only dismiss
                                                    // the dialog and leave the pages untouched.
                                                    if (videoSelectionPanel != null
                                                            && videoSelectionPanel
                                                                    .isEditing())
                                                    {
                                                        isShowingEditBar = true;
                                                    }
                                                    if (action
                                                            .equals("com.arcsoft.closeli.videochanged"))
                                                    {
                                                        dismissProgress();
                                                        did = intent
                                                                .getStringExtra("com.arcsoft.closeli.devid");
                                                        if (!isShowingEditBar
                                                                && isVisible())
                                                        {
                                                            // If the current page is still loading, this
                                                            // broadcast only clears its loading flag, and the
                                                            // next videochanged broadcast does the refresh.
                                                            if (!pages.get(
                                                                    currentPage)
                                                                    .isLoading())
                                                            {
                                                                pageAdapter.refresh();
                                                            }
                                                            pages.get(
                                                                    currentPage)
                                                                    .setLoading(false);
                                                        }
                                                        
                                                    }
                                                    else if (action
                                                            .equals("com.arcsoft.closeli.videocompleted"))
                                                    {
                                                        dismissProgress();
                                                        did = intent
                                                                .getStringExtra("com.arcsoft.closeli.devid");
                                                        // A finished load refreshes the pages and clears the
                                                        // shared static loading flag set in onCreate.
                                                        if (!isShowingEditBar
                                                                && isVisible())
                                                        {
                                                            pageAdapter.refresh();
                                                            RecordedVideoPage.isLoading = false;
                                                        }
                                                        
                                                    }
                                                    else if (action
                                                            .equals("com.arcsoft.closeli.videofailed"))
                                                    {
                                                        dismissProgress();
                                                        did = intent
                                                                .getStringExtra("com.arcsoft.closeli.devid");
                                                        if (!isShowingEditBar
                                                                && isVisible())
                                                        {
                                                            // A failed load also refreshes the pages and clears
                                                            // the static flag, then shows the msg_14 toast.
                                                            pageAdapter.refresh();
                                                            RecordedVideoPage.isLoading = false;
                                                            DeviceUtils2.showToast(
                                                                    context,
                                                                    context.getResources()
                                                                            .getString(
                                                                                    R.string.msg_14));
                                                            
                                                        }
                                                        
                                                    }
                                                    else if (action
                                                            .equals("com.arcsoft.closeli.videodatechange"))
                                                    {
                                                        // Defaults to 0 when the extra is missing; the value
                                                        // is only stored here and is applied by handler
                                                        // message 3 on the next onResume.
                                                        int grouppos = intent
                                                                .getIntExtra(
                                                                        "com.arcsoft.closeli.grouppos",
                                                                        0);
                                                        pendingGroupPosition = grouppos;
                                                        
                                                    }
                                                    else if (action
                                                            .equals("recordedvideo.statuschanged"))
                                                    {
                                                        // While the status is open, the pager cannot be
                                                        // swiped and the tabs are disabled; a false or
                                                        // missing extra enables both again.
                                                        boolean open = intent
                                                                .getBooleanExtra(
                                                                        "openstatus",
                                                                        false);
                                                        viewPager
                                                                .setCanScroll(!open);
                                                        tabIndicator
                                                                .setEnabled(!open);
                                                        
                                                    }
                                                    
                                                }
                                            };
    
    private void initTitleBar()
    {
        // The edit bar must exist before initPager runs, since every page is built with it.
        videoSelectionPanel = new VideoEditBar(this, macId);
        
        TextView title = (TextView) findViewById(R.id.recorded_video_tv_title);
        title.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // Both branches set the same text; only the visibility differs, and the title is shown
        // only when the activity was opened from the player.
        if (fromPlayer)
        {
            title.setText(getString(R.string.my_favorites));
            title.setVisibility(View.VISIBLE);
            
        }
        else
        {
            title.setText(getString(R.string.my_favorites));
            title.setVisibility(View.GONE);
        }
        
        // The calendar button opens MonthActivity for the current tab, passing the camera ids, the
        // tab's mode, its from-date and its date list.
        findViewById(R.id.recorded_video_ib_calendar).setOnClickListener(
                new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("com.arcsoft.closeli.src", sourceId);
                        intent.putExtra("com.arcsoft.closeli.macid", macId);
                        intent.putExtra("com.arcsoft.closeli.devicename",
                                deviceName);
                        intent.putExtra("com.arcsoft.closeli.mode",
                                modeForPosition(currentPage));
                        // Uses the current time when the pages list holds null at the current
                        // position, and the page's own from-date otherwise.
                        intent.putExtra("com.arcsoft.closeli.fromdate",
                                pages.get(currentPage) == null ? System
                                        .currentTimeMillis() : pages.get(
                                        currentPage).getFromDate());
                        Bundle bundle = new Bundle();
                        // The date list is an ArrayList, which the bundle takes as Serializable.
                        bundle.putSerializable("com.arcsoft.closeli.datelist",
                                pages.get(currentPage).getDateList());
                        intent.putExtras(bundle);
                        intent.setClass(context, MonthActivity.class);
                        context.startActivity(intent);
                        
                    }
                });
    }
    
    /**
     * Runs once from onCreate after initPager. When both DVR flags are on and the user owns the
     * camera, or the camera is unknown, a known service id is applied at once; otherwise the id is
     * looked up through a DvrSubscriptionHelper.
     */
    private void checkSubscription()
    {
        
        if (AppConfig.dvrEnabled && AppConfig.dvrServiceEnabled)
        {
            CameraInfo info = CameraManager.getInstance()
                    .getCamera(sourceId);
            if (info == null && AppConfig.productType == ProductType.HemuPro)
            {
                info = CameraManager.getInstance().findHemuCamera(sourceId);
            }
            if (info == null || info.isOwner())
            {
                // An id from the intent is used as is: each page receives it, and 0 triggers the
                // prompt.
                if (dvrServiceId != -1)
                {
                    for (RecordedVideoPage page : pages)
                    {
                        page.setDvrServiceId(dvrServiceId);
                    }
                    if (dvrServiceId == 0)
                    {
                        showSubscribeDialog();
                    }
                }
                else
                {
                    // With no id in the intent, the helper checks by deviceId; dvrServiceId stays
                    // -1 and the pages are not updated in this branch.
                    subscriptionChecker = new DvrSubscriptionHelper(deviceId,
                            new StartSubscriptionListener()
                            {
                                
                                @Override
                                public void subscriptionExpired()
                                {
                                    showSubscribeDialog();
                                }
                                
                                @Override
                                public void subscriptionExpired(Throwable source)
                                {
                                    showSubscribeDialog();
                                    
                                }
                            });
                    subscriptionChecker.start();
                }
            }
        }
        
    }
    
    /**
     * Builds the pages in a fixed order that modeForPosition mirrors: a mode -1 page if normal or
     * accelerate mode is supported, then mode 2, then 3 if normal, then 1 if accelerate. For
     * example, both supported gives [-1, 2, 3, 1], only accelerate gives [-1, 2, 1], and neither
     * gives [2].
     */
    private void initPager()
    {
        viewPager = (CancelableViewPager) findViewById(R.id.vPager);
        tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);
        pages = new ArrayList<RecordedVideoPage>();
        if (AppConfig.supportNormalMode || AppConfig.supportAccelerateMode)
        {
            pages.add(new RecordedVideoPage(this, -1, videoSelectionPanel,
                    planListener));
        }
        else
        {
            // A single page needs no tabs, so the indicator is hidden and never attached to the
            // pager.
            tabIndicator.setVisibility(View.GONE);
        }
        pages.add(new RecordedVideoPage(this, 2, videoSelectionPanel,
                planListener));
        if (AppConfig.supportNormalMode)
        {
            pages.add(new RecordedVideoPage(this, 3, videoSelectionPanel,
                    planListener));
        }
        if (AppConfig.supportAccelerateMode)
        {
            pages.add(new RecordedVideoPage(this, 1, videoSelectionPanel,
                    planListener));
        }
        
        pageAdapter = new RecordedVideosPagerAdapter(this, pages);
        viewPager.setOnTouchListener(this);
        viewPager.setAdapter(pageAdapter);
        if (AppConfig.supportNormalMode || AppConfig.supportAccelerateMode)
        {
            tabIndicator.setViewPager(viewPager);
            
            // The listener goes on the indicator, which is attached to the pager, and it is the
            // only place currentPage changes.
            tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                
                @Override
                public void onPageSelected(int curPos)
                {
                    currentPage = curPos;
                }
                
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    
                }
                
                @Override
                public void onPageScrollStateChanged(int state)
                {
                    
                }
            });
            viewPager.setCurrentItem(0);
            currentPage = 0;
            
        }
        else
        {
            viewPager.setCurrentItem(0);
            currentPage = 0;
        }
    }
    
    /**
     * Maps a pager position to the mode of the page built at that position in initPager. For
     * example, with only accelerate mode, position 2 gives 1; with neither flag, every position
     * gives 2, the single page's mode; positions beyond 3 give -1.
     */
    final int modeForPosition(int position)
    {
        int mode = 2;
        if (AppConfig.supportNormalMode || AppConfig.supportAccelerateMode)
        {
            switch (position)
            {
                case 0:
                    mode = -1;
                    break;
                case 1:
                    mode = 2;
                    break;
                case 2:
                    // Position 2 holds mode 3 when normal mode is supported; otherwise the
                    // accelerate page (mode 1) moves up into this slot.
                    mode = AppConfig.supportNormalMode ? 3
                            : 1;
                    break;
                case 3:
                    mode = 1;
                    break;
                default:
                    mode = -1;
                    break;
                
            }
        }
        return mode;
    }
    
    final void showProgress(final String title, final String msg,
            final boolean isCancelable)
    {
        // Closes any current dialog first so that only one progress dialog is ever tracked.
        dismissProgress();
        
        // An indeterminate spinner; the custom drawable replaces the default animation.
        progressDialog = ProgressDialog.show(context, title, msg, true, isCancelable);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.loading_anim_large));
        progressDialog.setCancelable(isCancelable);
        // Back on the dialog closes it and also finishes the activity unless a finish is already
        // under way.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                        dialog = null;
                    }
                    
                    if (!closing)
                    {
                        closing = true;
                        finish();
                    }
                }
                // Returning false does not consume the key, so the dialog's normal key handling
                // still runs.
                return false;
            }
        });
        
    }
    
    /**
     * Called from many paths, including before any dialog exists; with no dialog it does nothing.
     */
    final void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
}
