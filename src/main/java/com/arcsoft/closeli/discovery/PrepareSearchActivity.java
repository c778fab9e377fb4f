/*
 * Shows the preparation instructions shown before a device search and forwards the intent extras
 * it received to the search screen. The credentials, the sign-up flag and the device id list are
 * passed on unchanged to the phone or the tablet search activity. Product id 0 or 2 changes which
 * tips are shown, and non-phone devices get tip margins scaled to the screen. A receiver
 * registered in onCreate and unregistered in onDestroy watches an app-wide network broadcast and
 * reloads the account store when the connection is reported lost.
 */
package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.service.ServiceFactory;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.WifiNameUtils;
import com.arcsoft.ipcameratablet.SearchDeviceTabletActivity;

public class PrepareSearchActivity extends BaseActivity {

	/**
	 * finishRequested makes sure finish() runs only once, even if the next button is tapped
	 * repeatedly before the activity closes.
	 */
	boolean fromSignUp = false, finishRequested = false;
	private View nextButton;
    private AlertDialog progressDialog;

	@Override
	public void onCreate(Bundle bundle) {
		// Window features must be requested before content is set, so fullscreen and no-limits
		// layout are applied ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(params);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		
		super.onCreate(bundle);

        if (DeviceUtils2.isPhone(this)) {
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

		setContentView(R.layout.prepare_search);

		final String username = getIntent().getStringExtra("com.arcsoft.closeli.username");
		final String password = getIntent().getStringExtra("com.arcsoft.closeli.password");
		final String cloudtoken = getIntent()
				.getStringExtra("com.arcsoft.closeli.cloudtoken");
		final String unifiedId = getIntent()
				.getStringExtra("com.arcsoft.closeli.unifiedID");
		fromSignUp = getIntent().getBooleanExtra("com.arcsoft.closeli.FromSignUp",
				false);
		final String[] deviceIdList = getIntent().getStringArrayExtra(
				"com.arcsoft.closeli.DeviceIdList");

        nextButton = findViewById(R.id.prepare_search_rl_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Phones open SearchDeviceActivity and other devices open
				// SearchDeviceTabletActivity; both receive the same extras.
				intent.setClass(
				        PrepareSearchActivity.this,
				        (DeviceUtils2.isPhone(PrepareSearchActivity.this) ? SearchDeviceActivity.class
				                : SearchDeviceTabletActivity.class));
				intent.putExtra("com.arcsoft.closeli.username", username);
				intent.putExtra("com.arcsoft.closeli.password", password);
				intent.putExtra("com.arcsoft.closeli.cloudtoken", cloudtoken);
				intent.putExtra("com.arcsoft.closeli.unifiedID", unifiedId);
				intent.putExtra("com.arcsoft.closeli.FromSignUp", fromSignUp);
				intent.putExtra("com.arcsoft.closeli.DeviceIdList", deviceIdList);
				startActivity(intent);

				if (!finishRequested) {
					finishRequested = true;
					finish();
				}
			}
		});

		findViewById(R.id.sign_up_back_logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.prepare_search_rl_go_wifi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Tapping this replaces the fourth tip with the LED-blink instructions; only
                // phones also swap the setup image.
                findViewById(R.id.prepare_search_ll_tip4).setVisibility(View.GONE);
                findViewById(R.id.prepare_search_ll_led_blinks).setVisibility(View.VISIBLE);
                if (DeviceUtils2.isPhone(PrepareSearchActivity.this)){
                    ((ImageView)findViewById(R.id.prepare_search_iv_setup)).setImageResource(R.drawable.setup_2min);
                }
			}
		});

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.arcsoft.closeli.NetworkStateChanged");
        registerReceiver(networkReceiver, intentFilter);

        // Product id 0 hides the fourth tip row. Product id 2 fills the change-WiFi text with the
        // name from WifiNameUtils and hides tips 2 and 3. It also makes the go-to-WiFi row open
        // the system WiFi settings, with extras for that screen's button bar and its next-button
        // text.
        if (AppConfig.productType.getId() == 0) {
            findViewById(R.id.prepare_search_rl_tip4).setVisibility(View.GONE);
        } else if(AppConfig.productType.getId() == 2){
            TextView changeWifi = (TextView)findViewById(R.id.prepare_search_tv_tip2_ad);
            changeWifi.setText(String.format(getString(R.string.change_wifi), WifiNameUtils.getName(this, AppConfig.productType)));
            findViewById(R.id.prepare_search_ll_tip2).setVisibility(View.GONE);
            findViewById(R.id.prepare_search_ll_tip3).setVisibility(View.GONE);
            findViewById(R.id.prepare_search_ll_goto_wifi).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    intent.putExtra("extra_prefs_show_button_bar", false);
                    intent.putExtra("extra_prefs_set_next_text", getString(R.string.btn_return));
                    startActivity(intent);
                }
            });
        }

		if (!DeviceUtils2.isPhone(PrepareSearchActivity.this)) {
			adjustTipMargins();
		}
		
	}

	@Override
	public void onResume() {
        // Both flags are reset on each resume, including a return from the WiFi settings screen;
        // skipWifiPrompt is cleared only for product id 2.
        if (AppConfig.productType.getId() == 2){
            AppConfig.skipWifiPrompt = false;
        }
        AppConfig.prepareSearchShown = false;
        super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Dismissing the dialog and unregistering sit in one try block, so a failure is only
		// printed and super.onDestroy() still runs.
		try {
            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void adjustTipMargins() {
		// place the tip layouts proportionally to the screen size
		DisplayMetrics metrics = new DisplayMetrics();
		PrepareSearchActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		LinearLayout linear = (LinearLayout) findViewById(R.id.setup_tip1);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear.getLayoutParams();
		// Margins are fractions of the screen size. Example: width 1280, height 800, density 1.5
		// gives tip1 a left margin of 211, a right margin of 750 and a top margin of 192 − 82.5 =
		// 109.5, cast to 109. It gives tip2 76, 768 and 381.
		layoutParams.leftMargin = (int) (metrics.widthPixels * 0.165);
		layoutParams.rightMargin = (int) (metrics.widthPixels * 0.586);
		// 55 * density turns 55dp into pixels, lifting each tip above its proportional height.
		layoutParams.topMargin = (int) ((metrics.heightPixels * 0.24) - (55 * metrics.density));
		linear.setLayoutParams(layoutParams);

		linear = (LinearLayout) findViewById(R.id.setup_tip2);
		layoutParams = (RelativeLayout.LayoutParams) linear.getLayoutParams();
		layoutParams.leftMargin = (int) (metrics.widthPixels * 0.06);
		layoutParams.rightMargin = (int)(metrics.widthPixels * 0.6);
		layoutParams.topMargin = (int) ((metrics.heightPixels * 0.58) - (55 * metrics.density));
		linear.setLayoutParams(layoutParams);
	}

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as connected, so only an explicit false triggers
            // handleNetworkLost.
            boolean isConnected = intent.getBooleanExtra("com.arcsoft.closeli.NetworkCurrentState", true);
            if (isConnected == false) {
                handleNetworkLost();
            }
        }
    };

	final void handleNetworkLost() {
        // Reloads the account store through the device service when the network is lost; nothing
        // on this screen changes.
        AccountStore.load(PrepareSearchActivity.this, ServiceFactory.getDeviceService());
	}
}
