/*
 * Toggles the activity's loading view from the WebView's page callbacks: it is shown when a page
 * starts and gone when it finishes.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The suite settings page's loading: the loading view shows while a page loads.
 */
class SettingsWebViewClient extends WebViewClient {
    final SmartSuiteSettingsActivity activity;

    SettingsWebViewClient(SmartSuiteSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The loading view is looked up by id on each callback, so the activity's layout must
        // contain it; super runs first to keep WebViewClient's default handling.
        super.onPageStarted(view, url, favicon);
        activity.findViewById(R.id.suite_settings_ll_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.findViewById(R.id.suite_settings_ll_loading).setVisibility(View.GONE);
    }
}
