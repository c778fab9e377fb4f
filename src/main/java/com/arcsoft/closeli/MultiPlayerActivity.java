/*
 * Plays the account's cameras in a full-screen DraggableViewPager fed by CameraPagerAdapter, with
 * a title bar, a date label and left/right page buttons. The title bar and buttons hide by
 * themselves 5000 ms after they are shown, and each page change or button press restarts that
 * timer. hideHandler message 1, sent 500 ms after a page change, sets the title to that camera's
 * name. The activity finishes itself whenever it pauses and keeps the current page across state
 * save and restore.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.multiplayer.CameraPagerAdapter;
import com.arcsoft.closeli.tracking.EventLogger;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.widget.draggableviewpager.DraggableViewPager;
import com.arcsoft.closeli.widget.draggableviewpager.listener.OnPageChangedListener;

import java.util.Date;
import java.util.List;

public class MultiPlayerActivity extends BaseActivity {

    DraggableViewPager pager;
    CameraPagerAdapter pagerAdapter;
    ImageView leftNavButton;
    ImageView rightNavButton;

    /**
     * True only after showControls ran while the pager was not full screen; hideControls sets it
     * back to false.
     */
    boolean controlsVisible = false;
    View titleBar;

    /**
     * Refreshes the date label when the system date changes; registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                updateDate();
            }
        }
    };

    /**
     * Created on the main thread, so all of its messages and posted tasks run there. Message 1
     * updates the title, message 2 auto-hides the controls, and hideControlsTask is also posted
     * through it.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 刷新标题信息
                    final int position = msg.arg1;
                    List<CameraInfo> cameraList = pagerAdapter.getCameraList();
                    CameraInfo info = null;
                    if (position >= 0 && cameraList != null && position < cameraList.size()) {
                        info = cameraList.get(position);
                    }

                    TextView titleView = (TextView) findViewById(R.id.multi_player_tv_title);
                    String deviceName = info == null ? getString(R.string.app_brand) : info.getName();
                    titleView.setText(deviceName);
                    break;
                // Message 2 is sent at startup and by showTitleBar; it leaves full screen and
                // hides the page buttons, but it does not hide the title bar.
                case 2:
                    if (MultiPlayerActivity.this.controlsVisible) {
                        pager.exitFullScreen();
                        MultiPlayerActivity.this.hideControls();
                    }
                    break;
            }
        }
    };

    /**
     * Same effect as message 2, posted as a Runnable so it can be cancelled and re-posted with
     * removeCallbacks.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (MultiPlayerActivity.this.controlsVisible) {
                pager.exitFullScreen();
                MultiPlayerActivity.this.hideControls();
            }

        }
    };

    private OnPageChangedListener pageChangedListener = new OnPageChangedListener() {
        @Override
        public void onPageChanged(int oldPageIndex, boolean primaryDragged, int newPageIndex) {
            // In full screen the page buttons stay hidden after a page change; otherwise
            // showControls shows the buttons that fit the new page.
            if (pager.isFullScreen()) {
                hideControls();
            } else {
                showControls();
            }

            // A page change by dragging the main page also slides the title bar away.
            if (primaryDragged) {
                MultiPlayerActivity.this.hideTitleBar();
            }

            // Restarts the 5000 ms auto-hide, then shows the new camera's name after the 500 ms
            // delay in postPageMessage.
            MultiPlayerActivity.this.hideHandler.removeCallbacks(MultiPlayerActivity.this.hideControlsTask);
            MultiPlayerActivity.this.hideHandler.postDelayed(MultiPlayerActivity.this.hideControlsTask, 5000);
            MultiPlayerActivity.this.postPageMessage(newPageIndex);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setContentView(R.layout.activity_multi_player);

        initViews();
        updateDate();

        // Shows the first camera's name, and starts the first 5000 ms auto-hide of the controls.
        MultiPlayerActivity.this.postPageMessage(0);
        hideHandler.sendEmptyMessageDelayed(2, 5000);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(dateReceiver, filter);

        // Tracking
        if (!"Flurry".equals(AppConfig.productType.getAnalyticsName())) {
            EventLogger.logEvent("enter_multi_player");
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.multi_player_rl_title);

        View ibBack = findViewById(R.id.multi_player_iv_back);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiPlayerActivity.this.finish();
            }
        });

        pager = (DraggableViewPager) findViewById(R.id.multi_player_drgvpg);
        pagerAdapter = new CameraPagerAdapter(this, pager);

        List<CameraInfo> cameraList = loadCameras();
        pagerAdapter.setCameras(cameraList);
        pager.setAdapter(pagerAdapter);
        pager.setDragEnabled(true);

        // Double-tapping a camera to fill the screen is enabled only when the app config allows
        // it.
        if (AppConfig.doubleClickFullScreenEnabled) {
            pager.setItemDoubleClickFullScreenEnabled(true);
        }

        pager.setPageScrollAnimationEnabled(false);

        pager.setOnPageChangedListener(pageChangedListener);

        // In full screen, a tap first hides visible buttons, and a tap with the buttons hidden
        // leaves full screen. Otherwise, a tap toggles the title bar and the buttons together.
        pager.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean bFullScreenCamera = pager.isFullScreen();
                if (bFullScreenCamera) {
                    if (controlsVisible) {
                        hideControls();
                    } else {
                        pager.exitFullScreen();
                    }
                } else {
                    if (controlsVisible) {
                        titleBar.setVisibility(View.GONE);
                        hideControls();
                    } else {
                        titleBar.setVisibility(View.VISIBLE);
                        showControls();
                    }
                }
            }
        });

        leftNavButton = (ImageView) findViewById(R.id.navi_bar_left);
        leftNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both page buttons show the title bar, turn the page, show the matching buttons
                // and restart the 5000 ms hide; the left button passes true and the right button
                // passes false.
                showTitleBar();
                hideHandler.removeCallbacks(hideControlsTask);
                pager.turnPage(true);
                showControls();
                hideHandler.postDelayed(hideControlsTask, 5000);
            }
        });

        rightNavButton = (ImageView) findViewById(R.id.navi_bar_right);
        rightNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleBar();
                hideHandler.removeCallbacks(hideControlsTask);
                pager.turnPage(false);
                showControls();
                hideHandler.postDelayed(hideControlsTask, 5000);
            }
        });

    }

    /**
     * Reads the account's cameras from the content provider through CameraManager, keyed by the
     * stored account id.
     */
    private List<CameraInfo> loadCameras() {
        ContentResolver resolver = getContentResolver();
        String accountId = AccountInfo.getAccountId(getApplicationContext());
        List<CameraInfo> cameraList = CameraManager.getInstance().loadFromProvider(resolver, accountId);
        return cameraList;
    }

    final void updateDate() {
        TextView tv = (TextView) findViewById(R.id.multi_player_tv_date);
        // Formats today's date with the app's date format; called in onCreate and on each system
        // date change.
        tv.setText(DeviceUtils2.getDateFormat(getApplicationContext()).format(new Date()));
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first, and only a back press outside full screen closes the
        // activity.
        if (pager.isFullScreen()) {
            pager.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any pause, such as another activity or the screen turning off, ends this screen, so
        // onDestroy releases the adapter.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is released and the receiver unregistered after super.onDestroy().
        pagerAdapter.release();

        unregisterReceiver(dateReceiver);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads the page saved under "CURRENT_PAGE_KEY" in onSaveInstanceState and moves the pager
        // back to it.
        int currentCameraIndex = savedInstanceState.getInt("CURRENT_PAGE_KEY");
        pager.setCurrentPage(currentCameraIndex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("CURRENT_PAGE_KEY", pager.getCurrentPage());
        super.onSaveInstanceState(outState);
    }

    final void postPageMessage(int index) {
        // Earlier queued title messages are not removed, so quick page changes each update the
        // title in turn and the last one wins.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = index;
        MultiPlayerActivity.this.hideHandler.sendMessageDelayed(msg, 500);
    }

    final void showControls() {
        // Does nothing in full screen. Otherwise it restarts the 5000 ms auto-hide, and a button
        // is shown only when there is a page in its direction: on the first page the left button
        // is gone.
        if (!pager.isFullScreen()) {
            hideHandler.removeCallbacks(hideControlsTask);
            hideHandler.postDelayed(hideControlsTask, 5000);

            if (pager.hasPreviousPage()) {
                leftNavButton.setVisibility(View.VISIBLE);
            } else {
                leftNavButton.setVisibility(View.GONE);
            }

            if (pager.hasNextPage()) {
                rightNavButton.setVisibility(View.VISIBLE);
            } else {
                rightNavButton.setVisibility(View.GONE);
            }

            controlsVisible = true;
        }

    }

    /**
     * Only hides the buttons; a pending hideControlsTask stays scheduled.
     */
    final void hideControls() {
        leftNavButton.setVisibility(View.GONE);
        rightNavButton.setVisibility(View.GONE);
        controlsVisible = false;
    }

    final void showTitleBar() {
        // Dropping any queued message 2 and sending a new one restarts the 5000 ms window whenever
        // the title bar is shown.
        hideHandler.removeMessages(2);
        hideHandler.sendEmptyMessageDelayed(2, 5000);
        if (titleBar.getVisibility() != View.VISIBLE) {
            // Slides the bar down from one bar height above its place over 300 ms; a bar that is
            // already visible is not animated again.
            Animation anim = new TranslateAnimation(0, 0, -titleBar.getHeight(), 0);
            anim.setDuration(300);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.startAnimation(anim);
        }
    }

    final void hideTitleBar() {
        if (titleBar.getVisibility() != View.GONE) {
            Animation anim = new TranslateAnimation(0, 0, 0, -titleBar.getHeight());
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    titleBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The bar must stay visible while it slides up by its own height; the listener sets it
            // to GONE only when the animation ends.
            titleBar.setVisibility(View.VISIBLE);
            titleBar.startAnimation(anim);
        }
    }
}
