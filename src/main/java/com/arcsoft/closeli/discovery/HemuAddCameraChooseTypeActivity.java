/*
 * Shows a screen where the user picks one of two camera types, then hands off to
 * DeviceSetupActivity. Each type button stores 11 or 12 in selectedType and calls
 * launchDeviceSetup. That method takes the credentials from SessionManager, or from the
 * "GeneralInfo" preferences when no session username is set. It passes them and the chosen type as
 * intent extras, saves the type as the last one chosen, and closes this screen.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.SharedPrefs;

public class HemuAddCameraChooseTypeActivity extends Activity {
	
	/**
	 * Stays -1 until a type button is tapped; both buttons set it before calling
	 * launchDeviceSetup, so the extra and saved preference get 11 or 12.
	 */
	int selectedType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Phones are locked to portrait, while other devices follow the sensor within landscape.
		if (DeviceUtils2.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hemu_add_camera_choose_camera_type_new);
		initViews();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// Called after finish() so the slide-down exit animation applies to this closing activity,
		// with no enter animation for the screen beneath.
		overridePendingTransition(0,R.anim.slide_down_out);
	}

	private void initViews() {
		ImageView btnExit = (ImageView)findViewById(R.id.hemu_add_camera_choose_camera_type_new_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button c11 = (Button)findViewById(R.id.btn_hemu_add_camera_type_c11);
		c11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedType = 11;
				launchDeviceSetup();
			}
		});
		Button c12 = (Button)findViewById(R.id.btn_hemu_add_camera_type_c12);
		c12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedType = 12;
				launchDeviceSetup();
			}
		});

		// For these product types the screen is restyled: a different picture and close icon,
		// black title text on a white title bar, and another button background for both type
		// buttons.
		if(AppConfig.productType == ProductType.CloseliuCloud || AppConfig.productType == ProductType.ChangXing
				|| AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.PuJiangHuaShu
				|| AppConfig.productType == ProductType.CloseliAli){
			ImageView imageView = (ImageView) findViewById(R.id.hemu_add_camera_image);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_select));
			btnExit.setImageDrawable(getResources().getDrawable(R.drawable.btn_tutorial_close));
			TextView title = (TextView) findViewById(R.id.hemu_add_camera_title_content);
			title.setTextColor(getResources().getColor(R.color.clr_black));
			findViewById(R.id.hemu_add_camera_title).setBackgroundColor(getResources().getColor(R.color.clr_white));
			findViewById(R.id.btn_hemu_add_camera_type_c11).setBackgroundResource(R.drawable.bg_add_camera_xunpuyi_choose_type_btn);
			findViewById(R.id.btn_hemu_add_camera_type_c12).setBackgroundResource(R.drawable.bg_add_camera_xunpuyi_choose_type_btn);
		}

	}

	final void launchDeviceSetup() {
		Intent intent = new Intent();
		String username, password, cloudtoken, unifiedId;
		// An empty session username covers both null and "", and means the session must be rebuilt
		// from the stored preferences; each missing key yields "".
		if (TextUtils.isEmpty(SessionManager.username)) {
			SharedPrefs prefs = SharedPrefs.open(getApplicationContext(),
					"GeneralInfo");
			username = prefs.getString("com.arcsoft.closeli.username", "");
			password = prefs.getString("com.arcsoft.closeli.password", "");
			cloudtoken = prefs.getString("com.arcsoft.closeli.cloudtoken", "");
			unifiedId = prefs.getString("com.arcsoft.closeli.unifiedID", "");

			// Restores the session from the stored values so later screens see it filled in; the
			// last argument is passed as null.
			SessionManager.setSession(getApplicationContext(), username,
					password, cloudtoken, unifiedId, null);
		} else {
			username = SessionManager.username;
			password = SessionManager.password;
			cloudtoken = SessionManager.getCloudToken();
			unifiedId = SessionManager.unifiedId;
		}
		intent.setClass(HemuAddCameraChooseTypeActivity.this,
				DeviceSetupActivity.class);
		intent.putExtra("com.arcsoft.closeli.username", username);
		intent.putExtra("com.arcsoft.closeli.password", password);
		intent.putExtra("com.arcsoft.closeli.cloudtoken", cloudtoken);
		intent.putExtra("com.arcsoft.closeli.unifiedID", unifiedId);
		intent.putExtra("com.arcsoft.closeli.FromMain", true);
		intent.putExtra("com.arcsoft.closeli.AddHeMuCameraType", selectedType);
		SharedPrefs prefs = SharedPrefs.open(getApplicationContext(), "GeneralInfo");
		// commit() writes the chosen type under a separate key, so it survives after this screen
		// closes.
		prefs.put("com.arcsoft.closeli.AddHeMuCameraLastType", selectedType).commit();
		startActivity(intent);
		// Finishing here means that going back from the setup screen skips this chooser.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
