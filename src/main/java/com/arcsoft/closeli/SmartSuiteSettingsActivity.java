/*
 * Shows a web page whose address comes from the launching intent, with JavaScript on and a back
 * control that walks the web history first. An optional button opens camera settings and carries
 * the src extra. The activity finishes at once when no url is supplied.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.utils.BaseActivity;

/**
 * use internal webView display smartsuite settings page
 */
public class SmartSuiteSettingsActivity extends BaseActivity {


	private TextView backLogo;

	private WebView webView;

	private String url;
	String src;

	private TextView settingsButton;

	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		url = intent.getStringExtra("com.arcsoft.closeli..url");

		// Calling finish() before setContentView means initViews never runs. An activity finished
		// in onCreate skips onResume, so the reload there never meets a null webView.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		src = getIntent().getStringExtra("com.arcsoft.closeli.src");
		setContentView(R.layout.activity_smartsuite_settings);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after loadUrl, so the page is
		// refreshed when the user returns from the settings screen.
		webView.reload();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		backLogo = (TextView) findViewById(R.id.suite_settings_back_logo);
		backLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		settingsButton = (TextView) findViewById(R.id.suite_settings);
		// With no src the button is hidden, and camera settings cannot be reached from this
		// screen.
		if (!TextUtils.isEmpty(src)){
			settingsButton.setVisibility(View.VISIBLE);
			settingsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SmartSuiteSettingsActivity.this, CameraSettingActivity.class);
					intent.putExtra("com.arcsoft.closeli.src", src);
					startActivity(intent);
				}
			});
		}else{
			//hide setting
			settingsButton.setVisibility(View.GONE);
		}



		webView = (WebView) findViewById(R.id.suite_settings_wv_view);
		webView.setWebViewClient(new SettingsWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

		loadingView = findViewById(R.id.suite_settings_ll_loading);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
