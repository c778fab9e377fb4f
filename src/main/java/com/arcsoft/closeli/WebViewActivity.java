/*
 * Displays a web page from the intent's url with JavaScript enabled, showing the supplied title or
 * a loading text, and closes at once when the url is missing. The title doubles as a back control
 * that walks the web history first, while the close button ends the activity directly.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;

/**
 * show H5 pages like e.g. EULA
 * intent must have valid url if doesn't activity stops
 * by default supports title
 * also has a close button to close activity 
 */
public class WebViewActivity extends BaseActivity {
	private String title;
	private String url;
	boolean changeTitle;
	private TextView closeButton;
	private WebView webView;
	TextView titleView;
	View loadingView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		title = intent.getStringExtra("com.arcsoft.closeli..title");
		url = intent.getStringExtra("com.arcsoft.closeli..url");
		// Defaults to true when the extra is absent.
		changeTitle = intent.getBooleanExtra("com.arcsoft.closeli..changetitle", true); 
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		setContentView(R.layout.webview_activity);
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		titleView = (TextView) findViewById(R.id.eula_tv_back_logo);
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
		else {
			// Without a supplied title, the header shows the loading string.
			titleView.setText(R.string.loading);
		}
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView = (WebView) findViewById(R.id.eula_wv_view);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new TitleChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);

		loadingView = findViewById(R.id.eula_ll_loading);
		
		closeButton = (TextView) findViewById(R.id.eula_tv_close);
		// Close calls finish() directly and skips the web history that back presses walk through.
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
