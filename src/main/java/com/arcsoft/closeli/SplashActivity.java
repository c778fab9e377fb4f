/*
 * Decides which screen follows app launch. onCreate fixes orientation by device type and stops
 * early if the current orientation does not match yet. Otherwise it starts background init, the
 * account store and the link service, and captures the launch extras unless the app was reopened
 * from recent tasks. A logged-in user goes straight on through launchNext(true); everyone else
 * sees the splash controller, whose finish callback runs launchNext(false). launchNext picks the
 * main, leader, tutorial or login screen, and startTarget forwards the captured extras and
 * finishes this activity.
 */
package com.arcsoft.closeli;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.arcsoft.splash.controller.SplashController;
import com.arcsoft.closeli.callback.OnSplashFinishedListener;
import com.arcsoft.closeli.changxing.ChangXingManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.homelink.LinkService;

/**
 * 启动页面
 *
 */
public class SplashActivity extends Activity implements
        OnSplashFinishedListener {
    private SplashController splashController;
    private int startResult;
    private String src;
    private long eventStartTime = -1;

    @TargetApi(14)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and before any content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);        
        }

        super.onCreate(savedInstanceState);
        setRequestedOrientation(
        		DeviceUtils.isPhone(this) ?
        		ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : 
        		ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      //we check orientation against device config
      //if they don't match (smartphone in landscape or tablet in portrait) we stop here
        Configuration cfg = getResources().getConfiguration();
        // A phone in landscape or a tablet in portrait returns here, so this instance does no
        // init, starts no services and navigates nowhere.
        if ((cfg.orientation == Configuration.ORIENTATION_LANDSCAPE && DeviceUtils.isPhone(this)) ||
        	cfg.orientation == Configuration.ORIENTATION_PORTRAIT && (!DeviceUtils.isPhone(this)) ) {
            return;
        }

        startInitTask();
        IPCamApplication.initialize();
        AccountStore.init(getApplicationContext());
        
        //start LinkService
        startService(new Intent(this, LinkService.class));

        // When the app is reopened from recents the extras are not read. src stays null,
        // startResult stays 0 and eventStartTime stays -1, and those defaults are what get
        // forwarded.
        boolean launchFromHistory =
        		(getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        		!= 0;

        if (!launchFromHistory) {
        	src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        	startResult = getIntent().getIntExtra("com.arcsoft.closeli.startresult", 0);
        	eventStartTime = getIntent().getLongExtra("com.arcsoft.closeli.EventStartTime", -1);
        }

        // Logged-in users never see the splash layout. splashController stays null, so
        // onBackPressed and onDestroy take their null paths.
        if (SessionManager.isLoggedIn()) {
            launchNext(true);
            return;
        }

        setContentView(R.layout.splash);
        splashController = new SplashControllerImpl(this,
                findViewById(R.id.splash_container), this);
        splashController.show();
    }

    @Override
    public void onBackPressed() {
        // While the splash is showing, the controller gets first claim on back presses.
        if (splashController != null && splashController.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashController != null) {
            splashController.destroy();
            splashController = null;
        }
    }

    /**
     * 初始化工作
     */
    private void startInitTask() {
        new InitAsyncTask(this).execute();
    }



    @Override
    public void onSplashFinished(SplashController controller) {
        launchNext(false);
    }

    /**
     * 跳转到相应的Activity
     * 
     * @param clearTop 是否将启动的activity排除在最近任务列表之外
     */
    private void launchNext(boolean clearTop) {
        // Reached with a live session or, when auto login is supported, with a saved account.
        // Tablets get the drawer main screen instead of MainActivity.
        if (SessionManager.isLoggedIn() || (AppConfig.supportAutoLogin && SessionManager.hasSavedAccount())) {
            Intent intent = new Intent();
            if (AppConfig.serviceType == ServiceType.ChangXing && SessionManager.needsLeaderGuide()) {
            	try {
					// The leader screen is loaded by name, and the ChangXing manager is
					// initialised only when that class is found.
					intent.setClass(this, Class.forName("com.closeli.changxing.ChangXingLeaderActivity"));
					ChangXingManager.getInstance().init();
				} catch (ClassNotFoundException e) {
					Logger.error("SplashActivity", "ClassNotFoundException ChangXingLeaderActivity");
				}
            } else {
            	intent.setClass(this,
            		DeviceUtils.isPhone(this) ?
            		MainActivity.class :
            		com.arcsoft.ipcameratablet.DrawerMainActivity.class);
            }
            startTarget(intent, clearTop);
            return;
        }
        SharedPrefs generalInfo = SharedPrefs.open(getApplicationContext(),
                "GeneralInfo");
        // The tutorial shows while the ShowTutorialAuto preference is true, which is its default.
        // SplashTutorialActivity writes it false, so later launches skip this branch.
        if (AppConfig.showTutorial) {
            boolean showTutorialAuto = generalInfo.getBoolean(
                    "com.arcsoft.closeli.ShowTutorialAuto", true);
            if (showTutorialAuto) {
                if(AppConfig.serviceType == ServiceType.HongTu){
                	try {
						Class<?> targetClass = Class.forName("com.arcsoft.closeli.splash.HongtuSplashActivity");
						Intent intent = new Intent(this, targetClass);
						startActivity(intent);
					} catch (ClassNotFoundException e) {
						Logger.error("SplashActivity", "Not found HongtuSplashActivity class");
					}
                }else{
					Intent intent = new Intent(this, SplashTutorialActivity.class);
					startActivity(intent);
                }
                // The tutorial path finishes without calling startTarget, so the launch extras and
                // the fade transition are not applied.
                finish();
                return;
            }
            
        }
        // For example, with auto login supported and the AutoLogin preference unset (default
        // true), a user with no session goes to the main screen. Turning either setting off sends
        // that user to LoginActivity.
        if (!AppConfig.supportAutoLogin || !generalInfo.getBoolean("AutoLogin", true)) {
            startTarget(new Intent(this, LoginActivity.class), clearTop);
        } else {
            Intent intent = new Intent();
            intent.setClass(this,
            	DeviceUtils.isPhone(this) ?
            	MainActivity.class :
        		com.arcsoft.ipcameratablet.DrawerMainActivity.class);
            startTarget(intent, clearTop);
        }
    }

    private void startTarget(Intent i, boolean clearTop) {

        i.putExtra("com.arcsoft.closeli.src", src);
        i.putExtra("com.arcsoft.closeli.startresult", startResult);
        i.putExtra("com.arcsoft.closeli.EventStartTime", eventStartTime);
        // setFlags replaces any existing flags, so with clearTop the intent carries only
        // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS. launchNext(true) from a live session is the case
        // that sets it.
        if (clearTop) {
            i.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        startActivity(i);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        // Finishing removes the splash from the back stack, so pressing back on the target does
        // not return here.
        finish();
    }
}
